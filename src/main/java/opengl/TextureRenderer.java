/*
 * Draws a texture into the default framebuffer, letterboxed to keep its aspect ratio inside the
 * view. init compiles the shader program and must run on the GL thread before renderTexture. Each
 * size update recomputes the quad's corners from both the texture and view sizes. renderTexture
 * then draws that quad over the whole viewport.
 */
package opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture into the GL surface, fitted inside it with its own ratio.
 */
public class TextureRenderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";
    /** The texture's corners, its top row first as the pictures are uploaded. */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * 0 until init runs, and also when linking fails.
     */
    private int program;
    private int textureWidth, textureHeight;
    private int viewWidth, viewHeight;
    private final FloatBuffer texCoords = floats(TEX_COORDS);
    /**
     * Starts as the full-view quad, in the order bottom-left, bottom-right, top-left, top-right
     * that the triangle strip needs.
     */
    private FloatBuffer positions = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order;
     * rewinding to 0 makes GL read from the first value.
     */
    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void init() {
        program = GLHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void updateTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        computePositions();
    }

    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        computePositions();
    }

    /** The quad fits the texture's ratio inside the view. */
    private void computePositions() {
        // Until both sizes are known, the previous quad is kept, which avoids dividing by zero.
        if (textureWidth == 0 || textureHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float textureRatio = (float) textureWidth / textureHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        float x = 1f, y = 1f;
        // A 2000x1000 texture (ratio 2) in a 1000x1000 view (ratio 1) gives y = 0.5, so it fills
        // the width and half the height, with bars above and below.
        if (textureRatio > viewRatio) {
            y = viewRatio / textureRatio;
        } else {
            x = textureRatio / viewRatio;
        }
        positions = floats(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    public void renderTexture(int texture) {
        // Binding framebuffer 0 sends the draw to the screen even if an offscreen framebuffer was
        // bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texcoord = GLES20.glGetAttribLocation(program, "a_texcoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texcoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texcoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex_sampler"), 0);
        // The clear colours the bars around the fitted quad.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
