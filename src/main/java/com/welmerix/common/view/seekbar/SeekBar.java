/*
 * Abstract horizontal slider view that turns touches into an integer progress and leaves the
 * drawing to subclasses. onSizeChanged lays out a track centred vertically and inset at both ends
 * by the thumb-shadow radius. setThumbRect then places the thumb from progress and maxProgress, so
 * the size must be known before the thumb position means anything. A touch that starts on the
 * thumb or near the track begins a drag, and each move maps x back to progress, mirrored in
 * right-to-left layouts. onDraw paints the subclass layers in a fixed order, and the listener
 * hears start, change and stop events.
 */
package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.ScreenUtil;

import util.AppUtils;

public abstract class SeekBar extends View {
    /**
     * Stored by setDoubleOri, which also redraws; nothing in this class reads it.
     */
    protected boolean isDoubleOri;
    protected int progressRadius;
    protected int thumbRadius;
    /**
     * Insets the track at both ends so the shadowed thumb stays inside the view at 0 and at
     * maxProgress, and sets the default height.
     */
    protected int thumbShadowRadius;
    protected int progressHeight;

    protected int viewWidth;
    protected int viewHeight;

    protected int maxProgress;
    /**
     * Touch input always keeps this within 0..maxProgress, but setProgress(int) stores any value
     * as given.
     */
    protected int progress;
    protected final Rect backgroundRect = new Rect();
    protected final Rect thumbRect = new Rect();
    protected final Rect thumbShadowRect = new Rect();
    /**
     * The track grown by 20 px on every side, so a tap just beside a thin track still starts a
     * drag.
     */
    protected final RectF backgroundTouchRectF = new RectF();

    /**
     * Set by an accepted ACTION_DOWN and cleared on up, cancel or a second pointer; onTouchEvent
     * returns it, which keeps the gesture coming to this view.
     */
    protected boolean isDrag;

    private OnSeekBarChangeListener listener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED both fall back to the full screen width, so the spec size is
        // ignored in both cases.
        int defMeasuredWidth = ScreenUtil.getScreenWidth(getContext());
        // Leaves room for the thumb shadow plus 20 px; a shadow radius of 12 gives 44 px.
        int defMeasuredHeight = thumbShadowRadius * 2 + 20;
        int measuredWidth, measuredHeight;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY)
            measuredWidth = widthSpecSize;
        else
            measuredWidth = defMeasuredWidth;
        if (heightSpecMode == MeasureSpec.EXACTLY)
            measuredHeight = heightSpecSize;
        else
            measuredHeight = defMeasuredHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // With width 400, no padding and shadow radius 12, the track runs from 12 to 388, a width
        // of 376.
        int left = getPaddingLeft() + thumbShadowRadius;
        int top = (viewHeight - progressHeight) / 2;
        int right = viewWidth - getPaddingRight() - thumbShadowRadius;
        int bottom = top + progressHeight;
        backgroundRect.set(left, top, right, bottom);
        // Kept in step with the track on every resize so the touch slack follows it.
        backgroundTouchRectF.set(backgroundRect.left - 20, backgroundRect.top - 20
                , backgroundRect.right + 20, backgroundRect.bottom + 20);
        // The thumb position depends on the track width, so it has to be recomputed whenever the
        // size changes.
        setThumbRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are painted back to front, so each later call draws over the earlier ones.
        drawBackground(canvas);
        drawRule(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        drawCursor(canvas);
    }

    public abstract void drawBackground(Canvas canvas);

    public abstract void drawProgress(Canvas canvas);

    public abstract void drawThumb(Canvas canvas);

    /**
     * Optional layers, empty by default, for subclasses that draw rule marks or a cursor.
     */
    public void drawRule(Canvas canvas) {

    }

    public void drawCursor(Canvas canvas) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so events pass to other views.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is tested first, so grabbing it keeps the current value, while tapping
                // elsewhere on the track jumps to the tap position.
                if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
                    if (listener != null) listener.onStartTrackingTouch(this);
                    isDrag = true;
                    invalidate();
                } else if (backgroundTouchRectF.contains((int) event.getX(), (int) event.getY())) {
                    if (listener != null) listener.onStartTrackingTouch(this);
                    isDrag = true;
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag)
                    setProgress(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the drag just as lifting does.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isDrag) {
                    isDrag = false;
                    invalidate();
                    if (listener != null) listener.onStopTrackingTouch(this);
                }
                break;

        }
        // Returning false on a down that misses both areas gives up the rest of the gesture.
        return isDrag;
    }

    private void setProgress(float x) {
        // Clamps x to the ends of the track, so dragging past an end pins the value at 0 or
        // maxProgress.
        if (x < backgroundRect.left) {
            x = backgroundRect.left;
        } else if (x > backgroundRect.right) {
            x = backgroundRect.right;
        }
        if (AppUtils.isLayoutRtl()) {
            // Rounded to the nearest step: with the track from 12 to 388 and maxProgress 100, x =
            // 106 gives 25 in left-to-right layout and 75 in right-to-left.
            progress = Math.round((backgroundRect.right - x) / backgroundRect.width() * maxProgress);//四舍五入
        } else {
            progress = Math.round((x - backgroundRect.left) / backgroundRect.width() * maxProgress);
        }
        setThumbRect();
        invalidate();
        // Passes fromUser as true, unlike the public setter.
        if (listener != null) listener.onProgressChanged(this, progress, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked on every dispatched event, so scrolling parents cannot take over the gesture while
        // the bar is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);//拖动seek条，不可滚动父控件
        return super.dispatchTouchEvent(event);
    }


    public void setDoubleOri(boolean doubleOri) {
        isDoubleOri = doubleOri;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Programmatic path: the value is not clamped, the listener fires with fromUser false, and it
     * fires even when the value has not changed.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        setThumbRect();
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, false);
    }

    /**
     * Inverse of the touch mapping: progress 25 of 100 on the track from 12 to 388 puts the centre
     * at 12 + 0.25 × 376 = 106. The thumb and shadow rects are squares centred on the track, and
     * thumbRect doubles as the hit area for drags.
     */
    public void setThumbRect() {
        float left;
        if (AppUtils.isLayoutRtl()) {
            left = backgroundRect.left + (1 - progress * 1.0f / maxProgress) * backgroundRect.width();
        } else {
            left = backgroundRect.left + (progress * 1.0f / maxProgress) * backgroundRect.width();
        }
        int centerX = (int) left;
        int centerY = backgroundRect.centerY();
        thumbRect.set(centerX - thumbRadius, centerY - thumbRadius, centerX + thumbRadius, centerY + thumbRadius);
        thumbShadowRect.set(centerX - thumbShadowRadius, centerY - thumbShadowRadius, centerX + thumbShadowRadius, centerY + thumbShadowRadius);
    }

    public int getProgress() {
        return progress;
    }

}
