/*
 * Feeds a blur shader a single strength, blurAmount = level / 100, so level 50 gives 0.5 and level
 * 100 gives 1.0. The value is written to the base class's levelLocation uniform whenever the level
 * changes and again after each output resize. The constructor only stores the default of 50.
 */
package blur;

import android.content.Context;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurEffect2Filter extends BaseFilter {
    public final String effectName = "BlurEffect2";
    public final float scale = 100.0f;
    public float blurAmount;

    public BlurEffect2Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_effect2));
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
        setFloat(levelLocation, blurAmount);
    }

    public void setLevel(int level) {
        this.level = level;
        this.blurAmount = level / 100.0f;
    }

    @Override
    public String getFilterName() {
        return this.effectName;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(levelLocation, this.blurAmount);
    }
}
