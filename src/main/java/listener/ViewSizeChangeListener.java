package listener;

/**
 * Told the new size of a view whenever it changes.
 */
public interface ViewSizeChangeListener {
    /**
     * Gets the view's new width and height after each change of its size.
     */
    void onViewSizeChanged(int width, int height);
}
