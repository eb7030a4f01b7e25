/*
 * A square control icon drawn on a sticker view at a settable centre, which forwards touch events
 * to an optional listener. Its side is 2 × halfSize, 12 dp by default, and draw applies a
 * translate-only matrix that puts the drawable's top-left half a side up and left of the centre.
 * setCenter must run before draw or isInsideIcon so the centre and matrix agree.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;

import app.compat.DrawableLoader;

public class StickerIcon implements StickerTouchListener {
    public final Matrix matrix = new Matrix();
    public float centerX;
    public float centerY;
    public Context context;
    public Drawable drawable;
    public float halfSize;
    public Rect bounds;
    public int position;
    /**
     * Fixed at 12 dp whatever halfSize is; the hit circle uses twice this value.
     */
    public float touchRadius;
    public StickerTouchListener listener;

    public StickerIcon(Context context, int drawableRes, int position, StickerTouchListener stickerTouchListener) {
        this(context, drawableRes, position, stickerTouchListener, DensityUtil.dp2px(context, 12.0f));
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        // With no listener the event is dropped.
        StickerTouchListener stickerTouchListener = this.listener;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchDown(stickerView, motionEvent);
        }
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        StickerTouchListener stickerTouchListener = this.listener;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchMove(stickerView, motionEvent);
        }
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        StickerTouchListener stickerTouchListener = this.listener;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchUp(stickerView, motionEvent);
        }
    }

    public boolean isInsideIcon(float x, float y) {
        // Squared distances avoid a square root; the radius is 2 × touchRadius, so with
        // touchRadius 36 px a touch 70 px away hits and one 73 px away misses.
        return Math.pow(this.centerX - x, 2.0d) + Math.pow(this.centerY - y, 2.0d) <= Math.pow(this.touchRadius + this.touchRadius, 2.0d);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        // Bounds are reapplied on every draw, so a drawable swapped in by setDrawableRes is drawn
        // at the same size.
        this.drawable.setBounds(this.bounds);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    public int getPosition() {
        return this.position;
    }

    public int getHeight() {
        return (int) (this.halfSize * 2.0f);
    }

    public StickerTouchListener getListener() {
        return this.listener;
    }

    public int getWidth() {
        return (int) (this.halfSize * 2.0f);
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        // With halfSize 36 (side 72) and centre (100, 200), the drawable's origin lands at (64,
        // 164).
        this.matrix.setTranslate(x - (getWidth() / 2.0f), y - (getHeight() / 2.0f));
    }

    public void setDrawableRes(int drawableRes) {
        // mutate() gives this icon its own drawable state, so changes here don't affect other
        // users of the resource; halfSize and bounds keep their values.
        this.drawable = DrawableLoader.getDrawable(this.context, drawableRes).mutate();
    }

    public StickerIcon(Context context, int drawableRes, int position, StickerTouchListener stickerTouchListener, float halfSize) {
        this.context = context;
        this.drawable = DrawableLoader.getDrawable(context, drawableRes).mutate();
        this.position = position;
        this.listener = stickerTouchListener;
        this.halfSize = halfSize;
        this.touchRadius = DensityUtil.dp2px(context, 12.0f);
        // Built after halfSize is set, since getWidth and getHeight read it; both truncate 2 ×
        // halfSize to an int.
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }
}
