/*
 * A clickable span that draws its text underlined in one fixed colour and passes each tap to a
 * listener, which can be set after the span is built and replaced later.
 */
package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Underlined link text in one colour that hands its click to a listener.
 */
public class PrivacyLinkSpan extends ClickableSpan {
    private final int mColor;
    private View.OnClickListener mOnClickListener;

    public PrivacyLinkSpan(int color) {
        mColor = color;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap on the link does nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(true);
    }
}
