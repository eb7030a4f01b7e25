package com.prisario.photoeditor.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.sticker.StickerItem;
import photo.text.BitmapSticker;
import photo.text.StickerOperationListener;

/**
 * The sticker's touch rules as the view and its icons handle them: a finger drags the sticker, the
 * flip icon mirrors it, the zoom icon scales and turns it about its centre, the delete icon
 * removes it, and a touch on no sticker clears the selection and is left to the views below.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * This is the clock for the made-up events; each gesture moves it forward.
     */
    private long time;

    @Test
    public void dragFlipZoomDeleteAndBlankTouch() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        StickerView view = new StickerView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        List<String> heard = new ArrayList<>();
        view.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemClicked(StickerItem item) {
                // The count is read at click time, so "deleted while 1" shows that the listener
                // runs before the sticker is removed.
                heard.add("deleted while " + view.getStickerCount());
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                heard.add("blank");
            }

            @Override
            public void onItemFocused(StickerItem item) {
                heard.add("focused");
            }
        });

        // A 200x100 picture goes in the middle at 0.6 of the view's width: 600x300 around (500, 500).
        BitmapSticker sticker = new BitmapSticker(app, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), "a.png", 1);
        view.addSticker(sticker);
        assertSame(sticker, view.getCurrentBitmapSticker());
        // 0.6 * 1000 = 600 wide; at 2:1 the sticker is 600 x 300, so its max side is 600.
        assertEquals(600, sticker.getMaxSide(), 0.01);

        // Dragging by (100, 50) moves it there.
        gesture(view, 500, 500, 600, 550);
        assertCenter(sticker, 600, 550);
        assertTrue(heard.contains("focused"));

        // The flip icon sits on the top right corner (900, 400): the left edge is now on the right.
        gesture(view, 900, 400, 900, 400);
        assertTrue(sticker.isHorizontallyFlipped());
        float[] origin = {0, 0};
        sticker.getMatrix().mapPoints(origin);
        // After the flip, the picture's origin maps to the right edge, x = 900.
        assertEquals(900, origin[0], 0.01);
        assertCenter(sticker, 600, 550);

        // The zoom icon stays on the bottom right corner (900, 700); taking it to twice its distance
        // from the centre, a quarter turn on, doubles the size and turns the sticker 90 degrees.
        gesture(view, 900, 700, 600 - 300, 550 + 600);
        assertEquals(1200, sticker.getMaxSide(), 0.5);
        assertEquals(90, Math.abs(sticker.getMatrixRotation()), 0.01);
        assertCenter(sticker, 600, 550);

        // The delete icon follows the turned top left corner.
        float[] corners = sticker.getCorners();
        gesture(view, corners[0], corners[1], corners[0], corners[1]);
        assertEquals(0, view.getStickerCount());
        assertNull(view.getCurrentSticker());
        assertTrue(heard.contains("deleted while 1"));

        // With nothing under the finger the view lets the touch through.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        assertEquals("blank", heard.get(heard.size() - 1));
    }

    /** A picture sticker set half transparent draws half transparent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void halfTransparentPictureDrawsHalfTransparent() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapSticker sticker = new BitmapSticker(RuntimeEnvironment.getApplication(), red, "a.png", 1);
        sticker.setAlpha(128);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        sticker.drawOnCanvas(new Canvas(out), 100, 100);
        // The tolerance of 2 allows for rounding in blending.
        assertEquals(128, Color.alpha(out.getPixel(50, 50)), 2);
    }

    private void gesture(StickerView view, float x, float y, float toX, float toY) {
        // Every gesture must begin with an accepted down, or the rest would not reach the sticker.
        assertTrue(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y)));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, toX, toY));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
        // Gestures are far apart in time, so no two taps make a double tap.
        time += 1000;
    }

    private MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    private static void assertCenter(StickerItem sticker, float x, float y) {
        PointF center = sticker.getCenterPoint();
        assertEquals(x, center.x, 0.5);
        assertEquals(y, center.y, 0.5);
    }
}
