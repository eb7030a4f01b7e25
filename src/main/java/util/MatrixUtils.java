package util;

import android.graphics.Matrix;
import android.graphics.RectF;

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

    /**
     * The rotation of a matrix made of scale, rotation and translation, in degrees in (-180, 180],
     * clockwise on screen positive.
     */
    public static float getRotation(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Sets dst to the same values as src.
     */
    public static void copy(Matrix src, Matrix dst) {
        dst.set(src);
    }

    /**
     * How far the matrix moves the centre of the bounds, across.
     */
    public static float getTranslateX(Matrix matrix, RectF bounds) {
        float[] center = {bounds.centerX(), bounds.centerY()};
        matrix.mapPoints(center);
        return center[0] - bounds.centerX();
    }

    /**
     * How far the matrix moves the centre of the bounds, down.
     */
    public static float getTranslateY(Matrix matrix, RectF bounds) {
        float[] center = {bounds.centerX(), bounds.centerY()};
        matrix.mapPoints(center);
        return center[1] - bounds.centerY();
    }
}
