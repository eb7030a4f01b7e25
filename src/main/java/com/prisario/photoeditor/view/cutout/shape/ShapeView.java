/*
 * Draws one filled path, which ShapePaths builds from the ShapeEntity's type and its radius over
 * the view's bounds, and forces the view to be square. The path is rebuilt when the entity or the
 * size changes. setSelect switches the fill between a theme colour and gray.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;

import com.widget.library.DensityUtil;

import app.res.IdRes;
import shape.ShapePaths;
import theme.ThemeColor;

public class ShapeView extends View {

    private Paint paint;
    private Path path;
    private RectF viewRect;
    /**
     * Non-null from the start, so initPath can run from onSizeChanged even if setShapeEntity is
     * never called.
     */
    private ShapeEntity shapeEntity = new ShapeEntity(0, 0);

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        // Rebuilds the path at once and invalidates, so the new shape shows on the next frame.
        initPath();
        invalidate();
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        path = new Path();
        viewRect = new RectF();
    }

    /**
     * Reads viewRect, which stays empty until onSizeChanged. A call before layout builds the shape
     * over a zero rect, and the first onSizeChanged replaces it. The radius goes through
     * DensityUtil.dp2px before it reaches ShapePaths.
     */
    private void initPath() {
        // addPath appends, so without this reset every rebuild would stack the new shape on top of
        // the old ones.
        path.reset();
        Path shape = ShapePaths.buildShape(shapeEntity.getType(), viewRect,
                DensityUtil.dp2px(getContext(), shapeEntity.getRadius()));
        path.addPath(shape);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A first pass with the default sizes only finds the space offered. For example, 300x200
        // gives rectW 200, and the EXACTLY specs make super.onMeasure override the first result
        // with 200x200.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        // 保持正方形
        int rectW = Math.min(childWidthSize, childHeightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(rectW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rectW, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Origin-based bounds, so the shape covers the whole square.
        viewRect.set(0, 0, w, h);
        initPath();
    }

    public void setSelect(boolean select) {
        // Only the paint changes; the path is kept, so a redraw is enough.
        paint.setColor(select ? ThemeColor.getColor(getContext(), IdRes.recyclerId) : Color.GRAY);
        invalidate();
    }
}
