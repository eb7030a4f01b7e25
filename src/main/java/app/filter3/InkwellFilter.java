/*
 * GL image filter that pairs a pass-through vertex shader with a fragment shader loaded from a
 * resource and adds one extra texture. The texture is loaded on the first queued draw task after
 * initialisation, bound to unit 3 and the inputImageTexture2 uniform before each draw and unbound
 * after it, and deleted on destroy. Intensity is passed to the shader as a fraction.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.FilterRes;

import app.filter.base.ImageFilter;

import java.util.Arrays;

public class InkwellFilter extends ImageFilter {

    public final Context context;
    /**
     * A value of -1 marks an unloaded slot; the binding loops stop at the first such slot, so
     * nothing is bound before the texture loads.
     */
    public int[] textureIds = {-1};
    public int[] textureLocations = {-1};

    public InkwellFilter(Context context, int type) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, FilterRes.inkwellShader));
        this.context = context;
        this.filterType = type;
    }

    @Override
    public String getFilterName() {
        return "Inkwell";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Resetting the slots to -1 makes later draw hooks skip binding the deleted texture.
        Arrays.fill(textureIds, -1);
    }

    @Override
    public void onDrawArraysAfter() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                // Slot i uses texture unit 3 + i; switching back to unit 0 leaves the base texture
                // unit active.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    @Override
    public void onDrawArraysPre() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureLocations[i], 3 + i);
            } else {
                break;
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
    }

    @Override
    public void onInitialized() {
        setIntensity(intensity);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Loading is passed to runOnDraw instead of happening here.
                textureIds[0] = ShaderLoader.loadTexture(context, FilterRes.inkwellTexture);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Intensity is treated as a percentage, so 75 reaches the shader as 0.75.
        setFloat(intensityLocation, intensity / 100f);
    }
}
