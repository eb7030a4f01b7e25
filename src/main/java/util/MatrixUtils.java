package util;

import android.graphics.Matrix;

/**
 * Matrix helpers for the editing views.
 */
public abstract class MatrixUtils {

    /**
     * The scale of a matrix made of scale, rotation and translation: the length of its mapped x
     * unit vector.
     */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Writes the inverse of src into dst; dst is reset when src cannot be inverted.
     */
    public static void invert(Matrix src, Matrix dst) {
        if (!src.invert(dst)) {
            dst.reset();
        }
    }

    /**
     * Maps the points in place.
     */
    public static void mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
    }
}
