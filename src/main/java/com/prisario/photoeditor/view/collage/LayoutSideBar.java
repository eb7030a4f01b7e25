/*
 * A vertical index bar of ten entries, the first drawn as an icon and the rest as text, that
 * reports the touched entry through IndexListener. onSizeChanged spreads the entries over the
 * middle 40 percent of the height, and checkSelectIndex maps a touch to an entry by its band.
 * Dragging or long pressing sets longTouch, which makes onDraw show a teardrop bubble with the
 * selected label; lifting or a confirmed tap hides it.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import theme.ThemeColor;
import app.res.DrawableRes;
import app.res.IdRes;

public class LayoutSideBar extends View {
    private final String[] indexes = new String[]{"\u2606", "1", "2", "3", "4", "5", "6", "7", "8", "9+"};
    private final Drawable collectDrawable;
    private final TextPaint textPaint;
    private final int defaultSize;
    private final int selectSize;
    private final int bubbleRadius;
    private final int defaultColor;
    private final int selectColor;
    private final Paint bubblePaint;
    private int selectIndex = -1;
    /**
     * Last accepted touch position; move events are measured against it.
     */
    private float touchY;
    private float spaceHeight;
    private float paddingVertical;
    private final Rect textBound = new Rect();
    private final Path bubblePath = new Path();
    private IndexListener listener;
    private GestureDetector gestureDetector;
    private boolean longTouch;

    public LayoutSideBar(Context context) {
        this(context, null);
    }

    public LayoutSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        collectDrawable = ThemeColor.getDrawable(context, DrawableRes.collectIcon);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        defaultSize = DensityUtil.dp2px(context, 12);
        selectSize = DensityUtil.dp2px(context, 16);
        defaultColor = ThemeColor.getColor(context, IdRes.subtitleId);
        selectColor = ThemeColor.getColor(context, IdRes.recyclerId);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(selectColor);
        bubbleRadius = DensityUtil.dp2px(context, 24);

        gestureDetector = new GestureDetector(context, new MyGestureDetectorListener());
    }

    private void checkSelectIndex() {
        // Each entry owns a band one spacing tall, centered on its row. With height 900 the rows
        // sit at 270 + 40i, so touchY 300 falls in entry 1's band from 290 to 330. Touches above
        // 250 or below 650 match nothing and keep the old selection.
        int selectIndex = -1;
        for (int i = 0; i < indexes.length; i++) {
            float y = paddingVertical + i * spaceHeight;
            if (y - spaceHeight / 2 <= touchY && touchY <= y + spaceHeight / 2) {
                selectIndex = i;
                break;
            }
        }
        // The listener fires only when the entry changes, so sliding within one band reports once;
        // the redraw below still runs so the bubble follows longTouch.
        if (selectIndex >= 0 && this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            if (listener != null) {
                listener.onIndexSelected(selectIndex);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = paddingVertical;
        for (int i = 0; i < indexes.length; i++) {

            if (i == selectIndex) {
                textPaint.setTextSize(selectSize);
                textPaint.setColor(selectColor);
            } else {
                textPaint.setTextSize(defaultSize);
                textPaint.setColor(defaultColor);
            }

            // Entry 0 is the themed icon, centered on its row at the default size even when
            // selected.
            if (i == 0) {
                collectDrawable.setBounds((int) (getWidth() / 2f - defaultSize / 2f), (int) (y - defaultSize / 2f), (int) (getWidth() / 2f + defaultSize / 2f), (int) (y + defaultSize / 2f));
                collectDrawable.draw(canvas);
            } else {
                textPaint.getTextBounds(indexes[i], 0, indexes[i].length(), textBound);
                // Adding half the text height to the row's y sets the baseline so the glyphs sit
                // roughly centered on the row.
                canvas.drawText(indexes[i], getWidth() / 2f, textBound.height() / 2f + y, textPaint);
            }
            y += spaceHeight;
        }

        if (longTouch) {
            // Clamped to at least 1 because the bubble shows a text label and entry 0 has only the
            // icon; this also covers the unselected -1.
            int selectIndex = Math.max(1, this.selectIndex);
            float bx = -bubbleRadius;
            // The bubble center sits one radius left of the view's left edge, and one radius plus
            // the default text size above the selected row.
            float by = paddingVertical + selectIndex * spaceHeight - defaultSize - bubbleRadius;
            //根据上面这个点画水滴
            bubblePath.reset();
            // The path starts at the bottom-right corner, runs up the right side and curves over
            // the top, left and bottom to the bottom center; closing it leaves a pointed tip at
            // the bottom right.
            bubblePath.moveTo(bx + bubbleRadius, by + bubbleRadius);
            bubblePath.lineTo(bx + bubbleRadius, by);
            bubblePath.cubicTo(bx + bubbleRadius, by - bubbleRadius / 2f, bx + bubbleRadius / 2f, by - bubbleRadius, bx, by - bubbleRadius);
            bubblePath.cubicTo(bx - bubbleRadius / 2f, by - bubbleRadius, bx - bubbleRadius, by - bubbleRadius / 2f, bx - bubbleRadius, by);
            bubblePath.cubicTo(bx - bubbleRadius, by + bubbleRadius / 2f, bx - bubbleRadius / 2f, by + bubbleRadius, bx, by + bubbleRadius);
            bubblePath.close();
            canvas.drawPath(bubblePath, bubblePaint);

            textPaint.setTextSize(selectSize);
            textPaint.setColor(Color.WHITE);
            textPaint.getTextBounds(indexes[selectIndex], 0, indexes[selectIndex].length(), textBound);
            canvas.drawText(indexes[selectIndex], bx, by + textBound.height() / 2f, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Entries fill the middle 40 percent of the height with nine equal gaps. For h = 900,
        // padding is 270 and spacing is (900 - 540) / 9 = 40.
        this.paddingVertical = h * 0.3f;
        this.spaceHeight = (h - paddingVertical * 2) / (indexes.length - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                checkSelectIndex();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 5px or less are ignored, and touchY only updates past that threshold,
                // so slow drags add up until they cross it.
                if (Math.abs(touchY - event.getY()) > 5) {
                    touchY = event.getY();
                    longTouch = true;
                    checkSelectIndex();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                touchY = event.getY();
                longTouch = false;
                checkSelectIndex();
                break;
            case MotionEvent.ACTION_UP:
                touchY = event.getY();
                longTouch = false;
                checkSelectIndex();
                break;
        }
        // The detector sees every event so it can report long presses and confirmed taps;
        // returning true keeps the gesture coming here.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int selectIndex) {
        // Values above 9 map to the last entry; lower values are not clamped and the listener is
        // not called.
        selectIndex = Math.min(selectIndex, 9);
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            invalidate();
        }
    }

    public interface IndexListener {
        void onIndexSelected(int index);
    }

    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        private MyGestureDetectorListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            longTouch = true;
            checkSelectIndex();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            longTouch = false;
            checkSelectIndex();
            return super.onSingleTapConfirmed(e);
        }
    }
}
