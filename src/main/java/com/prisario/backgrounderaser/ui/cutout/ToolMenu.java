/*
 * Contract for a panel that a menu container can attach and detach.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.View;

public abstract class ToolMenu {
    public abstract View getRootView();

    public abstract void onShow();

    public abstract void onHide();
}
