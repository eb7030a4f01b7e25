package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a native ad in the exit dialog.
 */
public class AdmobNativeLayout extends FrameLayout {
    /**
     * Only the two-argument constructor exists, the one layout inflation uses.
     */
    public AdmobNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
