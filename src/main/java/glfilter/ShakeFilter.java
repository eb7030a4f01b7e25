/*
 * Shader filter whose progress drives a uniform named "Time". The constructor computes strength
 * only; setProgress and every output-size change write it to the shader.
 */
package glfilter;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class ShakeFilter extends AdjustableGlFilter {
    public final String filterName = "Shake";
    public final float defaultStrength = 0.99f;
    public int timeLocation;
    public float strength;

    public ShakeFilter(Context context, int sort) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.SHADER_SHAKE));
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
        setFloat(timeLocation, strength);
    }

    public void applyProgress(int progress) {
        this.progress = progress;
        // Maps progress onto 0 to 0.99 without clamping: the default 30 gives 30 / 100 * 0.99 =
        // 0.297, and 100 gives 0.99.
        strength = progress * 1.0f / this.maxProgress * defaultStrength;
    }

    @Override
    public String getFilterName() {
        return "Shake";
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup is case-sensitive and reads programId, so it follows super.onInit(); a
        // missing name gives -1, which GL ignores.
        timeLocation = GLES20.glGetUniformLocation(this.programId, "Time");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(timeLocation, strength);
    }
}
