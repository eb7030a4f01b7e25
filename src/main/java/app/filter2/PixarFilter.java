/*
 * Renders a shader loaded from a resource together with one extra lookup texture. onInit looks up
 * the sampler uniform for each texture slot. onInitialized sets the intensity and queues the
 * texture load through runOnDraw. Around each draw, onDrawArraysPre binds loaded textures to units
 * from 3 upward and onDrawArraysAfter unbinds them. onDestroy deletes the texture and marks its
 * slot empty again.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;
import app.filter.base.ImageFilter;

import java.util.Arrays;

public class PixarFilter extends ImageFilter {

    public Context context;
    // -1 marks a texture slot that holds no texture
    public int[] textureIds = {-1};
    /**
     * Parallel to textureIds: entry i holds the location of sampler "inputImageTexture" + (i + 2),
     * so slot 0 maps to inputImageTexture2.
     */
    public int[] uniformLocations = {-1};

    public PixarFilter(Context context, int type) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.PIXAR_SHADER));
        this.context = context;
        this.filterType = type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes exactly one texture name, matching the single slot, then resets the slot to -1
        // so later draw hooks skip it.
        GLES20.glDeleteTextures(1, textureIds, 0);
        Arrays.fill(textureIds, -1);
    }

    @Override
    public void onDrawArraysAfter() {
        int i = 0;
        // Stops at the first empty slot, so before the queued load has run nothing is unbound.
        while (i < textureIds.length && textureIds[i] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            i++;
        }
    }

    @Override
    public void onDrawArraysPre() {
        int i = 0;
        // Slot i goes to texture unit 3 + i, and the sampler uniform is told the same number, so
        // both must change together.
        while (i < textureIds.length && textureIds[i] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
            i++;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < uniformLocations.length; i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onInitialized() {
        setIntensity(intensity);
        // The texture is not loaded here; it is queued through runOnDraw, and until it runs the
        // slot stays -1 and the draw hooks skip it.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ShaderLoader.loadTexture(context, ResIdsG.PIXAR_TEXTURE);
            }
        });
    }

    @Override
    public void setIntensity(int percent) {
        super.setIntensity(percent);
        // Maps a percentage to the shader range, for example 75 becomes 0.75.
        setFloat(intensityLocation, percent / 100.0f);
    }

    @Override
    public String getFilterName() {
        return "Pixar";
    }
}
