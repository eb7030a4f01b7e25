/*
 * Paints a path with repeated bitmap stamps instead of a line. loadStyle must run first, since it
 * stores the style and decodes its images into stamps. moveTo and lineTo build a midpoint-smoothed
 * quadratic path. draw then walks it in steps of width × offset, picks a stamp by style type,
 * centres it on the path point, optionally turns it along the tangent, scales it to pen width and
 * draws it.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.widget.library.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StampBrush implements Pen2 {
    public PathMeasure pathMeasure;
    public BitmapPenStyle style;
    /**
     * Decoded Bitmaps in image-name order; names that fail to decode are skipped, so indices count
     * only loaded images.
     */
    public List stamps;
    public Matrix matrix;
    public Context context;
    public float lastY;
    public Paint paint;
    public float width = 100;
    public float lastX;
    public Path path = new Path();

    public StampBrush(Context context) {
        this.context = context;
        pathMeasure = new PathMeasure();
        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        stamps = new ArrayList<>();
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchMove(float x, float y) {
        lineTo(x, y);
    }

    @Override
    public void clear() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path.isEmpty()) {
            return;
        }
        // Only loadStyle fills stamps, so past this check a style is set.
        if (stamps.size() == 0) {
            return;
        }
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();

        float[] pos = new float[2];
        float[] tan = new float[2];

        float dl = 0;
        float i = 0;
        // Spacing is width times the style offset, e.g. 100 × 0.5 = 50 px; a zero spacing draws
        // nothing.
        float itemOffset = width * style.getOffset();
        if (itemOffset <= 0) {
            return;
        }
        // dl is a float, so fractional spacings such as 50.7 are kept.
        while ((i = dl) <= length) {
            Bitmap bitmap = null;
            if (style.getType() == 0 || style.getType() == 1) {
                // Types 0 and 1 cycle: with three stamps and spacing 50, distances 0, 50, 100 and
                // 150 give indices 0, 1, 2, 0.
                bitmap = (Bitmap) stamps.get(Math.round(i / itemOffset) % stamps.size());
            } else if (style.getType() == 2) {
                // Type 2 needs at least two stamps: index 0 at the path start, index 1 for every
                // later stamp.
                bitmap = (Bitmap) stamps.get(i == 0 ? 0 : 1);
            } else {
                // Other types also need two stamps: with length 120 and spacing 50, stamps sit at
                // 0, 50 and 100, and only the one at 100 takes index 1, since 100 + 50 > 120.
                bitmap = (Bitmap) stamps.get(i + itemOffset > length ? 1 : 0);
            }
            pathMeasure.getPosTan(i, pos, tan);
            float translateX = pos[0] - bitmap.getWidth() / 2f;
            float translateY = pos[1] - bitmap.getHeight() / 2f;
            matrix.setTranslate(translateX, translateY);
            if (style.isRotate()) {
                // Tangent angle in degrees, so tan (0, 1) gives 90; rotating and scaling about pos
                // keeps the stamp centred on the path.
                float degrees = (float) (180.0 * Math.atan2(tan[1], tan[0]) / Math.PI);
                matrix.postRotate(degrees, pos[0], pos[1]);
            }
            // Fits the bitmap width to the pen width: a 200-wide image at width 100 gets 0.5,
            // applied to both axes to keep its aspect.
            float scaleFactor = width / bitmap.getWidth();
            matrix.postScale(scaleFactor, scaleFactor, pos[0], pos[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
            dl += itemOffset;
        }
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        paint.setStrokeWidth(width);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public BitmapPenStyle getStyle() {
        return style;
    }

    public void loadStyle(BitmapPenStyle style) {
        this.style = style;
        stamps.clear();
        String[] images = style.getImage().split(",");
        for (String s : images) {
            Bitmap image = null;
            if (style.isOnline()) {
                // Online images load from the file system. Others open the same relative path from
                // assets, and an IOException is printed and that image skipped.
                image = BitmapFactory.decodeFile(style.getUnzipPath().concat(File.separator).concat(s));
            } else {
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open(style.getUnzipPath().concat(File.separator).concat(s));
                    image = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(inputStream);
                }
            }
            // Both decoders return null for data they cannot decode, so such names add no stamp.
            if (image != null) {
                stamps.add(image);
            }
        }
    }
}
