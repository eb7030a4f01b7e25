/*
 * Runs a beauty shader that takes an integer "params" uniform, set to the constructor's type,
 * alongside a two-texel "singleStepOffset" vec2 and an intensity divided by 100. onInit reads both
 * locations and sends the type. The step tracks the output size, and getFilterName labels the
 * filter by its drawable id.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.DrawableRes;
import app.res.ResIdsG;

public class BeautyTwoFilter extends ImageFilter {
    public final int type;
    public int singleStepLocation;
    /**
     * Read in onInit; setParams and updateSingleStep depend on it having run.
     */
    public int paramsLocation;

    public BeautyTwoFilter(Context context, int type, int filterId) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.beauty_two_shader));
        this.type = type;
        this.filterType = filterId;
    }

    private void updateSingleStep(float width, float height) {
        // A 1280 × 720 output gives a step of (0.0015625, about 0.00278).
        setFloatVec2(this.singleStepLocation, new float[]{2.0f / width, 2.0f / height});
    }

    /**
     * Needs the location from onInit; public so the shader's integer can be changed after init.
     */
    public void setParams(int params) {
        setInteger(this.paramsLocation, params);
    }

    @Override
    public String getFilterName() {
        // Any id other than beauty_2 is labelled "Beauty3".
        return this.filterType == DrawableRes.beauty_2 ? "Beauty2" : "Beauty3";
    }

    @Override
    public void onInit() {
        super.onInit();
        this.singleStepLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        this.paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // Must follow the lookup, because setParams writes to paramsLocation.
        setParams(this.type);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(this.intensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        updateSingleStep(width, height);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        setFloat(this.intensityLocation, intensity / 100.0f);
    }
}
