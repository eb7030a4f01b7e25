package opengl;

import android.opengl.GLES20;

/**
 * OpenGL ES helpers of the editor's GL screens.
 */
public class GLHelper {
    /**
     * Throws when the last GL call left an error, naming its code.
     */
    public static void checkGlError() {
        int error = GLES20.glGetError();
        // glGetError reads and clears one error flag; the message gives its code in hex.
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("GL error 0x" + Integer.toHexString(error));
        }
    }

    /** Compiles and links a program of the two shader sources; 0 when that fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted and 0, the no-program name, is returned.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * The compile status is not read here. A shader that fails to compile shows up as a failed
     * link in createProgram.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
