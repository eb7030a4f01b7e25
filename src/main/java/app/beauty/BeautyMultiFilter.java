/*
 * Sets up a GPU image filter: a beauty fragment shader loaded from a resource, paired with a
 * vertex shader that only passes position and texture coordinate through. The shader gets three
 * inputs. The four constructor floats go into the "params" vec4, a two-texel "singleStepOffset"
 * vec2 comes from the output size, and an integer intensity is divided by 100. onInit reads the
 * uniform locations from getProgram() after the base onInit and sends the params once;
 * onOutputSizeChanged refreshes the step, and onInitialized re-sends the stored intensity.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.DrawableRes;
import app.res.ResIdsG;

public class BeautyMultiFilter extends ImageFilter {
    /**
     * Final, so the vec4 sent in onInit stays fixed for the filter's lifetime.
     */
    public final float paramOne;
    public final float paramTwo;
    public final float paramThree;
    public final float paramFour;
    /**
     * Uniform locations filled in onInit, so anything writing to them must run after it; GL
     * returns -1 for a name that is not an active uniform.
     */
    public int singleStepLocation;
    public int paramsLocation;

    public BeautyMultiFilter(Context context, float paramOne, float paramTwo, float paramThree, float paramFour, int filterId) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.beauty_multi_shader));
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;
        this.paramFour = paramFour;
        this.filterType = filterId;
    }

    private void updateSingleStep(float width, float height) {
        // Two texels per axis in texture space: a 1080 × 1920 output gives 2/1080 ≈ 0.00185 and
        // 2/1920 ≈ 0.00104. A zero size gives infinity under float division.
        setFloatVec2(this.singleStepLocation, new float[]{2.0f / width, 2.0f / height});
    }

    @Override
    public String getFilterName() {
        // Checks ids in order; any id not listed, unknown ones included, is labelled "Beauty12".
        int id = this.filterType;
        if (id == DrawableRes.beauty_4) {
            return "Beauty4";
        }
        if (id == DrawableRes.beauty_5) {
            return "Beauty5";
        }
        if (id == DrawableRes.beauty_6) {
            return "Beauty6";
        }
        if (id == DrawableRes.beauty_7) {
            return "Beauty7";
        }
        if (id == DrawableRes.beauty_8) {
            return "Beauty8";
        }
        if (id == DrawableRes.beauty_9) {
            return "Beauty9";
        }
        if (id == DrawableRes.beauty_10) {
            return "Beauty10";
        }
        if (id == DrawableRes.beauty_11) {
            return "Beauty11";
        }
        return "Beauty12";
    }

    @Override
    public void onInit() {
        super.onInit();
        this.singleStepLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        int location = GLES20.glGetUniformLocation(getProgram(), "params");
        this.paramsLocation = location;
        setFloatVec4(location, new float[]{this.paramOne, this.paramTwo, this.paramThree, this.paramFour});
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(this.intensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        updateSingleStep(width, height);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The int reaches the shader as a fraction: 75 becomes 0.75.
        setFloat(this.intensityLocation, intensity / 100.0f);
    }
}
