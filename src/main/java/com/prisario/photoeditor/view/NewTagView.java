/*
 * Styles itself entirely in code, so a layout needs no attributes for it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small "NEW" badge on a shop item that was uploaded lately.
 */
public class NewTagView extends AppCompatTextView {
    public NewTagView(Context context) {
        this(context, null);
    }

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("NEW");
        setTextColor(Color.WHITE);
        // A plain number means 10 sp, which scales with the user's font size.
        setTextSize(10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE53935);
        // GradientDrawable limits a corner radius this large to the shape's size, so the ends
        // round fully.
        background.setCornerRadius(100);
        setBackground(background);
    }
}
