package util;

/**
 * Float comparisons and rounding for the editors' snapping.
 */
public abstract class FloatUtils {
    private static final float EPSILON = 0.001f;

    /**
     * Rounds half up to the given number of decimals.
     */
    public static float round(float value, int decimals) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return isNearlyEqual(a, b);
    }
}
