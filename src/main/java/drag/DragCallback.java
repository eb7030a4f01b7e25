/*
 * ItemTouchHelper asks getMovementFlags when a drag may begin, then onMove for each target the
 * item passes over; the listener both vetoes pick-up and moves the data, and the callback tells
 * the adapter afterwards. onSelectedChanged and clearView bracket the drag for holders that
 * implement ItemDragListener.
 */
package drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag and drop for a RecyclerView through an ItemTouchHelper: items move along the
 * list (any way in a grid), the listener decides, and a holder that is an ItemDragListener is told
 * when it is lifted and dropped.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    public final DragSwapListener listener;

    public DragCallback(DragSwapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean this holder cannot be dragged at all.
        if (!listener.canDrag(viewHolder.getAdapterPosition())) {
            return 0;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int flags;
        // GridLayoutManager is checked first because it extends LinearLayoutManager, so a grid
        // would otherwise fall into the one-axis cases.
        if (manager instanceof GridLayoutManager) {
            flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            flags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so swiping is off and onSwiped is not reached.
        return makeMovementFlags(flags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The adapter is notified only after the listener reports that the data moved, keeping
        // list and data in step; false leaves the item where it was.
        if (listener.onItemSwap(from, to)) {
            recyclerView.getAdapter().notifyItemMoved(from, to);
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the holder is released, whether dropped or cancelled, so the lifted
        // item is put back down here.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragEnd();
        }
    }
}
