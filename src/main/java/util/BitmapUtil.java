package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bitmap helpers: copies, scaling, saving as an image file, and raw pixel files that a bitmap of
 * the same size and config reads back.
 */
public abstract class BitmapUtil {

    /**
     * A mutable ARGB_8888 copy with alpha, null when the source is null: every caller writes into
     * it (the pens clear pixels, which must stay clear on a photo without alpha, such as a JPEG),
     * whichever flag it passes, so the flag changes nothing.
     */
    public static Bitmap copy(Bitmap bitmap, boolean flag) {
        if (bitmap == null) {
            return null;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        copy.setHasAlpha(true);
        return copy;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Compresses the bitmap into path, creating its folder; recycles it afterwards when asked.
     * Returns false when the file could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }

    /**
     * Writes the bitmap's pixel bytes as they are, with no header; loadFromFile reads them back.
     */
    public static boolean writeToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buffer.array());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills the mutable bitmap with the pixel bytes that writeToFile wrote from a bitmap of the
     * same size. Returns false when the file is missing or of another size.
     */
    public static boolean loadFromFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists() || file.length() != bitmap.getByteCount()) {
            return false;
        }
        byte[] bytes = new byte[bitmap.getByteCount()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        return true;
    }

    /**
     * The photo seen through a border style, at the border picture's size: the photo fills it
     * (cropped to cover), the mask keeps the photo where it is opaque, the border goes on top.
     */
    public static Bitmap compose(Bitmap photo, Bitmap border, Bitmap mask) {
        int width = border.getWidth();
        int height = border.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(photo, matrix, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), paint);
        canvas.drawBitmap(border, 0, 0, null);
        return result;
    }
}
