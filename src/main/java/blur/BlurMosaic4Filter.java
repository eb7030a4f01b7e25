/*
 * Drives a mosaic shader from the blur_mosaic4 resource, using the same level-to-ratio mapping as
 * BlurMosaic1Filter plus the output resolution as iResolution. Both uniforms are looked up in
 * onInit and written on each level change and after each resize.
 */
package blur;

import android.content.Context;
import android.opengl.GLES20;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurMosaic4Filter extends BaseFilter {
    public final float scale = 100.0f;
    public final String effectName = "BlurMosaic4";
    public int resolutionLoc;
    public int ratioLoc;
    public float ratio;

    public BlurMosaic4Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_mosaic4));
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
        // Reduces to level + 1, so level 0 gives 1.0 and level 100 gives 101.0.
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
        // The resolution is sent as (width, height, 1), and the ratio is written again so that a
        // resize leaves both set.
        setFloatVec3(resolutionLoc, new float[]{width, height, 1.0f});
        setFloat(ratioLoc, this.ratio);
    }
}
