package app.brush;

import android.graphics.Canvas;

/**
 * A drawing tool of the draw view: it builds one stroke from the touch points and draws it.
 */
public interface Pen2 {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    /**
     * Called for each touch move; the pens shown treat it as lineTo.
     */
    void onTouchMove(float x, float y);

    void clear();

    void draw(Canvas canvas);

    void setWidth(float width);

    void setAlpha(int alpha);
}
