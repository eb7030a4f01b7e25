/*
 * Drives a mosaic shader with a cell ratio derived from the level and with the output resolution.
 * onInit looks up both uniforms, and onLevelChanged and onOutputSizeChanged upload them.
 */
package blur;

import android.content.Context;
import android.opengl.GLES20;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurMosaic1Filter extends BaseFilter {
    public final float scale = 100.0f;
    public final String effectName = "BlurMosaic1";

    public int resolutionLoc;
    public int ratioLoc;
    public float ratio;

    public BlurMosaic1Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_mosaic1));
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
        // Dividing by 100 and then multiplying by 100 leaves level + 1, so level 0 gives 1.0 and
        // level 50 gives 51.0. For levels of 0 and up, the + 1 keeps the ratio at 1 or above.
        this.ratio = (level / 100.0f * 100.0f) + 1.0f;
    }

    @Override
    public String getFilterName() {
        return effectName;
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLoc = GLES20.glGetUniformLocation(this.programId, "iResolution");
        ratioLoc = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Z is fixed at 1. The ratio is sent again so that it is set after a resize.
        setFloatVec3(resolutionLoc, new float[]{width, height, 1.0f});
        setFloat(ratioLoc, this.ratio);
    }
}
