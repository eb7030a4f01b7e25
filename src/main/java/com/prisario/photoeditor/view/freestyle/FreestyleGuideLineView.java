/*
 * Draws snapping guides over the current layout of a bound FreeStyleView: center markers at the
 * edges while moving, dashed alignment lines while zooming a size-aligned layout, and an optional
 * 6x6 grid during either gesture. It only reads the bound view's action and layout state and draws
 * nothing until bindFreestyleView has been called and a current layout exists. The grid preference
 * is read once, in the constructor.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.editor.AppSettings;
import app.res.DrawableRes;
import app.res.IdRes;
import com.widget.library.DensityUtil;
import theme.ThemeColor;
import com.widget.library.ColorUtil;

public class FreestyleGuideLineView extends View {

    /**
     * Length of each center marker, measured inward from a view edge.
     */
    private int lineLength;
    private Drawable lineV;
    private Drawable lineH;
    private Paint linePaint;
    private Paint gridPaint;
    private FreeStyleView freeStyleView;

    private boolean isShowGridGuideLines;

    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isShowGridGuideLines = AppSettings.getInstance().isShowGridGuideLines();
        lineLength = DensityUtil.dp2px(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, IdRes.recyclerId));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        // Dashes of 10px with 5px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 153 of 255 alpha gives 60% white; the shadow's 51 gives 20% black.
        gridPaint.setColor(ColorUtil.setAlphaComponent(0xffffffff, 153));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setShadowLayer(1, 1, 1, ColorUtil.setAlphaComponent(0xff000000, 51));
        gridPaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));

        lineV = ThemeColor.getDrawable(context, DrawableRes.vLine);
        lineH = ThemeColor.getDrawable(context, DrawableRes.hLine);
        // A LightingColorFilter with zero add multiplies each channel by the theme color, so white
        // line artwork takes on that color.
        lineV.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
        lineH.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        this.freeStyleView = freeStyleView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both the bound view and its current layout are required; if either is missing the
        // overlay stays blank.
        if (freeStyleView == null) return;
        if (freeStyleView.getCurrentLayout() == null) return;
        FreestyleLayout currentLayout = freeStyleView.getCurrentLayout();
        int x = (int) (getWidth() / 2.0f);
        int y = (int) (getHeight() / 2.0f);
        if (freeStyleView.getAction() == FreestyleAction.MOVE) {
            // Center markers at the view edges while the layout is snapped to the center
            if (currentLayout.isHorizontalCenter()) {
                // Vertical marker, 10px wide around x, drawn lineLength tall at the top edge and
                // again at the bottom edge; the horizontal markers below mirror this at the left
                // and right edges.
                lineV.setBounds(x - 5, 0, x + 5, lineLength);
                lineV.draw(canvas);
                lineV.setBounds(x - 5, getHeight() - lineLength, x + 5, getHeight());
                lineV.draw(canvas);
            }
            if (currentLayout.isVerticalCenter()) {
                lineH.setBounds(0, y - 5, lineLength, y + 5);
                lineH.draw(canvas);
                lineH.setBounds(getWidth() - lineLength, y - 5, getWidth(), y + 5);
                lineH.draw(canvas);
            }
        }
        // Dashed lines start at the layout's first point (indices 0 and 1) and run along its row
        // to the aligned x values at indices 0 and 6, and along its column to the aligned y values
        // at indices 1 and 7.
        if (freeStyleView.getAction() == FreestyleAction.ZOOM && currentLayout.isSizeAligned()) {
            float[] float1 = currentLayout.getPoints();
            float[] float2 = currentLayout.getAlignedPoints();
            canvas.drawLine(float1[0], float1[1], float2[0], float1[1], linePaint);
            canvas.drawLine(float1[0], float1[1], float1[0], float2[1], linePaint);
            canvas.drawLine(float1[0], float1[1], float2[6], float1[1], linePaint);
            canvas.drawLine(float1[0], float1[1], float1[0], float2[7], linePaint);
        }

        if (isShowGridGuideLines && (freeStyleView.getAction() == FreestyleAction.MOVE || freeStyleView.getAction() == FreestyleAction.ZOOM)) {
            // i runs 0 to 6 inclusive, giving seven lines per axis including both edges and
            // splitting the view into 6x6 cells; e.g. width 600 puts vertical lines at 0, 100,
            // ..., 600.
            for (int i = 0; i <= 6; i++) {
                float xValue = i / 6.0f * getWidth();
                float yValue = i / 6.0f * getHeight();
                canvas.drawLine(0, yValue, getWidth(), yValue, gridPaint);
                canvas.drawLine(xValue, 0, xValue, getHeight(), gridPaint);
            }
        }
    }

}
