/*
 * Checks the draw view end to end by feeding it touch events over a white picture and reading
 * pixels back from createSaveBitmap. It also checks that DrawStackManager's undo and redo hand
 * back the cache file path the caller passes to setCacheFilePath, and that an eraser stroke takes
 * off drawn paint while the picture's own white shows through.
 */
package com.welmerix.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.brush.EraserPen;
import app.brush.LinePen;

/**
 * Drawing over a picture: a stroke lands in the picture's pixels, each stroke is one step of the
 * draw stack (undo back to the picture alone, redo), and the eraser clears the drawing only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

    @Test
    public void strokeUndoRedoAndEraser() {
        Application app = RuntimeEnvironment.getApplication();
        DrawView view = new DrawView(app);
        // The view is measured and laid out before the picture is set, so the 400x400 view has its
        // size when the picture is placed, and view coordinates halve into picture coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // A white 200x200 picture shown at twice its size.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        view.setImageBitmap(picture);
        // Equal minimum and maximum widths leave 20 as the only stroke width.
        view.setDrawConfigure(new DrawConfigure().setColor(Color.RED, false).setMinStrokeWidth(20).setMaxStrokeWidth(20));
        view.setDrawEnable(true);
        // The stack is a process-wide singleton, so it is cleared first; entries from earlier work
        // would change what undo returns and the final size.
        DrawStackManager stack = DrawStackManager.getInstance();
        stack.clear();

        view.setPen(new LinePen(app));
        // The stroke along view row 200 from x 40 to 360 maps to picture row 100, x 20 to 180, so
        // (100, 100) is red and (100, 50) is 50 rows off the line.
        stroke(view, 40, 200, 360, 200);
        assertEquals(Color.RED, view.createSaveBitmap().getPixel(100, 100));
        assertEquals(Color.WHITE, view.createSaveBitmap().getPixel(100, 50));

        // With one stroke recorded, undo yields null, which the view takes as the picture with no
        // drawing.
        assertNull(stack.undo());
        view.setCacheFilePath(null);
        assertEquals(Color.WHITE, view.createSaveBitmap().getPixel(100, 100));
        view.setCacheFilePath(stack.redo());
        assertEquals(Color.RED, view.createSaveBitmap().getPixel(100, 100));

        view.setPen(new EraserPen(app));
        // The vertical eraser stroke maps to picture column 100, rows 50 to 150, crossing the red
        // line at (100, 100); (60, 100) is 40 columns away and keeps its red.
        stroke(view, 200, 100, 200, 300);
        assertEquals(Color.WHITE, view.createSaveBitmap().getPixel(100, 100));
        assertEquals(Color.RED, view.createSaveBitmap().getPixel(60, 100));
        // Two entries: the line, whose undo and redo left the count unchanged, and the eraser
        // stroke.
        assertEquals(2, stack.undoStack.size());
    }

    /**
     * Sends one down, eight moves at even eighths of the way and one up, with event times rising
     * from 0 to 9; from x 40 to 360 each move advances 40.
     */
    private static void stroke(DrawView view, float x, float y, float toX, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 8, y + (toY - y) * i / 8, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
