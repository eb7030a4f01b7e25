/*
 * A square photo tile paints, in order, a background drawable inset by the padding, the image,
 * then, while selectCount is above zero, a translucent frame with an optional count badge, select
 * icon and remove icon, and last an optional bottom-start label. On ACTION_DOWN onTouchEvent
 * records whether the press hit the remove icon, and the click that follows routes to
 * onRemoveClick or onClick of the ItemClickListener; long presses go to onLongClick. The setters
 * only store values and do not invalidate, so callers must trigger a redraw themselves.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;
import com.welmerix.common.view.square.SquareImageView;

import app.res.DrawableRes;
import app.res.IdRes;

import androidx.core.content.ContextCompat;

public class PhotoItemView extends SquareImageView implements View.OnClickListener, View.OnLongClickListener {
    private ItemClickListener listener;
    private Drawable bgDrawable, removeIcon, selectIcon, startBottomTextBg;
    private GradientDrawable selectedFrame;
    /**
     * Zero or less means unselected; a positive value is the selection order shown in the badge.
     */
    private int selectCount;//选中次序数
    private boolean showSelectIcon;//显示选中图标
    private boolean showRemoveIcon;//显示移除图标
    private boolean showSelectText;//显示选中数目

    /**
     * Set on each ACTION_DOWN and read when the resulting click fires.
     */
    private boolean touchRemoveIcon; // 点击到移除图标了吗？

    private Rect textRect;
    private Paint textPaint;
    private int iconPadding, iconRadius; // 图标的padding
    private int padding;
    private int themeColor;

    private int textPadding, textRadius;

    private Paint startBottomTextPaint;
    private String startBottomText; // 左下角显示的文字
    private int startBottomTextPadding;

    public PhotoItemView(Context context) {
        this(context, null);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textRect = new Rect();
        padding = DensityUtil.dp2px(context, 1f);
        // One dp on every side; every overlay below is inset by this same value.
        setPadding(padding, padding, padding, padding);
        themeColor = ContextCompat.getColor(context, IdRes.recyclerId);
        iconPadding = DensityUtil.dp2px(context, 4f);
        iconRadius = DensityUtil.dp2px(context, 16f);

        selectedFrame = new GradientDrawable();
        // Translucent black darkens the photo under a 2 dp stroke in the theme color.
        selectedFrame.setColor(0x4D000000);
        selectedFrame.setStroke(DensityUtil.dp2px(context, 2f), themeColor);
        selectIcon = ContextCompat.getDrawable(context, DrawableRes.selectIcon);
        removeIcon = ContextCompat.getDrawable(context, DrawableRes.removeIcon);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPadding = DensityUtil.dp2px(context, 8f);
        textRadius = DensityUtil.dp2px(context, 12f);


        startBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startBottomTextPaint.setTextSize(DensityUtil.sp2px(context, 12f));
        startBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        startBottomTextPaint.setColor(ContextCompat.getColor(context, IdRes.searchViewId));
        startBottomTextPaint.setTypeface(Typeface.SANS_SERIF);
        startBottomTextPadding = DensityUtil.dp2px(context, 4f);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setShowSelectIcon(boolean showSelectIcon) {
        this.showSelectIcon = showSelectIcon;
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
    }

    public void setSelectCount(int order) {
        this.selectCount = order;
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (touchRemoveIcon) {
                listener.onRemoveClick();
            } else {
                listener.onClick();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            listener.onLongClick();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bgDrawable != null) {
            // Drawn here rather than by View, because setBackground only stores the drawable.
            bgDrawable.setBounds(padding, padding, getWidth() - padding, getHeight() - padding);
            bgDrawable.draw(canvas);
        }
        super.onDraw(canvas);
        // 如果处于选中状态
        if (selectCount > 0) {
            selectedFrame.setBounds(padding, padding, getWidth() - padding, getHeight() - padding);
            selectedFrame.draw(canvas);
            if (showSelectText) {
                String text = String.valueOf(selectCount);
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                // One paint serves both: themed for the circle, then white for the number, so this
                // order decides both colors.
                textPaint.setColor(themeColor);
                // The badge center sits padding + textPadding + textRadius in from the
                // bottom-right corner, 1 + 8 + 12 = 21 dp.
                float centerX = getWidth() - padding - textPadding - textRadius;
                float centerY = getHeight() - padding - textPadding - textRadius;
                canvas.drawCircle(centerX, centerY, textRadius, textPaint);
                textPaint.setColor(Color.WHITE);
                // A baseline half the text height below the center roughly centers the digits in
                // the circle.
                canvas.drawText(text, centerX, centerY + textRect.height() / 2f, textPaint);
            }
            if (showSelectIcon) {
                // A 32 dp square (twice iconRadius) 4 dp inside the bottom-right corner, the same
                // corner as the count badge.
                selectIcon.setBounds(getWidth() - padding - iconPadding - iconRadius * 2, getHeight() - padding - iconPadding - iconRadius * 2
                        , getWidth() - padding - iconPadding, getHeight() - padding - iconPadding);
                selectIcon.draw(canvas);
            }
            if (showRemoveIcon) {
                // These bounds are also what onTouchEvent tests, and they are set only here, when
                // the item is selected and the icon shown.
                removeIcon.setBounds(padding + iconPadding, padding + iconPadding, padding + iconPadding + iconRadius * 2
                        , padding + iconPadding + iconRadius * 2);
                removeIcon.draw(canvas);
            }
        }
        if (!TextUtils.isEmpty(startBottomText)) {
            startBottomTextPaint.getTextBounds(startBottomText, 0, startBottomText.length(), textRect);
            if (startBottomTextBg != null) {
                // The box wraps the text bounds plus startBottomTextPadding on each side, anchored
                // to the bottom-start corner.
                startBottomTextBg.setBounds(padding, getHeight() - padding - textRect.height() - startBottomTextPadding * 2, padding + textRect.width() + startBottomTextPadding * 2, getHeight() - padding);
                startBottomTextBg.draw(canvas);
            }
            float centerX = padding + startBottomTextPadding + textRect.width() / 2f;
            float centerY = getHeight() - padding - startBottomTextPadding - textRect.height() / 2f;
            // Adding half the text height to centerY puts the baseline startBottomTextPadding
            // above the bottom inset.
            canvas.drawText(startBottomText, centerX, centerY + textRect.height() / 2f, startBottomTextPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hits need showRemoveIcon and are tested against whatever bounds onDraw last gave the
            // icon.
            touchRemoveIcon = showRemoveIcon && removeIcon.getBounds().contains((int) event.getX(), (int) event.getY());
        }
        // The superclass still gets the event so the click and long-click listeners fire.
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackground(Drawable bgDrawable) {
        // Skips the superclass, so the View keeps no background of its own; onDraw paints this one
        // inside the padding.
        this.bgDrawable = bgDrawable;
    }

    public void setOnPhotoItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowSelectText(boolean showSelectText) {
        this.showSelectText = showSelectText;
    }

    public void setStartBottomText(String startBottomText) {
        this.startBottomText = startBottomText;
    }

    public void setStartBottomTextBg(Drawable startBottomTextBg) {
        this.startBottomTextBg = startBottomTextBg;
    }

    public interface ItemClickListener {
        void onClick();

        void onLongClick();

        void onRemoveClick();
    }
}
