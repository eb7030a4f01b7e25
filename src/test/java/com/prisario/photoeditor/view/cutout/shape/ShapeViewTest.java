/*
 * Builds a shape list cell for an SVG-backed shape and sizes it to 100 x 100. It draws the cell
 * into a bitmap with native graphics, then samples two pixels: gray at the centre and nothing near
 * the corner.
 */
package com.prisario.photoeditor.view.cutout.shape;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import com.widget.library.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeViewTest {

    /** A shape list cell of a shape kept as an SVG asset (id 249, a six-pointed star) draws it. */
    @Test
    public void svgShapeCellDrawsItsShape() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        ShapeView view = new ShapeView(app);
        view.setShapeEntity(new ShapeEntity(249, 0));
        // An EXACTLY spec of 100 fixes the measured size, matching the layout and the bitmap.
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.GRAY, bitmap.getPixel(50, 50));
        // A pixel value of 0 is fully transparent, so the cell paints nothing at (2, 2).
        assertEquals(0, bitmap.getPixel(2, 2));
    }
}
