/*
 * Draws a square card button with a themed icon centred in it and, when enabled, a coloured band
 * along the bottom edge that carries a short white text label. Measuring forces the view to be
 * square. A size change places the icon and the band. Drawing paints both over the card's own
 * content. setShowAd switches the band on or off and redraws.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.widget.library.DensityUtil;

import theme.ThemeColor;
import app.res.DrawableRes;
import app.res.IdRes;

public class AiSegmentButton extends CardView {

    private RectF textBgRect = new RectF();

    private Rect textRect = new Rect();

    /**
     * Label drawn inside the bottom band. Its bounds are measured again on every draw, so changing
     * it needs no other update.
     */
    private String text = "AD";

    private Drawable iconDrawable;

    private Paint textBgPaint;
    private TextPaint textPaint;
    private boolean showAd;

    public AiSegmentButton(@NonNull Context context) {
        this(context, null);
    }

    public AiSegmentButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSegmentButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconDrawable = ThemeColor.getDrawable(getContext(), DrawableRes.svg_cutout_ai_menu);

        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setColor(ThemeColor.getColor(getContext(), IdRes.recyclerId));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 10dp text, centred horizontally on the x passed to drawText.
        textPaint.setTextSize(DensityUtil.dp2pxFloat(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The card content is drawn first so that the icon and the band land on top of it.
        super.dispatchDraw(canvas);
        iconDrawable.draw(canvas);
        if (showAd) {
            canvas.drawRect(textBgRect, textBgPaint);
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // drawText takes a baseline, so adding half the measured text height to the band's
            // centre line puts the glyphs roughly in its vertical middle.
            canvas.drawText(text, textBgRect.centerX(), textBgRect.centerY() + textRect.height() / 2f, textPaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side is first measured against the parent's limits. The card is then measured again
        // with the smaller side for both, so 120 x 80 px becomes 80 x 80.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = DensityUtil.dp2px(getContext(), 32);
        // Centres a 32dp square icon. On a 60 px view with a 32 px icon, the bounds run from 14 to
        // 46 on both axes.
        iconDrawable.setBounds((int) ((w - size) / 2f), (int) ((h - size) / 2f), (int) ((w + size) / 2f), (int) ((h + size) / 2f));
        // The label band spans the full width and the bottom 14dp.
        textBgRect.set(0, h - DensityUtil.dp2px(getContext(), 14), w, h);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        invalidate();
    }

}
