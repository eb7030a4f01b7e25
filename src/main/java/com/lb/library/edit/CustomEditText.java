/*
 * Draws a filled bar along the bottom of an editable text field, after the normal text drawing.
 * The constructor reads the bar height, colour and two flags from XML attributes, enlarges the
 * bottom padding so text is not covered by the bar, and sets up the shared paint. onDraw reuses
 * that paint, taking its colour from the current text colour while auto colour is on. The setters
 * change the same fields and paint and then request a redraw.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.widget.library.DensityUtil;
import com.widget.library.StyleableIds;

public class CustomEditText extends AppCompatEditText {
    /**
     * 下划线颜色，默认白色
     */
    private int mUnderlineColor = 0xffffffff;
    /**
     * 是否使用当前文本颜色作为下划线颜色
     */
    private boolean mUnderlineAutoColor = true;
    /**
     * 是否根据下划线高度自动设置底部补白位置
     */
    private boolean mUnderlineAutoPaddingBottom = true;
    /**
     * 下划线
     */
    private final Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mUnderlineHeight;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the default height: it is passed as the fallback below, so it stays in force
        // when the attribute is absent.
        mUnderlineHeight = DensityUtil.dp2px(context, 1.0f);
        if (attrs != null) {
            TypedArray attrsType = getResources().obtainAttributes(attrs, StyleableIds.attrsCursor);
            mUnderlineHeight = attrsType.getDimensionPixelOffset(StyleableIds.modeCrop, mUnderlineHeight);
            mUnderlineColor = attrsType.getColor(StyleableIds.modeCenter, 0xffffffff);
            mUnderlineAutoColor = attrsType.getBoolean(StyleableIds.modeUnset, true);
            mUnderlineAutoPaddingBottom = attrsType.getBoolean(StyleableIds.modeFit, true);
            // A TypedArray has to be recycled once read; every value is copied into fields first.
            attrsType.recycle();
        }
        //底部补白不足下划线高度时补齐
        if (mUnderlineAutoPaddingBottom && getPaddingBottom() < mUnderlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mUnderlineHeight);
        }
        mPaint.setStrokeWidth(mUnderlineHeight);
        mPaint.setColor(mUnderlineColor);
    }
    @Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of zero or less skips the bar entirely, so setUnderlineHeight(0) hides it.
        if (mUnderlineHeight > 0) {
            if (mUnderlineAutoColor) {
                // The text colour is read again on every frame, so the bar follows colour changes
                // such as focus or enabled states.
                mPaint.setColor(getCurrentTextColor());
            }
            //坐标原点为左上角
            int startX = 0;
            mRect.set(startX, 0, getWidth(), mUnderlineHeight);
            //移动到控件底部的下划线位置
            mRect.offsetTo(getScrollX(), getScrollY() + getHeight() - mUnderlineHeight);
            canvas.drawRect(mRect, mPaint);
        }
    }

    public void setUnderlineAutoColor(boolean autoColor) {
        mUnderlineAutoColor = autoColor;
        if (!autoColor) {
            // onDraw may have left the text colour in the paint, so the stored colour is put back.
            mPaint.setColor(mUnderlineColor);
        }
        postInvalidate();
    }

    public void setUnderlineColor(int color) {
        this.mUnderlineColor = color;
        mPaint.setColor(color);
        // An explicit colour turns auto colour off; otherwise onDraw would overwrite it on the
        // next frame.
        mUnderlineAutoColor = false;
        postInvalidate();
    }

    public void setUnderlineHeight(int height) {
        // Only the drawn bar height changes here; the padding and the stroke width set in the
        // constructor keep their values.
        this.mUnderlineHeight = height;
        postInvalidate();
    }
}
