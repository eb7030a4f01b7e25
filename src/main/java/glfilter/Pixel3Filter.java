/*
 * Shader filter with one ratio uniform set from progress. The constructor only computes strength;
 * setProgress and each output-size change push it to the shader.
 */
package glfilter;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class Pixel3Filter extends AdjustableGlFilter {
    public final String filterName = "Pixel3";
    public final float defaultStrength = 0.1f;
    public int ratioLocation;
    public float strength;

    public Pixel3Filter(Context context, int sort) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.SHADER_PIXEL3));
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
        // 30 / 100 * 0.1 + 0.001 = 0.031, and 100 gives 0.101.
        strength = progress * 1.0f / this.maxProgress * defaultStrength + 0.001f;
    }

    @Override
    public String getFilterName() {
        return "Pixel3";
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs programId, so it runs after super.onInit(); an unknown name gives -1, which GL
        // uniform calls skip.
        ratioLocation = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Re-sends strength, so a value set before the program existed reaches the shader.
        setFloat(ratioLocation, strength);
    }

}
