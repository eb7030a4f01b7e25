/*
 * Draws one GradientDrawable that fills the view, which is measured as a square of its smaller
 * side. Every setter stores its value, rebuilds the drawable through setDrawable and invalidates.
 * onSizeChanged rebuilds it again because the radial radius, the oval corner radius and the bounds
 * all read the current width and height, which are still zero when the constructor first runs.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.widget.library.DensityUtil;

import utils.GradientUtils;

public class ColorGradientButton extends View {
    private final GradientDrawable drawable;
    /**
     * Stays 0 until set, which is GradientDrawable.LINEAR_GRADIENT.
     */
    private int gradientType;
    private int orientation;
    private int shape = GradientDrawable.RECTANGLE; // 矩形，圆形
    private int radius;
    private int[] colors;

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        radius = DensityUtil.dp2px(getContext(), 4f);
        colors = new int[]{Color.WHITE, Color.BLACK}; // 渐变色
        setDrawable();
    }

    private void setDrawable() {
        drawable.setGradientType(gradientType);
        // The stored int is converted by GradientUtils each time the drawable is rebuilt.
        drawable.setOrientation(GradientUtils.getOrientation(orientation));
        drawable.setColors(colors);
        // Radial gradients start at the bottom center and spread over a radius equal to the width,
        // so on a 100 px square the colors reach the top edge.
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            drawable.setGradientCenter(0.5f, 1);
            drawable.setGradientRadius(getWidth());
        } else {
            drawable.setGradientCenter(0.5f, 0.5f);
        }

        // The shape is never passed to the drawable; an oval comes from a corner radius of half
        // the width, which rounds the square bounds into a circle, e.g. width 80 gives radius 40.
        if (shape == GradientDrawable.OVAL) {
            drawable.setCornerRadius((int) (getWidth() / 2f));
        } else {
            drawable.setCornerRadius(radius);
        }

        drawable.setBounds(0, 0, getWidth(), getHeight());
    }


    @Override
    public void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the offered sizes, then measures again with both forced EXACTLY to the smaller
        // one: an offer of 200 by 120 yields 120 by 120.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setDrawable();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        setDrawable();
        invalidate();
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
        setDrawable();
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setDrawable();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setDrawable();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setDrawable();
        invalidate();
    }
}
