package com.prisario.photoeditor.ui.base;

/**
 * Told by MenuSwitcher when a menu starts to show and when it is hidden.
 */
public interface MenuCallback {
    /**
     * Both calls pass the menu concerned.
     */
    void onMenuShown(MenuView menu);

    void onMenuHidden(MenuView menu);
}
