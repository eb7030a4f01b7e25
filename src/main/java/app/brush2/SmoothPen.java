/*
 * Holds a copy of a bitmap's pixels and produces smoothed versions of them through native passes:
 * spike removal, one one-pixel edge trim per level, then a final smoothing. loadPixels must run
 * before smooth, and each smooth call starts again from the loaded pixels, so a level can be
 * changed without reloading.
 */
package app.brush2;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.collagemaker.photoproc.editorview.NativeProc;

public class SmoothPen {

    public final Context context;
    public int[] pixels;
    public int width;
    public int height;
    public boolean smoothed;

    public SmoothPen(Context context) {
        this.context = context;
    }

    public boolean isSmoothed() {
        return smoothed;
    }

    public int[] smooth(int smooth) {
        if (smooth == 0) {
            smoothed = false;
            // Level 0 returns the stored array itself rather than a copy.
            return pixels;
        }
        int[] inputData = new int[width * height];
        // Working on a copy leaves pixels untouched for later calls.
        System.arraycopy(pixels, 0, inputData, 0, pixels.length);
        int[] outputData = new int[width * height];
        System.arraycopy(inputData, 0, outputData, 0, inputData.length);

        NativeProc.nativeRemoveSpike(inputData, outputData, width, height);
        System.arraycopy(outputData, 0, inputData, 0, outputData.length);

        // Each pass trims one pixel from the mask edge
        while (smooth > 0) {
            NativeProc.nativeClip1Px(inputData, outputData, width, height);
            // Copying output back into input chains the passes; level 3 means spike removal, three
            // trims, then one smooth.
            System.arraycopy(outputData, 0, inputData, 0, outputData.length);
            smooth--;
        }
        NativeProc.nativeSmooth(inputData, outputData, width, height);
        smoothed = true;
        return outputData;
    }

    public void loadPixels(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        smoothed = false;
    }
}
