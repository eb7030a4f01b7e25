/*
 * getItemOffsets reserves height pixels below each qualifying item and onDraw paints a rect into
 * that gap; both ask hasDivider, so the reserved space and the drawn line agree.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour under each item of a vertical list; with drawLast false
 * the last item gets none.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean drawLast;
    private final Paint paint = new Paint();

    public DividerDecoration(int height, int color, boolean drawLast) {
        this.height = height;
        this.drawLast = drawLast;
        paint.setColor(color);
    }

    /**
     * A child with NO_POSITION, such as one being removed, gets no divider; otherwise only the
     * last adapter position, itemCount - 1, is skipped, and only when drawLast is false.
     */
    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (drawLast || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                // The line spans the parent's width inside its horizontal padding, from the
                // child's bottom down by height; e.g. bottom 200 and height 2 fill 200 to 202.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + height, paint);
            }
        }
    }
}
