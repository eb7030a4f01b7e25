package drag;

/**
 * A list item that reacts while it is dragged to a new place, e.g. by lifting itself.
 */
public interface ItemDragListener {
    /**
     * Called as the drag begins; onItemDragEnd follows when the holder is released.
     */
    void onItemDragStart();

    void onItemDragEnd();
}
