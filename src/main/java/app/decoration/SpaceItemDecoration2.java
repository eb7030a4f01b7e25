package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a horizontal or vertical list: space between neighbours, and start and end
 * space before the first item and after the last.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean horizontal;
    private final boolean vertical;
    private final int startSpace;
    private final int endSpace;

    public SpaceItemDecoration2(int space, boolean horizontal, boolean vertical, int startSpace, int endSpace) {
        this.space = space;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? startSpace : space;
        int after = position == count - 1 ? endSpace : 0;
        if (horizontal) {
            outRect.left = before;
            outRect.right = after;
        }
        if (vertical) {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
