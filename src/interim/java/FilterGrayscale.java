package app.filter;

import app.filter.base.ImageFilter;

/**
 * INTERIM, not the project's class: app.filter.FilterGrayscale, the effect list's first filter,
 * which the adjust screen's curve panel drives, is written by the photo editor job (owners.md).
 * Until it lands in main this holds the four curves that the panel writes and draws the picture
 * unchanged. Delete this file when the real FilterGrayscale is in the build.
 */
public class FilterGrayscale extends ImageFilter {
    private final float[] rgbCurve = new float[256];
    private final float[] redCurve = new float[256];
    private final float[] greenCurve = new float[256];
    private final float[] blueCurve = new float[256];

    public float[] getRgbCurve() {
        return rgbCurve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    public void update() {
    }
}
