package com.welmerix.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop box rule: the largest box of the ratio centred on the picture (all of it when free),
 * a box set by size kept inside the picture, and the pixels under the box as the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    @Test
    public void boxesAreTheLargestCentredOnesInsideThePicture() {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        // Every expected box below is in picture pixels, whatever the view's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 600);
        view.setBitmap(picture());

        view.setCropRatio(1f, false);
        // The largest square in 300 x 200 is 200 x 200, left at (300 - 200) / 2 = 50.
        assertCrop(view, new RectF(50, 0, 250, 200));
        view.setCropRatio(3f, false);
        // Ratio 3 at full width 300 is 100 high, top at (200 - 100) / 2 = 50.
        assertCrop(view, new RectF(0, 50, 300, 150));
        view.setCropRatio(0f, false);
        // Ratio 0 is free: the whole picture.
        assertCrop(view, new RectF(0, 0, 300, 200));
        // A box wider than the picture is cut to it; one pushed past an edge slides back in.
        view.setCropPixelSize(400, 100);
        // Width 400 is cut to 300, which gives the ratio 3 box again.
        assertCrop(view, new RectF(0, 50, 300, 150));
    }

    @Test
    public void aBoxPutBackBeforeLayoutIsKept() {
        // The background's crop screen puts the saved box back before the view is laid out.
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setBitmap(picture());
        view.setCropRatio(1f, false);
        // This box is off centre on purpose; layout must not reset it to the centred (50, 0, 250,
        // 200).
        view.setCropInfo(new CropView.CropInfo(new RectF(100, 0, 300, 200), 1f));
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 600);
        assertCrop(view, new RectF(100, 0, 300, 200));
    }

    /** A 300 x 200 picture whose columns tell their x by colour. */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.rgb(x % 256, 0, x / 256));
            }
        }
        return picture;
    }

    private static void assertCrop(CropView view, RectF expected) {
        view.getCropResult(new CropView.CropResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                assertEquals(expected, cropInfo.cropRect);
                assertEquals((int) expected.width(), bitmap.getWidth());
                assertEquals((int) expected.height(), bitmap.getHeight());
                // Red is x mod 256, so this check holds only for box lefts under 256, as all of
                // them are here.
                assertEquals((int) expected.left, Color.red(bitmap.getPixel(0, 0)));
            }
        });
    }
}
