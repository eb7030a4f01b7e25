/*
 * Holds four editable 256-entry curves, bakes them into one RGBA lookup row and uploads that row
 * on the GL thread as a texture, which the tone curve shader samples from unit 3. The arrays are
 * edited in place through the getters, and edits reach the picture only when updateCurves() runs.
 * onInitialized runs it once with the curves as they stand. The texture is created on the first
 * upload and reused after that.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import app.filter.base.ImageFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Tone curves on the GPU: an RGB curve and one curve per channel, each 256 output levels (as
 * app.curve.ToneCurve builds them). updateCurves() sends them as a 256x1 texture that GPUImage's
 * tone curve shader reads: each channel goes through the RGB curve, then its own.
 */
public class CurveGpuFilter extends ImageFilter {

    public final float[] rgbCurve = identity();
    public final float[] redCurve = identity();
    public final float[] greenCurve = identity();
    public final float[] blueCurve = identity();
    /**
     * -1 means no texture yet, and onDrawArraysPre skips binding until the first upload has run.
     */
    public int curveTexture = -1;
    public int curveTextureLocation;

    public CurveGpuFilter(Context context, int thumb) {
        super(NO_FILTER_VERTEX_SHADER, GPUImageToneCurveFilter.TONE_CURVE_FRAGMENT_SHADER);
        this.filterType = thumb;
    }

    private static float[] identity() {
        float[] curve = new float[256];
        for (int i = 0; i < 256; i++) {
            // Entry i holds level i, so an untouched curve maps each level to itself.
            curve[i] = i;
        }
        return curve;
    }

    public float[] getRgbCurve() {
        return rgbCurve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    /** The curve texture's RGBA bytes: level i of each channel through the RGB curve, then its own. */
    public byte[] buildCurveTable() {
        byte[] table = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            // Rounded and clamped so it can index the channel curves: if rgbCurve[10] is 12.6, it
            // gives 13, and redCurve[13] becomes the red byte for input 10.
            int rgb = level(rgbCurve[i]);
            table[i * 4] = (byte) level(redCurve[rgb]);
            table[i * 4 + 1] = (byte) level(greenCurve[rgb]);
            table[i * 4 + 2] = (byte) level(blueCurve[rgb]);
            table[i * 4 + 3] = (byte) 255;
        }
        return table;
    }

    private static int level(float value) {
        // Out-of-range values clamp to the ends, so -3 gives 0 and 300.7 gives 255.
        return Math.min(255, Math.max(0, Math.round(value)));
    }

    public void updateCurves() {
        // The table is built at call time on the caller's thread, so later curve edits need
        // another updateCurves() call.
        final byte[] table = buildCurveTable();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Only the first run creates the texture; later runs overwrite the same one.
                if (curveTexture == -1) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    curveTexture = textures[0];
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // One row of 256 texels, one for each input level.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(table));
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        curveTextureLocation = GLES20.glGetUniformLocation(programId, "toneCurveTexture");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        updateCurves();
    }

    @Override
    public void onDrawArraysPre() {
        if (curveTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
            // Points the sampler uniform at texture unit 3, where the texture was just bound.
            GLES20.glUniform1i(curveTextureLocation, 3);
        }
    }
}
