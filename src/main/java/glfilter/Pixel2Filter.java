/*
 * Shader filter with one ratio uniform set from progress. Unlike its siblings, applyProgress here
 * also calls setFloat itself. As a result, setProgress writes ratio twice, and onOutputSizeChanged
 * writes it once more.
 */
package glfilter;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class Pixel2Filter extends AdjustableGlFilter {
    public final String filterName = "Pixel2";
    public final float defaultStrength = 0.05f;
    public int ratioLocation;
    public float strength;

    public Pixel2Filter(Context context, int sort) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.SHADER_PIXEL2));
        this.filterType = sort;
        applyProgress(getDefaultProgress());
    }

    @Override
    public int getDefaultProgress() {
        return 30;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        applyProgress(progress);
        setFloat(ratioLocation, strength);
    }

    public void applyProgress(int progress) {
        this.progress = progress;
        // The 0.001 offset keeps strength above zero: progress 0 gives 0.001, the default 30 gives
        // 30 / 100 * 0.05 + 0.001 = 0.016, and 100 gives 0.051.
        strength = progress * 1.0f / this.maxProgress * defaultStrength + 0.001f;
        setFloat(ratioLocation, strength);
    }

    @Override
    public String getFilterName() {
        return "Pixel2";
    }

    @Override
    public void onInit() {
        super.onInit();
        // Reads programId, so it follows super.onInit(); a missing name yields -1, which GL
        // ignores.
        ratioLocation = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(ratioLocation, strength);
    }

}
