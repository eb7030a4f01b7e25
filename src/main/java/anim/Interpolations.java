package anim;

/**
 * Linear steps of an animation: where a value stands between two ends, and back.
 */
public abstract class Interpolations {
    /** The value at the fraction between start and end. */
    public static float evaluate(float start, float end, float fraction) {
        // For example, evaluate(10, 20, 0.25) gives 12.5.
        return start + (end - start) * fraction;
    }

    /** The fraction at which the value stands between start and end. */
    public static float progress(float start, float end, float value) {
        // Equal ends divide by zero, giving infinity or NaN rather than an exception.
        return (value - start) / (end - start);
    }
}
