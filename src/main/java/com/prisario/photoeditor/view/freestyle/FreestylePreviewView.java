/*
 * Renders a square thumbnail of a Template, with each LayoutInfo shown as a white filled path with
 * an outline, over a background that turns the theme color when the view is selected. Paths are
 * rebuilt from the current size whenever the template or the size changes, and onDraw only replays
 * them.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.widget.library.DensityUtil;
import shape.LayoutShapeFactory;
import shape.SvgShape;
import theme.ThemeColor;
import app.res.IdRes;

import java.util.ArrayList;
import java.util.List;

public class FreestylePreviewView extends View {
    private Template template;
    private List<Path> paths;
    private Paint paint;
    private float scale;
    private int selectedColor;
    private int defaultColor;

    public FreestylePreviewView(Context context) {
        this(context, null);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paths = new ArrayList<>();
        // Shared factor: initPath multiplies coordinates by it and onDraw divides the canvas by
        // it, so both sides must use the same value.
        scale = 4.0f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultColor = 0xff3b3b3b;
        selectedColor = ThemeColor.getColor(context, IdRes.recyclerId);
    }

    private void initPath() {
        paths.clear();
        // With no template, paths stays empty and onDraw returns early.
        if (template == null) return;
        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            float width;
            float height;
            // Width is a fraction of the view width, e.g. size 0.5 on a 200px view gives 100px;
            // type 0 takes its aspect from the preview ratio (ratio 2 gives 50px height), and
            // other types use the SVG shape's own width-to-height ratio.
            if (layoutInfo.getType() == 0) {
                width = getWidth() * layoutInfo.getSize();
                height = width / layoutInfo.getPreviewRatio();
            } else {
                SvgShape svgShape = LayoutShapeFactory.getShape(getContext(), layoutInfo.getType());
                float ratio = svgShape.getWidth() / svgShape.getHeight();
                width = getWidth() * layoutInfo.getSize();
                height = width / ratio;
            }

            // Paths are built at an enlarged scale and drawn scaled down for smoother edges
            RectF rectF = new RectF();
            // Centers are fractions of the view size; e.g. 0.5 on a 200px view is 100, which
            // becomes 400 in the scaled rectangle.
            float centerX = layoutInfo.getCenterX() * getWidth();
            float centerY = layoutInfo.getCenterY() * getHeight();
            rectF.set((centerX - width / 2) * scale, (centerY - height / 2) * scale,
                    (centerX + width / 2) * scale, (centerY + height / 2) * scale);
            Matrix matrix = new Matrix();
            // Rotating about the rectangle's center in scaled space turns the shape in place.
            matrix.setRotate(layoutInfo.getRotate(), rectF.centerX(), rectF.centerY());
            Path path = new Path();
            path.addPath(LayoutShapeFactory.createPath(getContext(), layoutInfo.getType(), rectF, layoutInfo.getRadius()), matrix);
            paths.add(path);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(template == null) return;
        canvas.drawColor(isSelected() ? selectedColor : defaultColor);
        canvas.save();
        canvas.scale(1.0f / scale, 1.0f / scale);
        for (Path path : paths) {
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            // The stroke width is in scaled space, so 6dp shows as 1.5dp after the 1/4 canvas
            // scale.
            paint.setColor(isSelected() ? selectedColor : defaultColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 6));
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller default size, forcing a square; e.g. 300x200 available gives
        // 200x200, and an UNSPECIFIED spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Path positions depend on width and height, so a resize rebuilds them.
        initPath();
    }

    public void setTemplate(Template template) {
        this.template = template;
        initPath();
        invalidate();
    }

}
