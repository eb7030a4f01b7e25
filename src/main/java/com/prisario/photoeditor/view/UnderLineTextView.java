/*
 * Draws the text and, while the view is selected, a 2dp bar under it in the current text colour,
 * as wide as the text and centred.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.library.DensityUtil;

/**
 * A tab's title that is underlined in its text colour while selected.
 */
public class UnderLineTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = DensityUtil.dp2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            paint.setColor(getCurrentTextColor());
            // The bar is never wider than the view. In a 200px view with 120px of text, it runs
            // from 40 to 160.
            float width = Math.min(getWidth(), getPaint().measureText(getText().toString()));
            canvas.drawRect((getWidth() - width) / 2, getHeight() - lineHeight, (getWidth() + width) / 2, getHeight(), paint);
        }
    }
}
