/*
 * Checks the tone-curve math at three levels: a SplineInterpolator filled by hand, a ToneCurve's
 * 256-entry lookup table before and after a point is added, and the byte texture that
 * CurveGpuFilter builds from its curves. Each test builds its own objects under Robolectric.
 */
package app.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import filter.CurveGpuFilter;

/**
 * The spline and tone-curve rules, and the curve texture that the GPU tone curve filter builds
 * from them.
 */
@RunWith(RobolectricTestRunner.class)
public class ToneCurveTest {

    @Test
    public void splinePassesThroughItsPointsInAnyOrder() {
        SplineInterpolator spline = new SplineInterpolator();
        // The points go in out of x order, so the test passes only if interpolate does not need
        // the caller to sort them.
        int[][] points = {{255, 255}, {0, 0}, {128, 64}};
        for (int[] p : points) {
            spline.points[spline.pointCount][0] = p[0];
            spline.points[spline.pointCount][1] = p[1];
            spline.pointCount++;
        }
        assertEquals(64.0, spline.interpolate(128), 1e-9);
        assertEquals(0.0, spline.interpolate(0), 0);
        assertEquals(255.0, spline.interpolate(255), 0);
        double low = spline.interpolate(64);
        double high = spline.interpolate(192);
        // Between the given points the curve stays inside each span: level 64 lands between 0 and
        // 64, and level 192 between 64 and 255.
        assertTrue(low > 0 && low < 64 && high > 64 && high < 255);
    }

    @Test
    public void toneCurveTableIsIdentityUntilPointsMoveAndStaysInRange() {
        ToneCurve curve = new ToneCurve(CurveChannel.R);
        assertTrue(curve.isIdentity());
        assertEquals(0xFFFF0000, curve.getColor());
        for (int i = 0; i < 256; i++) {
            assertEquals(i, curve.getLookupTable()[i], 0);
        }
        // The new point goes in at index 1 of the list; isIdentity turns false at once, and the
        // test calls rebuild before it reads the table again.
        curve.getPoints().add(1, new CurvePoint(100, 240));
        assertFalse(curve.isIdentity());
        curve.rebuild();
        float[] table = curve.getLookupTable();
        assertEquals(240, table[100], 0);
        assertEquals(0, table[0], 0);
        assertEquals(255, table[255], 0);
        float max = 0;
        for (float v : table) {
            max = Math.max(max, v);
        }
        // the spline overshoots past 255 between 100 and 255; the table clamps it
        assertEquals(255, max, 0);

        // The GPU filter runs each level through the RGB curve, then the channel's own.
        CurveGpuFilter gpu = new CurveGpuFilter(null, 0);
        System.arraycopy(table, 0, gpu.getRgbCurve(), 0, 256);
        for (int i = 0; i < 256; i++) {
            gpu.getBlueCurve()[i] = 255 - i;
        }
        // The texture holds four bytes per level, so level 100 starts at byte 400: the RGB curve
        // gives 240, the first byte stays 240, the reversed blue curve turns 240 into 255 - 240 =
        // 15, and the fourth byte is 255.
        byte[] texture = gpu.buildCurveTable();
        assertEquals(240, texture[100 * 4] & 0xFF);
        assertEquals(15, texture[100 * 4 + 2] & 0xFF);
        assertEquals(255, texture[100 * 4 + 3] & 0xFF);
    }
}
