package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.SpaceItemDecoration2;

/**
 * SpaceItemDecoration2 with room before the first item for a button that lies over the list's
 * start (the filter lists' back button): startPadding is added to the first item's leading edge.
 */
public class GridSpaceItemDecoration extends SpaceItemDecoration2 {
    /**
     * Extra pixels added to the first item's leading edge, on top of startEdge.
     */
    public final int startPadding;

    public GridSpaceItemDecoration(int space, boolean horizontal, boolean vertical) {
        // No edge spacing and no start padding.
        this(space, horizontal, vertical, 0, 0, 0);
    }

    public GridSpaceItemDecoration(int space, boolean horizontal, boolean vertical, int startEdge, int endEdge, int startPadding) {
        super(space, horizontal, vertical, startEdge, endEdge);
        this.startPadding = startPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied after super has set the spacing, so only adapter position 0 gets the extra room.
        if (parent.getChildAdapterPosition(view) == 0) {
            // A horizontal list adds the padding on the left, anything else adds it on top;
            // right-to-left layouts still get it on the left.
            if (horizontal) {
                outRect.left += startPadding;
            } else {
                outRect.top += startPadding;
            }
        }
    }
}
