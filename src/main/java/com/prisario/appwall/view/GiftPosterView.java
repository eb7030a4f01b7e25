package com.prisario.appwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The poster of a gift on the full-screen gift page.
 */
public class GiftPosterView extends ImageView {
    /**
     * Only the two-argument constructor exists, so it comes from layout inflation.
     */
    public GiftPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
