package com.welmerix.draw;

/**
 * Plane vector helpers for the drawing pens.
 */
public abstract class VectorUtils {
    /**
     * Rotates (x, y) by angle radians; with newLength set the result is scaled to length.
     */
    public static double[] rotateVector(double x, double y, double angle, boolean newLength, double length) {
        // This is the plain 2D rotation. With y pointing up, a positive angle turns
        // counter-clockwise, e.g. (1, 0) by pi/2 gives about (0, 1).
        double rx = x * Math.cos(angle) - y * Math.sin(angle);
        double ry = x * Math.sin(angle) + y * Math.cos(angle);
        if (newLength) {
            double d = Math.hypot(rx, ry);
            // A zero vector has no direction, so it stays (0, 0) rather than being divided by
            // zero.
            if (d != 0) {
                rx = rx / d * length;
                ry = ry / d * length;
            }
        }
        return new double[]{rx, ry};
    }
}
