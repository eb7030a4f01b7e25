package utils;

/**
 * INTERIM, not the project's class: FloatUtils is written by the collage job (owners.md). Until
 * it lands in main this holds only the rounding that the photo mixer's foreground view calls.
 * Delete this file when the real FloatUtils is in the build (and point the import at it).
 */
public abstract class FloatUtils {

    /** The value rounded half up to this many decimals. */
    public static float round(float value, int decimals) {
        return new java.math.BigDecimal(value).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }
}
