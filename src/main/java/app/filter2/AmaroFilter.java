/*
 * Runs the Amaro fragment shader, loaded from a raw resource, behind a pass-through vertex shader,
 * and feeds it three extra textures. The sampler locations are read in onInit. The texture images
 * are queued through runOnDraw once initialization is done. On each draw, the loaded textures are
 * bound to units 3 to 5 before drawing and unbound afterwards. onDestroy deletes them and resets
 * the slots.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Arrays;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.RawRes;

public class AmaroFilter extends ImageFilter {

    /**
     * Texture names, -1 until loaded. The draw hooks stop at the first -1, so nothing from that
     * slot onward is bound.
     */
    public int textureIds[] = new int[]{-1, -1, -1};
    /**
     * Uniform locations of inputImageTexture2 to inputImageTexture4, filled in onInit.
     */
    public int textureLocations[] = new int[]{-1, -1, -1};

    public Context context;

    public AmaroFilter(Context context, int filterType) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", ShaderLoader.loadShaderSource(context, RawRes.amaro_shader));
        this.context = context;
        this.filterType = filterType;
    }

    @Override
    public String getFilterName() {
        return "Amaro";
    }

    @Override
    public void onInitialized() {
        // The default intensity goes to the shader first. The texture loads are queued with
        // runOnDraw to run at draw time instead of now.
        setIntensity(defaultIntensity);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Slot 1 uses rise_amaro_texture, the same resource RiseFilter loads into its slot
                // 1.
                textureIds[0] = ShaderLoader.loadTexture(context, RawRes.amaro_texture_0);
                textureIds[1] = ShaderLoader.loadTexture(context, RawRes.rise_amaro_texture);
                textureIds[2] = ShaderLoader.loadTexture(context, RawRes.amaro_texture_2);
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; i++) {
            // Slot i maps to uniform inputImageTexture(i+2): slot 0 is inputImageTexture2, slot 2
            // is inputImageTexture4.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onDrawArraysPre() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                // Slot i goes on texture unit 3+i, so slot 2 uses GL_TEXTURE5. The sampler uniform
                // is set to the same unit number.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureLocations[i], 3 + i);
            } else {
                break;
            }
        }
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The shader receives intensity / 100, so 75 is sent as 0.75. super.setIntensity runs
        // first.
        setFloat(intensityLocation, intensity / 100.0f);
    }

    @Override
    public void onDrawArraysAfter() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                // Each used unit is unbound back to texture 0, and GL_TEXTURE0 is made active
                // again before later drawing.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All slots are deleted together, then refilled with -1 so the draw hooks skip them until
        // onInitialized loads them again.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        Arrays.fill(textureIds, -1);
    }
}
