/*
 * Runs a blur shader whose strength comes from an integer level and whose focus point is kept in
 * output pixels. The constructor only stores level 50. onInit looks up the uniform locations, and
 * values reach the shader only through onLevelChanged and onOutputSizeChanged, which write to
 * those locations. A resize keeps the focus point at the same relative spot, and the first resize
 * places it at the output centre.
 */
package blur;

import android.content.Context;
import android.opengl.GLES20;

import app.res.ResIdsG;
import app.registry.ShaderLoader;

public class BlurEffect1Filter extends BaseFilter {
    public final String effectName = "BlurEffect1";

    public int resolutionLoc;
    public int mouseLoc;
    public int mouseSizeLoc;
    /**
     * Focus point in output pixels. The value -1 means not yet placed, and the first resize puts
     * it at the centre.
     */
    public float mouseX;
    public float mouseY;
    public float mouseSize;
    public int blurFactorLoc;
    public int blurFactor1Loc;
    public int blurFactor2Loc;
    public float blurLevel;

    public BlurEffect1Filter(Context context, int type) {
        super(ShaderLoader.loadShaderSource(context, ResIdsG.blur_effect1));
        this.filterType = type;
        this.mouseX = mouseY = -1;
        this.mouseSize = 0.0f;
        this.blurLevel = 50.0f;
        setLevel(getDefaultLevel());
    }

    @Override
    public int getDefaultLevel() {
        return 50;
    }

    @Override
    public void onLevelChanged(int level) {
        setLevel(level);
        // Level 50 gives blurFactor 6, blurFactor1 5.0 and blurFactor2 3.0. Level 0 gives 0, 0.0
        // and 1.0.
        setInteger(blurFactorLoc, blurLevel == 0.0f ? 0 : 6);
        setFloat(blurFactor1Loc, blurLevel / 10.0f);
        setFloat(blurFactor2Loc, 1.0f + blurLevel * 0.04f);
    }

    public void setLevel(int level) {
        this.level = level;
        this.blurLevel = level;
    }

    @Override
    public String getFilterName() {
        return effectName;
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLoc = GLES20.glGetUniformLocation(this.programId, "iResolution");
        mouseLoc = GLES20.glGetUniformLocation(this.programId, "iMouse");
        mouseSizeLoc = GLES20.glGetUniformLocation(this.programId, "mouseSize");
        blurFactorLoc = GLES20.glGetUniformLocation(this.programId, "blurFactor");
        blurFactor1Loc = GLES20.glGetUniformLocation(this.programId, "blurFactor1");
        blurFactor2Loc = GLES20.glGetUniformLocation(this.programId, "blurFactor2");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        float prevWidth = getOutputWidth();
        float prevHeight = getOutputHeight();
        super.onOutputSizeChanged(width, height);
        float outWidth = width;
        float outHeight = height;
        setFloatVec3(resolutionLoc, new float[]{outWidth, outHeight, 1.0f});
        float oldMouseX = mouseX;
        // Example: a first resize to 1080x1920 puts the focus at (540, 960). A later resize to
        // 540x960 scales it to (270, 480).
        if (oldMouseX < 0.0f) {
            mouseX = outWidth / 2.0f;
        } else {
            // Rescales a centre that is already set by new size over the previous output size, read
            // before super has run.
            mouseX = oldMouseX * (outWidth / prevWidth);
        }
        float oldMouseY = mouseY;
        if (oldMouseY < 0.0f) {
            this.mouseY = outHeight / 2.0f;
        } else {
            this.mouseY = oldMouseY * (outHeight / prevHeight);
        }
        // Z and w are fixed at 1. Nothing in this class changes mouseSize after the constructor
        // sets it to 0.
        setFloatVec4(mouseLoc, new float[]{mouseX, mouseY, 1.0f, 1.0f});
        setFloat(mouseSizeLoc, this.mouseSize);
        // Uses the same formulas as onLevelChanged and sends them again after a resize.
        setInteger(blurFactorLoc, this.blurLevel != 0.0f ? 6 : 0);
        setFloat(blurFactor1Loc, this.blurLevel / 10.0f);
        setFloat(blurFactor2Loc, 1.0f + this.blurLevel * 0.04f);
    }
}
