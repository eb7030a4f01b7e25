package com.welmerix.common.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.widget.library.DensityUtil;
import com.lantavel.common.CommonColors;

import theme.ThemeColor;

/**
 * Fast-scroll thumb for a vertical RecyclerView, laid over the list's right edge. The thumb shows
 * while the list scrolls and hides shortly after; its height position follows the list's scroll
 * position, and dragging it jumps the list to the item at the same fraction of the data. Touches
 * away from the shown thumb pass through to the list.
 */
public class FastScrollView extends View {
    /** Time the thumb stays after scrolling or dragging stops. */
    private static final long HIDE_DELAY = 1500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final int thumbWidth;
    private final int thumbHeight;
    /** Width of the strip at the right edge where a touch can grab the thumb. */
    private final int touchWidth;

    private RecyclerView recyclerView;
    /** Scroll position as a fraction, 0 at the top and 1 at the bottom. */
    private float fraction;
    private boolean shown;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            shown = false;
            invalidate();
        }
    };

    public FastScrollView(Context context) {
        this(context, null);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeColor.getColor(context, CommonColors.common_main_color_style));
        // Sizes are converted from dp to pixels; the touch strip is wider than the drawn thumb so
        // it is easier to grab.
        thumbWidth = DensityUtil.dp2px(context, 4f);
        thumbHeight = DensityUtil.dp2px(context, 40f);
        touchWidth = DensityUtil.dp2px(context, 24f);
    }

    /**
     * The list this thumb follows and scrolls.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // While dragging, the thumb follows the finger rather than the list.
                if (dragging) {
                    return;
                }
                updateFraction();
                // Only vertical movement shows the thumb; a layout pass that reports dy 0 does
                // not.
                if (dy != 0) {
                    show();
                }
            }
        });
        updateFraction();
    }

    private boolean canScroll() {
        // False before a list is set or when all content fits, so nothing is drawn or grabbed.
        return recyclerView != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    private void updateFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // Offset over the scrollable range, clamped to 0..1, and 0 when the content fits. E.g.
        // range 2000, extent 500, offset 750: 750 / 1500 = 0.5.
        fraction = range > 0 ? Math.min(1f, Math.max(0f, recyclerView.computeVerticalScrollOffset() / (float) range)) : 0f;
        invalidate();
    }

    private void show() {
        shown = true;
        // Restarts the hide delay; while dragging, the thumb stays until the finger lifts.
        removeCallbacks(hideRunnable);
        if (!dragging) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
        invalidate();
    }

    private void updateThumbRect() {
        // The top moves over the padded height less the thumb's own height, so at fraction 1 the
        // bottom meets the bottom padding. E.g. height 1000, no padding, thumb 40: fraction 0.5
        // gives top 480.
        float top = getPaddingTop() + fraction * (getHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight);
        float right = getWidth() - getPaddingRight();
        thumbRect.set(right - thumbWidth, top, right, top + thumbHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!shown || !canScroll()) {
            return;
        }
        updateThumbRect();
        canvas.drawRoundRect(thumbRect, thumbWidth / 2f, thumbWidth / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!shown || !canScroll()) {
                    return false;
                }
                updateThumbRect();
                // The thumb is grabbed anywhere in the touch strip at its height.
                if (event.getX() < getWidth() - getPaddingRight() - touchWidth
                        || event.getY() < thumbRect.top || event.getY() > thumbRect.bottom) {
                    return false;
                }
                dragging = true;
                removeCallbacks(hideRunnable);
                // Keeps the list and its parents from taking this drag over as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float track = getHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight;
                    // Centers the thumb on the finger and maps the thumb's top over the track back
                    // to a fraction.
                    float f = track > 0 ? (event.getY() - getPaddingTop() - thumbHeight / 2f) / track : 0f;
                    fraction = Math.min(1f, Math.max(0f, f));
                    scrollListTo(fraction);
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    show();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /**
     * Puts the item at this fraction of the data at the top of the list.
     */
    private void scrollListTo(float fraction) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // E.g. 101 items at fraction 0.5: round(0.5 * 100) = item 50.
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
