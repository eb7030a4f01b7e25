/*
 * A text view that paints itself as a pill filled with the checked or unchecked background color
 * and switches its text color with a checked flag. While the view is selected, it also draws a
 * small dot below itself. The flag is changed through setChecked, for example by RadioCustomGroup
 * through the Checkable interface. toggle never flips it directly but asks a CheckableGroup parent
 * to check this view's id. Selected is the standard View state and is separate from checked.
 */
package com.welmerix.common.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.library.DensityUtil;
import com.lantavel.common.CommonColors;
import com.lantavel.common.CommonStyleables;

import theme.ThemeColor;
import radio.Checkable;
import radio.CheckableGroup;

public class RadioTextView extends AppCompatTextView implements Checkable {
    // 未选择的文本颜色
    private int uncheckedTextColor;
    // 选择的文本颜色
    private int checkedTextColor;
    // 未选择的背景颜色
    private int uncheckedBgColor;
    // 选择的背景颜色
    private int checkedBgColor;
    // 未选择的选中下标颜色
    private int uncheckedSelectedIndicatorColor;
    // 选择的选中下标颜色
    private int checkedSelectedIndicatorColor;
    // 选中下标的半径
    private int indicatorRadius;
    // 与选中下标的间距
    private int indicatorSpace;

    /**
     * This starts false, so the constructor applies the unchecked colors.
     */
    private boolean isChecked;

    private GradientDrawable background;
    private Paint indicatorPaint;

    public RadioTextView(Context context) {
        this(context, null);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonStyleables.RadioTextView);
        uncheckedTextColor = typedArray.getColor(CommonStyleables.RadioTextView_uncheckedTextColor, Color.WHITE);
        checkedTextColor = typedArray.getColor(CommonStyleables.RadioTextView_checkedTextColor, Color.BLUE);
        uncheckedBgColor = typedArray.getColor(CommonStyleables.RadioTextView_uncheckedBgColor, Color.BLACK);
        checkedBgColor = typedArray.getColor(CommonStyleables.RadioTextView_checkedBgColor, Color.WHITE);
        uncheckedSelectedIndicatorColor = typedArray.getColor(CommonStyleables.RadioTextView_uncheckedSelectedIndicatorColor, Color.GRAY);
        checkedSelectedIndicatorColor = typedArray.getColor(CommonStyleables.RadioTextView_checkedSelectedIndicatorColor, Color.WHITE);
        // getDimension returns pixels, and the cast drops the fraction.
        indicatorRadius = (int) typedArray.getDimension(CommonStyleables.RadioTextView_indicatorRadius, DensityUtil.dp2px(getContext(), 2f));
        indicatorSpace = (int) typedArray.getDimension(CommonStyleables.RadioTextView_indicatorSpace, DensityUtil.dp2px(getContext(), 6f));
        typedArray.recycle();

        // This drawable is painted manually in onDraw rather than set as the view background.
        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(ThemeColor.getColor(getContext(), CommonColors.common_main_color_style));

        setCheckedStateForView(isChecked);
    }

    private void setCheckedStateForView(boolean isChecked) {
        setTextColor(isChecked ? checkedTextColor : uncheckedTextColor);
        background.setColor(isChecked ? checkedBgColor : uncheckedBgColor);

        // The drawable is not the view background, so changing its color does not redraw the view
        // without this call.
        invalidate();
    }

    @Override
    public int getId() {
        return super.getId();
    }

    /*************************************************************************************************************************/

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds and radius are reset on every draw to follow size changes. A height of 40 gives a
        // radius of 20, which makes round ends.
        background.setBounds(0, 0, getWidth(), getHeight());
        background.setCornerRadius(getHeight() / 2.0F);
        background.draw(canvas);

        // The text is drawn after the fill so it sits on top.
        super.onDraw(canvas);

        // 选中指示
        if (isSelected()) {
            indicatorPaint.setColor(isChecked ? checkedSelectedIndicatorColor : uncheckedSelectedIndicatorColor);
            // The center sits at height + indicatorSpace, for example 40 + 6 = 46. That is below
            // the view's own bounds, so the dot shows only where the parent lets children draw
            // outside them.
            canvas.drawCircle(getWidth() / 2f, getHeight() + indicatorSpace, indicatorRadius, indicatorPaint);
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Setting an equal value returns without recoloring or invalidating.
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            setCheckedStateForView(isChecked);
        }
    }

    @Override
    public void toggle() {
        // Without a CheckableGroup parent nothing happens. The group also ignores an id that is
        // already checked, so toggle never unchecks.
        ViewParent parent = getParent();

        if (parent instanceof CheckableGroup) {
            ((CheckableGroup) parent).check(getId());
        }
    }
}
