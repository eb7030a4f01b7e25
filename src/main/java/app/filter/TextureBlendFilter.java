/*
 * Draws the picture through a fragment shader that also reads an overlay texture made from a
 * bitmap on the GL thread. setOverlayBitmap queues the upload, onDrawArraysPre binds it on texture
 * unit 3 before each draw, and onDestroy deletes it so the next initialisation uploads the kept
 * bitmap again.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * A filter that blends the picture with a second texture (inputImageTexture2, read at
 * textureCoordinate2) made from an overlay bitmap.
 */
public class TextureBlendFilter extends ImageFilter {

    /**
     * The second coordinate is copied from inputTextureCoordinate, so the overlay is read at the
     * same place as the picture.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Kept after upload so that onInitialized can queue it again once the texture was destroyed.
     */
    public Bitmap overlayBitmap;
    public int overlayTexture = OpenGlUtils.NO_TEXTURE;
    public int overlayLocation;

    public TextureBlendFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    public void setOverlayBitmap(final Bitmap bitmap) {
        overlayBitmap = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Uploads only while no texture exists; the bitmap is not recycled, so a later
                // upload can reuse it.
                if (overlayTexture == OpenGlUtils.NO_TEXTURE && overlayBitmap != null) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    overlayTexture = OpenGlUtils.loadTexture(overlayBitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        overlayLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the stored intensity now that the program exists, so subclasses that send it to a
        // uniform start with it.
        setIntensity(intensity);
        if (overlayBitmap != null) {
            setOverlayBitmap(overlayBitmap);
        }
    }

    @Override
    public void onDrawArraysPre() {
        if (overlayTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            // The sampler reads unit 3, where the texture was bound just above.
            GLES20.glUniform1i(overlayLocation, 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
        overlayTexture = OpenGlUtils.NO_TEXTURE;
    }
}
