/*
 * Draws guide overlays for the collage bound through bindCollageView, reading its state on every
 * draw. While the collage is adjusting, it outlines every area with a dashed, themed stroke. For
 * the current area it draws short bars on the snapped axes during action 2, and during action 5 it
 * draws a cross from the center to each edge when rotation is snapped. Nothing is drawn until a
 * collage is bound.
 */
package com.prisario.photoeditor.view.collage;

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

public class CollageGuideLineView extends View {

    private Drawable lineH;
    private Drawable lineV;
    private CollageView collageView;
    private Paint linePaint;
    private int lineLength;

    public CollageGuideLineView(Context context) {
        this(context, null);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineLength = DensityUtil.dp2px(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, IdRes.recyclerId));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        // Dashes of 10px followed by 5px gaps, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = ThemeColor.getDrawable(context, DrawableRes.guideLineVertical);
        lineH = ThemeColor.getDrawable(context, DrawableRes.guideLineHorizontal);
        // The LightingColorFilter multiplies each channel by the theme color and adds nothing,
        // tinting both guide drawables to match the dashed paint.
        lineV.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
        lineH.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, IdRes.recyclerId), 0));
    }

    public void bindCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (collageView == null) {
            return;
        }
        // Outlines are drawn before the current-area check, so they still show when no area is
        // selected.
        if (collageView.isAdjusting()) { //调整时显示所有区域的边框
            for (CollagePiece collagePiece : collageView.getCollageLayout().getAreas()) {
                canvas.drawPath(collagePiece.getPath(), linePaint);
            }
        }
        if (collageView.getCurrentArea() == null) {
            return;
        }
        CollagePiece collagePiece = collageView.getCurrentArea();

        // Each snapped axis gets two 10px-wide bars of lineLength, drawn inward from opposite
        // edges of the area's bounds along its center line. One drawable serves both bars by
        // resetting its bounds between draws.
        if (collageView.getAction() == 2) {
            if (collagePiece.isSnappedX()) {
                lineV.setBounds((int) collagePiece.getBounds().centerX() - 5, (int) collagePiece.getBounds().top,
                        (int) collagePiece.getBounds().centerX() + 5, (int) collagePiece.getBounds().top + lineLength);
                lineV.draw(canvas);
                lineV.setBounds((int) collagePiece.getBounds().centerX() - 5, (int) collagePiece.getBounds().bottom - lineLength,
                        (int) collagePiece.getBounds().centerX() + 5, (int) collagePiece.getBounds().bottom);
                lineV.draw(canvas);
            }
            if (collagePiece.isSnappedY()) {
                lineH.setBounds((int) collagePiece.getBounds().left, (int) collagePiece.getBounds().centerY() - 5,
                        (int) collagePiece.getBounds().left + lineLength, (int) collagePiece.getBounds().centerY() + 5);
                lineH.draw(canvas);
                lineH.setBounds((int) collagePiece.getBounds().right - lineLength, (int) collagePiece.getBounds().centerY() - 5,
                        (int) collagePiece.getBounds().right, (int) collagePiece.getBounds().centerY() + 5);
                lineH.draw(canvas);
            }
        }
        if (collageView.getAction() == 5) {
            // Four lines run from the center to the middle of each bound edge, forming a cross
            // that marks the snapped rotation.
            if (collagePiece.isRotationSnapped()) {
                canvas.drawLine(collagePiece.getBounds().centerX(), collagePiece.getBounds().centerY(),
                        collagePiece.getBounds().left, collagePiece.getBounds().centerY(), linePaint);
                canvas.drawLine(collagePiece.getBounds().centerX(), collagePiece.getBounds().centerY(),
                        collagePiece.getBounds().centerX(), collagePiece.getBounds().top, linePaint);

                canvas.drawLine(collagePiece.getBounds().centerX(), collagePiece.getBounds().centerY(),
                        collagePiece.getBounds().right, collagePiece.getBounds().centerY(), linePaint);
                canvas.drawLine(collagePiece.getBounds().centerX(), collagePiece.getBounds().centerY(),
                        collagePiece.getBounds().centerX(), collagePiece.getBounds().bottom, linePaint);
            }
        }
    }
}
