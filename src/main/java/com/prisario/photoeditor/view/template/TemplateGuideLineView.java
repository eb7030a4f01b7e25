/*
 * Overlay that draws alignment guides around a bound TemplateView, based on flags that view
 * reports. Its coordinates are used as given on this canvas, so the guides line up only when this
 * view shares the origin of the template view's parent. Nothing is drawn until a view is bound,
 * and the guides update only when this view is invalidated.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.widget.library.DensityUtil;

import theme.ThemeColor;

import app.res.DrawableRes;
import app.res.IdRes;

public class TemplateGuideLineView extends View {

    public TemplateGuideLineView(Context context) {
        this(context, null);
    }

    public TemplateGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineLength = DensityUtil.dp2px(context, 50f);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, IdRes.recyclerId));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2f));
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = ThemeColor.getDrawable(context, DrawableRes.lineVertical);
        lineH = ThemeColor.getDrawable(context, DrawableRes.lineHorizontal);
        // LightingColorFilter with an add of 0 multiplies each channel by the theme colour,
        // tinting both drawables with it.
        lineV.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
        lineH.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
    }

    /**
     * Redraws so that the guides for the new view appear without waiting for another invalidate.
     */
    public void bindTemplateView(TemplateView templateView) {
        this.templateView = templateView;
        invalidate();
    }

    private TemplateView templateView;
    private Paint linePaint;
    private Drawable lineV, lineH;
    private int lineLength;

    @Override
    public void onDraw(Canvas canvas) {
        if (templateView == null) return;
        // The centre is taken from the view's layout bounds, in its parent's coordinates. It does
        // not include any translation or rotation applied to that view.
        float centerX = templateView.getLeft() + templateView.getWidth() / 2f;
        float centerY = templateView.getTop() + templateView.getHeight() / 2f;
        if(templateView.isMove()) {
            if (templateView.isCenterX()) {
                // Each mark is a quarter of the view's height long, recomputed on every draw, so
                // the marks follow the view's size. The horizontal marks below use a quarter of
                // its width in the same way.
                lineLength = templateView.getHeight() / 4;
                lineV.setBounds((int) (centerX - 5), (int) templateView.getTop(), (int) (centerX + 5), (int) (templateView.getTop() + lineLength));
                lineV.draw(canvas);
                lineV.setBounds((int) (centerX - 5), templateView.getBottom() - lineLength, (int) (centerX + 5), templateView.getBottom());
                lineV.draw(canvas);
            }
            if (templateView.isCenterY()) {
                lineLength = templateView.getWidth() / 4;
                lineH.setBounds((int) (templateView.getLeft()), (int) (centerY - 5), (int) (templateView.getLeft() + lineLength), (int) (centerY + 5));
                lineH.draw(canvas);
                lineH.setBounds((int) (templateView.getRight() - lineLength), (int) (centerY - 5), (int) (templateView.getRight()), (int) (centerY + 5));
                lineH.draw(canvas);
            }
        }
        // Dashed lines from the centre to each edge form a cross across the template view's
        // bounds.
        if (templateView.isZoom() && templateView.isCenterRotate()) {
            canvas.drawLine(centerX, centerY, templateView.getLeft(), centerY, linePaint);
            canvas.drawLine(centerX, centerY, centerX, templateView.getTop(), linePaint);
            canvas.drawLine(centerX, centerY, templateView.getRight(), centerY, linePaint);
            canvas.drawLine(centerX, centerY, centerX, templateView.getBottom(), linePaint);
        }
    }
}
