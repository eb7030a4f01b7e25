/*
 * Drives a mosaic shader through one ratio uniform. The uniform is looked up in onInit and
 * uploaded on each level change and after each output resize.
 */
package blur;

import android.content.Context;
import android.opengl.GLES20;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurMosaic2Filter extends BaseFilter {
    public final float scale = 0.025f;
    public final String effectName = "BlurMosaic2";
    public int ratioLoc;
    public float ratio;

    public BlurMosaic2Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_mosaic2));
        this.filterType = type;
        setLevel(getDefaultLevel());
    }

    @Override
    public int getDefaultLevel() {
        return 50;
    }

    @Override
    public void onLevelChanged(int level) {
        setLevel(level);
        setFloat(ratioLoc, ratio);
    }

    public void setLevel(int level) {
        this.level = level;
        // Maps level 0..100 onto 0.001..0.026, so level 50 gives 0.5 * 0.025 + 0.001 = 0.0135.
        // This method also uploads the value itself, so onLevelChanged sends it twice.
        this.ratio = ((level / 100.0f) * 0.025f) + 0.001f;
        setFloat(ratioLoc, this.ratio);
    }

    @Override
    public String getFilterName() {
        return effectName;
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLoc = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(ratioLoc, ratio);
    }
}
