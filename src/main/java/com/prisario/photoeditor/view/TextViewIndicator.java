/*
 * A text view whose text color follows its selected state draws, while selected, a small filled
 * dot centered on its bottom edge. Each constructor calls init, which sets up the dot paint, a 2
 * dp radius and the state-based text color.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.library.DensityUtil;
import com.widget.library.ColorMixer;

import app.res.IdRes;

import androidx.core.content.ContextCompat;

public class TextViewIndicator extends AppCompatTextView {
    private Paint paint;
    private int radius;

    public TextViewIndicator(Context context) {
        super(context);
        init();
    }

    public TextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), IdRes.recyclerId));
        radius = DensityUtil.dp2px(getContext(), 2f);
        // A color state list that ColorMixer builds from white and the same themed color the dot
        // uses.
        setTextColor(ColorMixer.createSelectedStateList(Color.WHITE, ContextCompat.getColor(getContext(), IdRes.recyclerId)));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // Centering the dot one radius above the bottom lets it just touch the bottom edge; it
            // is drawn after the text, so it stays on top.
            canvas.drawCircle(getWidth() / 2f, getHeight() - radius, radius, paint);
        }
    }

}
