/*
 * Runs the sketch fragment shader, loaded from a raw resource, behind a pass-through vertex
 * shader. It supplies a one-pixel step uniform, whose location is found in onInit and whose value
 * is recomputed whenever the output size changes. Intensity reaches the shader as a 0 to 1 float.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.RawRes;

/**
 * 素描效果
 */
public class SketchFilter extends ImageFilter {

    /**
     * Location of the vec2 uniform singleStepOffset, read in onInit.
     */
    public int singleStepOffsetLocation;

    public SketchFilter(Context context, int filterType) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", ShaderLoader.loadShaderSource(context, RawRes.sketch_shader));
        this.filterType = filterType;
    }

    private void setSingleStepOffset(float width, float height) {
        // The step is the size of one pixel in texture coordinates. A 720×1280 output sends
        // (1/720, 1/1280), about (0.00139, 0.00078).
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    @Override
    public String getFilterName() {
        return "Sketch";
    }

    @Override
    public void onInit() {
        super.onInit();
        // This lookup must come after super.onInit() so that getProgram() returns the linked
        // program.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    public void onInitialized() {
        // Only the default intensity is set here. The step offset waits for the first output size
        // change.
        setIntensity(defaultIntensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The base class handles the size change first, then the step is refreshed for the new
        // size.
        setSingleStepOffset(width, height);

    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // intensity / 100 is sent, so 60 becomes 0.6.
        setFloat(intensityLocation, intensity / 100.0f);
    }
}
