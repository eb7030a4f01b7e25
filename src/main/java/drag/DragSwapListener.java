package drag;

/**
 * Decides a list's drag and drop: which items may be picked up, and moving an item from one
 * position to another (true when it moved).
 */
public interface DragSwapListener {
    /**
     * Must update the data itself; DragCallback then only notifies the adapter of the move.
     */
    boolean onItemSwap(int fromPosition, int toPosition);

    boolean canDrag(int position);
}
