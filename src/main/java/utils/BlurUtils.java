package utils;

import android.graphics.Bitmap;

/**
 * Blurs a picture on the CPU (the blurred backgrounds of the collage, freestyle and multi-fit
 * editors, the mixer and the mosaic): two rounds of a box blur across the rows and the columns,
 * which comes close to a Gaussian blur. The source bitmap is left as it is.
 */
public abstract class BlurUtils {

    /**
     * A new bitmap of the same size; radius is in pixels, and 0 or less gives an unblurred copy.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] turned = new int[pixels.length];
            for (int round = 0; round < 2; round++) {
                // Each pass blurs the rows and writes them as columns, so two passes cover both
                // directions and end the right way round.
                blurRows(pixels, turned, width, height, radius);
                blurRows(turned, pixels, height, width, radius);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Shrinks the picture by sampling on each side first, then blurs the small picture by radius;
     * the result stays small, for a view that stretches it.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int sampling) {
        int width = Math.max(1, bitmap.getWidth() / Math.max(1, sampling));
        int height = Math.max(1, bitmap.getHeight() / Math.max(1, sampling));
        return blur(Bitmap.createScaledBitmap(bitmap, width, height, true), radius);
    }

    /**
     * Averages each pixel with radius pixels on either side in its row (the row's end pixels
     * repeat past its ends) and writes row y of in as column y of out.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int color = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
