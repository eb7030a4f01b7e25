package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * What the exit dialog shows above its buttons: an ad, a gift or both.
 */
public abstract class ExitLayout {
    public final Context context;

    public ExitLayout(Context context) {
        this.context = context;
    }

    /**
     * Each call asks onCreateView again with an inflater of the stored context; the result may be
     * null.
     */
    public View getContentView(boolean isDarkTheme) {
        return onCreateView(LayoutInflater.from(context), isDarkTheme);
    }

    public abstract View onCreateView(LayoutInflater inflater, boolean isDarkTheme);
}
