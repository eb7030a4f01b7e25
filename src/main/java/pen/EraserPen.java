package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.widget.library.DensityUtil;
import util.BitmapUtil;

/**
 * The photo editor's cutout pen: mode 0 erases the picture along the stroke, mode 1 brings the
 * original back. Strokes are taken in the view's fitted space (the user's zoom taken out), so a
 * stroke keeps its on-screen width at any zoom; the cursor sits the offset above the finger and a
 * magnifier shows the stroke's point in the top corner away from it.
 */
public class EraserPen {
    private static final int MAGNIFIER_SIZE_DP = 100;

    private final Context context;
    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint layerPaint = new Paint();
    private int mode;
    /**
     * Sizes run 1 to 100; see strokeWidth.
     */
    private int eraserSize = 30;
    private int repairSize = 30;
    private int offset = 0;
    private float scale = 1f;
    private boolean blackStyle;
    private boolean magnifierLeft = true;
    private float lastX, lastY;
    private boolean moved;

    public EraserPen(Context context) {
        this.context = context;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        setBlackStyle(false);
    }

    /** 0 erases, 1 repairs. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    public int getRepairSize() {
        return repairSize;
    }

    public void setRepairSize(int repairSize) {
        this.repairSize = repairSize;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** How far above the finger the stroke goes, in pixels, for the offset 0 to 100. */
    public float getOffsetY() {
        // offset counts as dp, so 100 lifts the stroke 100 dp above the finger.
        return DensityUtil.dp2px(context, offset);
    }

    /** The zoom of the view; strokes taken in the fitted space are that much thinner. */
    public void setScale(float scale) {
        // A zero or negative zoom counts as 1, so strokeWidth never divides by zero.
        this.scale = scale <= 0 ? 1f : scale;
    }

    /** The cursor is drawn light on a dark background and dark on a light one. */
    public void setBlackStyle(boolean blackStyle) {
        this.blackStyle = blackStyle;
        cursorPaint.setColor(blackStyle ? 0x66FFFFFF : 0x66000000);
        borderPaint.setColor(blackStyle ? Color.WHITE : Color.BLACK);
    }

    /** The stroke's width in the fitted space: 1 to 100 becomes 2 to 60 dp on screen. */
    private float strokeWidth() {
        int size = mode == 0 ? eraserSize : repairSize;
        // Example: size 30 gives 2 + 17.4 = 19.4 dp. At zoom 2 the stroke is 9.7 dp wide in the
        // fitted space and shows 19.4 dp on screen.
        return DensityUtil.dp2px(context, 2 + size * 0.58f) / scale;
    }

    public void updateMagnifier(int viewWidth, float x, float y) {
        int size = DensityUtil.dp2px(context, MAGNIFIER_SIZE_DP);
        // The magnifier changes sides only when the point comes within 1.2 magnifier sizes of the
        // top corner it occupies. It then stays put until the point nears the other corner, so it
        // does not flip back and forth.
        if (magnifierLeft && x < size * 1.2f && y < size * 1.2f) {
            magnifierLeft = false;
        } else if (!magnifierLeft && x > viewWidth - size * 1.2f && y < size * 1.2f) {
            magnifierLeft = true;
        }
    }

    public void touchDown(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        moved = false;
    }

    public void touchMove(float x, float y) {
        // Each segment curves through the previous point to the midpoint between it and the new
        // one, which smooths the stroke. touchUp adds the last half segment.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        moved = true;
        lastX = x;
        lastY = y;
    }

    public void touchUp(float x, float y) {
        // A path holding only the moveTo counts as empty, so a tap adds no line.
        if (!path.isEmpty()) {
            path.lineTo(x, y);
        }
    }

    public boolean hasPath() {
        // True only after a move; a tap leaves no stroke to apply.
        return moved;
    }

    public void clearPath() {
        path.reset();
        moved = false;
    }

    /**
     * Applies the stroke to the cut-out: fitMatrix maps the bitmap into the fitted space, so its
     * inverse brings the stroke onto the bitmap. Returns the cut-out (a copy of the original on the
     * first stroke).
     */
    public Bitmap drawPathOnBitmap(Bitmap original, Bitmap cache, Matrix fitMatrix, Paint bitmapPaint) {
        // Later strokes draw into cache itself, which is returned. original is never drawn into,
        // since repair reads its pixels.
        Bitmap result = cache != null ? cache : BitmapUtil.copy(original, true);
        Matrix invert = new Matrix();
        fitMatrix.invert(invert);
        Path bitmapPath = new Path(path);
        bitmapPath.transform(invert);
        Paint paint = new Paint(strokePaint);
        // mapRadius(1) gives the inverse's scale, which turns the fitted-space width into bitmap
        // pixels. For example, a bitmap shown at half size gets a stroke twice as wide.
        paint.setStrokeWidth(strokeWidth() * invert.mapRadius(1f));
        Canvas canvas = new Canvas(result);
        if (mode == 0) {
            // CLEAR makes the stroke's pixels transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // Repair puts the original's pixels back with SRC, replacing what the cut-out holds
            // there. No shader matrix is needed because the path is already in bitmap space.
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        canvas.drawPath(bitmapPath, paint);
        return result;
    }

    /**
     * The cut-out through drawMatrix, with the stroke under way shown on it; userMatrix is the
     * user's zoom, which takes the stroke from the fitted space to the view.
     */
    public void drawBitmap(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix drawMatrix,
                           Matrix userMatrix, Paint bitmapPaint) {
        // CLEAR only clears inside this layer, which is then composited. It therefore erases the
        // cut-out without punching through to what lies under the view.
        int layer = canvas.saveLayer(0, 0, width, height, layerPaint);
        canvas.drawBitmap(cache != null ? cache : original, drawMatrix, bitmapPaint);
        if (!path.isEmpty()) {
            Paint paint = new Paint(strokePaint);
            paint.setStrokeWidth(strokeWidth());
            canvas.save();
            // The path is in the fitted space. userMatrix takes it to the view, which scales
            // strokeWidth() back up by the zoom.
            canvas.concat(userMatrix);
            if (mode == 0) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                BitmapShader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix shaderMatrix = new Matrix();
                Matrix invertUser = new Matrix();
                userMatrix.invert(invertUser);
                // The shader works in the canvas's current space, the fitted one. drawMatrix maps
                // the bitmap to the view and the user inverse brings it back, so the restored
                // pixels line up with the bitmap drawn below.
                shaderMatrix.set(drawMatrix);
                shaderMatrix.postConcat(invertUser);
                shader.setLocalMatrix(shaderMatrix);
                paint.setShader(shader);
            }
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        canvas.restoreToCount(layer);
    }

    /** The pen's size around the stroke's point, the offset above the finger. */
    public void drawCursor(Canvas canvas, float x, float y) {
        // strokeWidth() times scale is the on-screen width, and the radius is half of it.
        canvas.drawCircle(x, y - getOffsetY(), strokeWidth() * scale / 2, cursorPaint);
    }

    public void drawCursorBorder(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y - getOffsetY(), strokeWidth() * scale / 2, borderPaint);
        // The line joins the finger to the cursor only when they are apart.
        if (offset > 0) {
            canvas.drawLine(x, y, x, y - getOffsetY(), borderPaint);
        }
    }

    /** The picture around the stroke's point, twice as large, in the top corner away from it. */
    public void drawMagnifier(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix drawMatrix,
                              Matrix userMatrix, Paint bitmapPaint, float x, float y) {
        int size = DensityUtil.dp2px(context, MAGNIFIER_SIZE_DP);
        float left = magnifierLeft ? 0 : width - size;
        float pointY = y - getOffsetY();
        canvas.save();
        canvas.clipRect(left, 0, left + size, size);
        // This colour shows through the erased, transparent areas and matches the cursor style.
        canvas.drawColor(blackStyle ? Color.BLACK : Color.WHITE);
        // With the 2x scale, the point (x, pointY) lands at the box's centre: left + size/2 - 2x +
        // 2x = left + size/2.
        canvas.translate(left + size / 2f - x * 2, size / 2f - pointY * 2);
        canvas.scale(2, 2);
        // The whole scene is drawn again, but the clip shows only the box around the point.
        drawBitmap(canvas, width, height, original, cache, drawMatrix, userMatrix, bitmapPaint);
        canvas.restore();
        canvas.drawRect(left, 0, left + size, size, borderPaint);
        // Twice the on-screen half width, to match the 2x zoom.
        canvas.drawCircle(left + size / 2f, size / 2f, strokeWidth() * scale, borderPaint);
    }
}
