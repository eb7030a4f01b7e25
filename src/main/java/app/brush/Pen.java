package app.brush;

/**
 * A pen that draws in a chosen colour.
 */
public interface Pen extends Pen2 {
    /**
     * Takes an Android colour int, alpha included, for the stroke.
     */
    void setColor(int color);
}
