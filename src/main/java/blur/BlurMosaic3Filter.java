/*
 * Drives a mosaic shader through a single ratio uniform. The uniform is looked up in onInit and
 * written on each level change and after each output resize.
 */
package blur;

import android.content.Context;
import android.opengl.GLES20;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurMosaic3Filter extends BaseFilter {
    public final float scale = 0.05f;
    public final String effectName = "BlurMosaic3";
    public int ratioLoc;
    public float ratio;

    public BlurMosaic3Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_mosaic3));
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
        // Maps level 0..100 onto 0.001..0.051, so level 50 gives 0.5 * 0.05 + 0.001 = 0.026. This
        // method does not upload the value, so it reaches the shader only through onLevelChanged
        // or onOutputSizeChanged.
        this.ratio = ((level / 100.0f) * 0.05f) + 0.001f;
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
