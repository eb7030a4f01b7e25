/*
 * Draws a square colour swatch button in one of four styles: a "none" icon on the theme
 * background, a colour-picker icon tinted for contrast, a transparency checkerboard, or a plain
 * filled colour. The shape is a rounded rectangle or a circle, inset by a half-dp border, and is
 * kept in regionPath. That path is rebuilt on size, radius and shape changes, and every style
 * fills or clips to it. setTheme and setColor set the icon tints, so the tints reflect whatever
 * style and theme were current when those were called.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.widget.library.DensityUtil;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import res.ColorIds;
import app.res.DrawableRes;

public class ColorButton extends View {

    private int theme = 0; // 0为白色主题,1为黑色主题
    private int shape = 0; // 悬浮按钮的形状，普通圆角矩形为0，圆形为1
    private int style = 3; // 颜色展示类型：0无、1带有选择器、2透明底图网格、3带有颜色值

    private int radius; // 圆角矩形圆角的弧度
    private int color; // 显示的颜色值
    private boolean isPickerColor; // 是否是选取器选择的颜色
    /**
     * Cell side of the checkerboard: 4dp in pixels.
     */
    private final int colorSpace;
    private final Path regionPath = new Path(); // 裁剪区域路径
    private final Drawable noneDrawable; // 无的图标
    private final Drawable pickerDrawable; // 颜色选择器的图标
    private final Pair<Integer, Integer> colorPair = new Pair<>(Color.WHITE, 0xFFD8D8D8); // 透明底图网格的两种颜色
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        radius = DensityUtil.dp2px(context, 4.0F);
        colorSpace = DensityUtil.dp2px(context, 4.0F);
        noneDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_color_none);
        pickerDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_color_picker);
        // Theme first, so the none icon gets its tint, then white as the default colour. style is
        // still 3 here, so setColor leaves the picker icon untinted.
        setTheme(0);
        setColor(Color.WHITE, false);
    }

    private void setShapeRegionPath() {
        int borderWidth = DensityUtil.dp2px(getContext(), 0.5f); // 描边宽度
        // 圆形就把path设置为圆形区域，普通就把path设置为圆角矩形区域
        if (shape == 0) {
            // 普通按钮的 0.5f 为描边，损失了一个像素宽度的内容
            RectF rect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
            // reset before adding, so repeated size or radius changes do not stack shapes in the
            // path.
            regionPath.reset();
            regionPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        } else {
            regionPath.reset();
            // The circle's radius is half the width; onMeasure keeps the view square, so it also
            // fits the height.
            regionPath.addCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - borderWidth, Path.Direction.CCW);
        }
    }

    public int getColor() {
        return color;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (style == 0) { // 无颜色的样式
            paint.setStyle(Paint.Style.FILL);
            // Fills the shape with the theme background, then draws the icon over it within the
            // bounds set in onSizeChanged.
            paint.setColor(ContextCompat.getColor(getContext(), theme == 0 ? ColorIds.color_bg_white_theme : ColorIds.color_bg_black_theme));
            canvas.drawPath(regionPath, paint);
            noneDrawable.draw(canvas);
        } else if (style == 2) {
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.clipPath(regionPath);
            // Cells start at multiples of colorSpace, so (x + y) % (2 * colorSpace) is 0 exactly
            // when column plus row is even. With colorSpace 4: (0,0) and (4,4) are white, while
            // (4,0) and (0,4) are grey. Edge cells may overrun the view; the clip trims them to
            // the shape.
            for (int x = 0; x < getWidth(); x = x + colorSpace) {
                for (int y = 0; y < getHeight(); y = y + colorSpace) {
                    paint.setColor((x + y) % (colorSpace * 2) == 0 ? colorPair.first : colorPair.second);
                    canvas.drawRect(x, y, x + colorSpace, y + colorSpace, paint);
                }
            }
            canvas.restore();
        } else if (style == 1) {
            paint.setStyle(Paint.Style.FILL);
            // A colour not set by the picker shows only the theme background behind the picker
            // icon.
            paint.setColor(isPickerColor ? color : ContextCompat.getColor(getContext(), theme == 0 ? ColorIds.color_bg_white_theme : ColorIds.color_bg_black_theme));
            canvas.drawPath(regionPath, paint);
            pickerDrawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(regionPath, paint);
            // A white swatch gets a 1dp outline in the theme background colour, so its edge is
            // drawn.
            if (color == Color.WHITE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0F));
                paint.setColor(ContextCompat.getColor(getContext(), theme == 0 ? ColorIds.color_bg_white_theme : ColorIds.color_bg_black_theme));
                canvas.drawPath(regionPath, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the default size for each axis, then remeasures both as the smaller one, forcing a
        // square; e.g. 60 by 40 becomes 40 by 40.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setShapeRegionPath();
        // Icons fill the middle half: for w = 48, ph = 12 and the bounds run from 12 to 36.
        int ph = w / 4;
        noneDrawable.setBounds(ph, ph, w - ph, h - ph);
        pickerDrawable.setBounds(ph, ph, w - ph, h - ph);
    }

    /**
     * @param color The color value to draw this view with.
     * @param isPickerColor 是否是颜色选择器选取的颜色值
     */
    public void setColor(int color, boolean isPickerColor) {
        this.color = color;
        this.isPickerColor = isPickerColor;
        if (style == 1) {
            if (isPickerColor) {
                // A LightingColorFilter with multiply 1 all but zeroes the icon's RGB and adds the
                // given colour, turning the icon that colour. A dark pick (luminance under 0.5)
                // gets a white icon, a light one a black icon. The tint is set only while style is
                // 1, so setStyle(1) has to come before setColor.
                pickerDrawable.setColorFilter(new LightingColorFilter(1, ColorUtils.calculateLuminance(color) < 0.5 ? Color.WHITE : Color.BLACK));
            } else {
                pickerDrawable.setColorFilter(new LightingColorFilter(1, theme == 0 ? Color.WHITE :
                        ContextCompat.getColor(getContext(), ColorIds.color_icon_black_theme)));
            }
        }
        invalidate();
    }

    /**
     * 可以设置普通按钮的圆角弧度，单位像素
     * @param radius 圆角弧度
     */
    public void setRectangleRadius(int radius) {
        this.radius = radius;
        // Rebuilds the path at once. Before the first layout the width is 0, and the path is
        // rebuilt again in onSizeChanged.
        setShapeRegionPath();
        invalidate();
    }

    /**
     * 可以设置当前按钮的形状
     * @param shape 形状标识,0为普通的圆角矩形，1为圆形
     */
    public void setShape(int shape) {
        this.shape = shape;
        setShapeRegionPath();
        invalidate();
    }

    /**
     * 可以设置当前按钮的颜色展示类型
     * @param style 0、无颜色样式，1、带有选择器样式，2、带有像素网格样式，3、带有展示颜色值的样式
     */
    public void setStyle(int style) {
        this.style = style;
        // Changes only which drawing branch runs; icon tints set earlier are kept.
        invalidate();
    }

    /**
     * @param theme 可以设置不同的主题，0为白色主题 1为黑色主题
     */
    public void setTheme(int theme) {
        this.theme = theme;
        // Only the none icon is re-tinted; the picker icon keeps its tint until the next setColor.
        noneDrawable.setColorFilter(new LightingColorFilter(1, theme == 0 ? Color.WHITE : ContextCompat.getColor(getContext(), ColorIds.color_icon_black_theme)));
        invalidate();
    }
}
