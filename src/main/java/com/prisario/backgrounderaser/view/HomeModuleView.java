/*
 * Builds a square tile that stacks an icon over a caption, centred, with the background, icon and
 * text taken from XML attributes.
 */
package com.prisario.backgrounderaser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerix.common.view.square.SquareLinearLayout;

import app.res2.ResDrawable;
import app.res2.ResId;
import res.ResLayout;
import res.ResViewId;

public class HomeModuleView extends SquareLinearLayout {

    private ImageView ivIcon;
    private TextView tvText;

    public HomeModuleView(Context context) {
        this(context, null);
    }

    public HomeModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ResId.homeModuleView);
        // Background and icon fall back to default drawables when the attribute is absent;
        // getString returns null when the text attribute is missing.
        int bg = a.getResourceId(ResId.homeModuleViewBackground, ResDrawable.homeModuleBackground);
        int res = a.getResourceId(ResId.homeModuleViewIcon, ResDrawable.homeModuleIcon);
        String text = a.getString(ResId.homeModuleViewText);
        // Recycling must follow the last attribute read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(bg);
        // Inflating into this view must come before the findViewById calls, which only find
        // children already attached.
        LayoutInflater.from(context).inflate(ResLayout.homeModuleView, this);
        ivIcon = findViewById(ResViewId.icon);
        tvText = findViewById(ResViewId.text);
        ivIcon.setImageResource(res);
        tvText.setText(text);
    }
}
