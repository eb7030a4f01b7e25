/*
 * Sets each item's offsets from its adapter position and the item count: a grid splits the gap by
 * column and treats its first and last rows as edges, and any other layout treats the first and
 * last item as edges.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items: space goes between neighbours across (horizontal) and/or down
 * (vertical); the first and last item get startEdge and endEdge before and after them. In a grid
 * the space is shared evenly between the columns.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    public final int space;
    public final boolean horizontal;
    public final boolean vertical;
    public final int startEdge;
    public final int endEdge;

    public SpaceItemDecoration2(int space) {
        this(space, true, true);
    }

    public SpaceItemDecoration2(int space, boolean horizontal, boolean vertical) {
        this(space, horizontal, vertical, 0, 0);
    }

    public SpaceItemDecoration2(int space, boolean horizontal, boolean vertical, int startEdge, int endEdge) {
        this.space = space;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps the offsets it was
        // given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Assumes each item takes exactly one span.
            int column = position % spans;
            if (horizontal) {
                // Example: with space 30 and 3 columns, column 0 gets 0 and 20, column 1 gets 10
                // and 10, and column 2 gets 20 and 0, so each gap adds up to 30 and every column
                // gives up 20.
                outRect.left = column * space / spans;
                outRect.right = space - (column + 1) * space / spans;
            }
            if (vertical) {
                outRect.top = position < spans ? startEdge : space;
                // The threshold is the first position of the last row: 7 items in 3 columns give 7
                // - 0 - 1 = 6, and 6 items give 6 - 2 - 1 = 3.
                outRect.bottom = position >= count - (count - 1) % spans - 1 ? endEdge : 0;
            }
            return;
        }
        if (horizontal) {
            outRect.left = position == 0 ? startEdge : space;
            outRect.right = position == count - 1 ? endEdge : 0;
        }
        if (vertical) {
            outRect.top = position == 0 ? startEdge : space;
            outRect.bottom = position == count - 1 ? endEdge : 0;
        }
    }
}
