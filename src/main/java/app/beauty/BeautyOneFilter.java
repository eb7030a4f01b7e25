/*
 * Runs a beauty shader from a resource with a pass-through vertex shader. It gives the shader
 * one-texel offsets in the separate "texelWidthOffset" and "texelHeightOffset" float uniforms,
 * plus an intensity divided by 100. Locations are read in onInit, and the offsets follow every
 * output size change.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class BeautyOneFilter extends ImageFilter {
    /**
     * Set only in onInit, so setTexelSize must not run before it.
     */
    public int widthLocation;
    public int heightLocation;

    public BeautyOneFilter(Context context, int filterId) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.beauty_one_shader));
        this.filterType = filterId;
    }

    private void setTexelSize(float width, float height) {
        // One texel per axis: a 720-wide output gives 1/720 ≈ 0.00139.
        setFloat(this.widthLocation, 1.0f / width);
        setFloat(this.heightLocation, 1.0f / height);
    }

    @Override
    public String getFilterName() {
        return "Beauty1";
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        this.heightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(this.intensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Sent as a fraction, so 40 reaches the shader as 0.4.
        setFloat(this.intensityLocation, intensity / 100.0f);
    }
}
