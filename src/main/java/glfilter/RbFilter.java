/*
 * Shader filter with a single ratio uniform. The constructor sets only the Java-side strength,
 * which reaches the shader when setProgress runs or the output size changes.
 */
package glfilter;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class RbFilter extends AdjustableGlFilter {
    public final String filterName = "RB";
    public final float defaultStrength = 0.3f;
    public int ratioLocation;
    public float strength;
    public RbFilter(Context context, int sort) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.SHADER_RB));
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
        // Linear map onto 0 to 0.3: the default 30 gives 30 / 100 * 0.3 = 0.09, full 100 gives
        // 0.3, and progress outside 0 to 100 is not clamped.
        strength = progress * 1.0f / this.maxProgress * defaultStrength;
    }

    @Override
    public String getFilterName() {
        return "RB";
    }

    @Override
    public void onInit() {
        super.onInit();
        // Depends on programId, hence after super.onInit(); -1 comes back for a missing name, and
        // GL ignores uniform writes to -1.
        ratioLocation = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(ratioLocation, strength);
    }
}
