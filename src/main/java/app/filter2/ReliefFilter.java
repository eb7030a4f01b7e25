/*
 * Runs the relief fragment shader, loaded from a raw resource, behind a pass-through vertex
 * shader. The only extra state is the iResolution uniform: its location is looked up in onInit and
 * its value is refreshed from the output size before every draw. Intensity reaches the shader as a
 * 0 to 1 float.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.RawRes;

/**
 * 浮雕效果
 */
public class ReliefFilter extends ImageFilter {

    /**
     * Location of the vec3 uniform iResolution, read once in onInit and written on every draw.
     */
    public int iResolutionLocation;

    public ReliefFilter(Context context, int filterType) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", ShaderLoader.loadShaderSource(context, RawRes.relief_shader));
        this.filterType = filterType;
    }

    @Override
    public String getFilterName() {
        return "Relief";
    }

    @Override
    public void onDrawArraysPre() {
        // Sends (outputWidth, outputHeight, 1) on each draw, so a 1080×1920 output gives (1080.0,
        // 1920.0, 1.0). A size change takes effect on the next frame.
        GLES20.glUniform3fv(iResolutionLocation, 1, FloatBuffer.wrap(new float[]{this.outputWidth, this.outputHeight, 1}));
    }


    @Override
    public void onInit() {
        super.onInit();
        // The location is read from programId directly, not through getProgram().
        iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    public void onInitialized() {
        // Only the default intensity is applied here, because this filter has no textures to load.
        setIntensity(defaultIntensity);
    }


    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // intensity / 100 goes to the shader, so 50 is sent as 0.5.
        setFloat(intensityLocation, intensity / 100.0f);
    }
}
