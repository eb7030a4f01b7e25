/*
 * A horizontal ruler of 51 tick marks, labeled every fifth tick from -25 to 25, slides under a
 * fixed dot at its center, and the value under the dot is the progress. onMeasure fixes the size
 * and calls initLineX to lay out the ticks at rest, onDraw shifts every tick by the current
 * progress, and horizontal drags in onTouchEvent change progress through updateProgress.
 * Programmatic changes go through setProgress, optionally animated. Every change is reported to
 * the SeekBarListener with a flag for whether it came from a drag, and right-to-left layout
 * mirrors both drag direction and drawn offset.
 */
package com.prisario.photoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import util.AppUtils;

import app.res.IdRes;
import com.widget.library.StyleableIds;

import androidx.core.content.ContextCompat;

public class CursorSeekBar extends View {

    /**
     * Rest positions filled by initLineX relative to the measured width; its length equals
     * lineNumber.
     */
    private float[] lineX;     //控件上的位置
    /**
     * Index 25 is the middle tick, so indices 0..50 stand for values -25..25; initLineX, onDraw
     * and the clamps all hardcode 25.
     */
    private int lineNumber = 51;     //小竖线的数量

    private float gradientStartX;
    private float gradientEndX;
    /**
     * 25 tick steps, the shift that brings an end tick to the center when progress reaches ±25.
     */
    private float maxDistance;

    private int lineWidth;     //小竖线的宽度
    private int lineSpacing;     //小竖线的间距
    private int lineHeight;     //小竖线的高度
    private int textHeight;     // 文字的高度
    private int indicatorHeight;     //游标的高度
    private int indicatorRadius;     //半径

    private Rect textRect;
    private Paint paint;
    private TextPaint textPaint;
    private String text;

    private float lastClickX;    // 上一次点击的位置
    private boolean isBoundGradient;    // 是否两边带渐变
    private float mProgress = 0; // 当前进度[-25, 25]
    private SeekBarListener listener;
    private ObjectAnimator animator;

    private int viewHeight, viewWidth;


    public CursorSeekBar(Context context) {
        this(context, null);
    }

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textRect = new Rect();
        lineX = new float[lineNumber];

        TypedArray t = context.obtainStyledAttributes(attrs, StyleableIds.CursorSeekBar);
        isBoundGradient = t.getBoolean(StyleableIds.CursorSeekBar_isBoundGradient, false);
        t.recycle();

        setBackground(null);
        textHeight = DensityUtil.dp2px(context, 15f);
        lineHeight = DensityUtil.dp2px(context, 20f);
        lineWidth = DensityUtil.dp2px(context, 1.5f);
        lineSpacing = DensityUtil.dp2px(context, 8f);
        indicatorHeight = DensityUtil.dp2px(context, 14f);
        indicatorRadius = DensityUtil.dp2px(context, 2.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 10f));
    }


    /**
     * Clamps to [-25, 25]. With animation the listener gets the target value at once, before the
     * ruler has moved; fromUser is false on both paths.
     */
    public void setProgress(float progress, boolean needAnim) {
        if (progress < -25) {
            progress = -25;
        }
        if (progress > 25) {
            progress = 25;
        }

        if (needAnim) {
            // The animator resolves its setter from the property name "progress", so it depends on
            // setProgress(float) keeping that name.
            animator = ObjectAnimator.ofFloat(this, "progress", mProgress, progress);
            animator.setDuration(200);
            animator.start();
            if (listener != null) {
                listener.onProgressChanged(this, progress, false);
            }
        } else {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(this, progress, false);
            }
        }
    }

    @SuppressLint("AnimatorKeep")
    private void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }


    private void initLineX() {
        // Ticks sit one step (lineWidth + lineSpacing) apart on both sides of the center tick at
        // half the width.
        lineX[25] = viewWidth / 2f;
        for (int i = 0; i < lineNumber; i++) {
            if (i < 25) {
                lineX[i] = lineX[25] - (25 - i) * (lineWidth + lineSpacing);
            } else if (i > 25) {
                lineX[i] = lineX[25] + (i - 25) * (lineWidth + lineSpacing);
            }
        }

        maxDistance = 25 * (lineSpacing + lineWidth);
        // The fully opaque band spans 10 steps either side of the center.
        gradientStartX = viewWidth / 2f - 10 * (lineSpacing + lineWidth);
        gradientEndX = viewWidth / 2f + 10 * (lineSpacing + lineWidth);
    }

    private void setPaintColor(float x) {
        if (!isBoundGradient) {
            paint.setColor(Color.WHITE);
            textPaint.setColor(Color.WHITE);
            return;
        }
        // The fade zone is a quarter of maxDistance, 6.25 steps. Just outside the band alpha drops
        // to one half and falls linearly to 0 at 6.25 steps out. The view edge is 15 steps from
        // center, 5 past the band, so the outermost visible ticks get (1 - 5/6.25) / 2 = 0.1.
        float gradientLength = maxDistance / 4f;
        float alpha;
        if (x <= gradientStartX - gradientLength) {
            alpha = 0;
        } else if (gradientStartX - gradientLength < x && x < gradientStartX) {
            float argoDistance = Math.abs(gradientStartX - x);
            alpha = (1 - argoDistance / gradientLength) / 2;
        } else if (gradientStartX <= x && x <= gradientEndX) {
            alpha = 1;
        } else if (gradientEndX < x && x < gradientEndX + gradientLength) {
            float argoDistance = Math.abs(x - gradientEndX);
            alpha = (1 - argoDistance / gradientLength) / 2;
        } else {
            alpha = 0;
        }
        int color = Color.argb((int) (alpha * 255), 255, 255, 255);
        paint.setColor(color);
        textPaint.setColor(color);
    }

    // 更新
    private void updateProgress(float offsetX) {
        // Since 100 / 2 / 25 = 2, a drag of one step changes progress by 2: dragging right one
        // step in left-to-right layout lowers progress by 2, and onDraw then moves the ticks two
        // steps right, twice as far as the finger.
        mProgress += -offsetX / 2 / maxDistance * 100 * (AppUtils.isLayoutRtl() ? -1 : 1);
        if (mProgress < -25) {
            mProgress = -25;
        }
        if (mProgress > 25) {
            mProgress = 25;
        }
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, mProgress, true);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < lineNumber; i++) {
            // The shift is progress times one step, so at progress 3 every tick moves three steps
            // left and tick 28, labeled 3, sits under the center dot.
            float lineX = this.lineX[i] - mProgress / 25 * maxDistance * (AppUtils.isLayoutRtl() ? -1 : 1);    // 最终绘制的lineX
            setPaintColor(lineX);
            float top, bottom;
            // Every fifth tick is long and labeled; the others cover only the middle half of the
            // tick band.
            if (i % 5 == 0) {
                int a = (AppUtils.isLayoutRtl() ? 25 - i : i - 25);
                // In right-to-left layout the sign is reversed and negative labels carry the minus
                // after the digits, e.g. "5-".
                text = (AppUtils.isLayoutRtl() && a < 0 ? Math.abs(a) + "-" : String.valueOf(a));
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                // The baseline is placed so the measured text bounds sit vertically centered in
                // the textHeight band.
                canvas.drawText(text, lineX, textHeight - (textHeight - textRect.height()) / 2f, textPaint);
                top = textHeight;
                bottom = textHeight + lineHeight;
            } else {
                top = textHeight + lineHeight / 4f;
                bottom = textHeight + lineHeight * 3 / 4f;
            }
            canvas.drawLine(lineX, top, lineX, bottom, paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), IdRes.recyclerId));
        // The dot stays at the horizontal center below the ticks whatever the progress.
        canvas.drawCircle(getWidth() / 2f, textHeight + lineHeight + indicatorHeight / 2f, indicatorRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The offered specs are overridden: width is always 30 steps and height is the text, tick
        // and indicator bands stacked. initLineX reruns because tick positions depend on this
        // width.
        viewWidth = (lineWidth + lineSpacing) * 30;
        viewHeight = textHeight + lineHeight + indicatorHeight;
        setMeasuredDimension(viewWidth, viewHeight);
        initLineX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastClickX = event.getX();
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - lastClickX;
                updateProgress(offsetX);
                // Moving lastClickX on each event makes every update use only the distance since
                // the previous event.
                lastClickX = event.getX();
                break;
            // A cancel is reported to the listener like a release.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public interface SeekBarListener {
        void onStartTrackingTouch(CursorSeekBar cursorSeekBar);

        void onStopTrackingTouch(CursorSeekBar cursorSeekBar);

        void onProgressChanged(CursorSeekBar cursorSeekBar, float progress, boolean fromUser);
    }
}
