package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;

import app.res.IdRes;
import theme.ThemeColor;

/**
 * INTERIM, not the project's class: the photo editor job joins TextViewIndicator
 * (src/main/java/com/prisario/photoeditor/view/TextViewIndicator.java). Until it lands in main
 * this is that view as the real class writes it (white text that turns the theme colour, and a
 * dot under it, while selected), with its colour read through ThemeColor. Delete this file when
 * the real TextViewIndicator is in the build.
 */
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

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeColor.getColor(getContext(), IdRes.recyclerId));
        radius = DensityUtil.dp2px(getContext(), 2f);
        setTextColor(ColorMixer.createSelectedStateList(Color.WHITE, ThemeColor.getColor(getContext(), IdRes.recyclerId)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.drawCircle(getWidth() / 2f, getHeight() - radius, radius, paint);
        }
    }
}
