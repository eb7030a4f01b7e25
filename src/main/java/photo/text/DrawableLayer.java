/*
 * A sticker layer that draws a Drawable under the sticker matrix and sizes itself from the
 * Drawable's intrinsic size. Alpha is fixed: setAlpha is ignored and getAlpha reports full
 * opacity.
 */
package photo.text;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.sticker.StickerItem;

public class DrawableLayer extends StickerItem {
    public Drawable drawable;
    public String name;

    public DrawableLayer(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
        updateBounds();
        updateCorners();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    public String getName() {
        return name;
    }

    @Override
    public void drawOnCanvas(Canvas canvas, int width, int height) {
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are reassigned on every draw, inside a save and restore, so the matrix applied to
        // the canvas does not leak to later drawing.
        this.drawable.setBounds(getBounds());
        this.drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return 255;
    }

    @Override
    public Object getData() {
        return this.drawable;
    }

    @Override
    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        // A Drawable without an intrinsic size reports -1 here.
        return this.drawable.getIntrinsicWidth();
    }
}
