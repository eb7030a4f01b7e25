package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdManager;

/**
 * Exit layout showing a native ad of the named group; no view when none is ready.
 */
public class ExitAdLayout extends ExitLayout {
    public final String nativeGroupName;

    public ExitAdLayout(Context context, String nativeGroupName) {
        super(context);
        this.nativeGroupName = nativeGroupName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean isDarkTheme) {
        // Null when the group has no ready native ad, so the exit dialog must cope with having no
        // content view.
        return AdManager.getInstance().createNativeAdsContainer(nativeGroupName, AdLayoutIds.layout_exit_native_ad);
    }
}
