/*
 * Keeps one active MenuView at a time and displays it in one of two containers: the overlay layout
 * when the menu reports isOverlay, otherwise the regular menu layout. Each container carries a
 * show flag that is the source of truth for "shown". The show flag is set when a show starts and
 * cleared when a hide starts. Showing and hiding either slide the container through an int value
 * between -height and 0, or apply it directly for menus that do not animate. The callback is told
 * of every show and hide, and back presses are routed to the visible menu first.
 */
package com.prisario.photoeditor.ui.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.widget.library.SimpleAnimatorListener;

import app.res.ResourceIdsGroupOne;

public class MenuSwitcher implements ValueAnimator.AnimatorUpdateListener {
    public AppCompatActivity activity;
    public MenuCallback callback;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public MenuView currentMenu;
    public MenuContainer menuContainer;
    /**
     * Either container stays null when its layout id is not found in the activity.
     */
    public MenuContainer overlayContainer;

    public MenuSwitcher(AppCompatActivity activity, MenuCallback callback) {
        this.activity = activity;
        this.callback = callback;
        FrameLayout layoutMenu = activity.findViewById(ResourceIdsGroupOne.menu_layout);
        if (layoutMenu != null) {
            menuContainer = new MenuContainer(layoutMenu);
        }
        FrameLayout layoutOverlay = activity.findViewById(ResourceIdsGroupOne.overlay_layout);
        if (layoutOverlay != null) {
            overlayContainer = new MenuContainer(layoutOverlay);
        }
        // Created without values; showCurrentMenu and hideCurrentMenu set the range before each
        // start.
        showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container becomes visible and flagged as shown as soon as the slide-in
                // begins, not when it ends.
                if (currentMenu.isOverlay()) {
                    overlayContainer.show();
                    overlayContainer.show = true;
                } else {
                    menuContainer.show();
                    menuContainer.show = true;
                }
            }
        });
        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        // The flag clears at the start of a slide-out so the menu already counts as hidden during
        // it, while the container view is hidden only once the animation ends.
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                (currentMenu.isOverlay() ? overlayContainer : menuContainer).show = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                (currentMenu.isOverlay() ? overlayContainer : menuContainer).hide();
            }
        });
    }

    public void switchMenu(MenuView menuView) {
        if (currentMenu != menuView) {
            // The outgoing menu gets its hide hook, and then its view is detached from its own
            // container, which is hidden without any animation.
            if (isCurrentMenuShown()) {
                currentMenu.hide();
            }
            if (currentMenu != null) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.removeView();
                    overlayContainer.hide();
                } else {
                    menuContainer.removeView();
                    menuContainer.hide();
                }
            }
            // The incoming view is added with its declared height, in the container matching its
            // overlay setting.
            currentMenu = menuView;
            if (menuView.isOverlay()) {
                overlayContainer.addView(menuView.getView(), menuView.getHeight());
            } else {
                menuContainer.addView(menuView.getView(), menuView.getHeight());
            }
            showCurrentMenu();
        } else if (!isCurrentMenuShown()) {
            showCurrentMenu();
        }
        // Runs on every call, so a menu that is already visible may get show() more than once.
        currentMenu.show();
    }

    public void hideCurrentMenu() {
        if (!isCurrentMenuShown()) {
            return;
        }
        if (currentMenu.isAnimation()) {
            // Slides from 0 to minus the height; e.g. a 200px menu goes 0 to -200.
            hideAnimator.setIntValues(0, -currentMenu.getHeight());
            hideAnimator.start();
        } else {
            if (currentMenu.isOverlay()) {
                overlayContainer.hide();
                overlayContainer.show = false;
            } else {
                menuContainer.hide();
                menuContainer.show = false;
            }
        }
        // The menu's hide hook and the callback run immediately, before any slide-out finishes.
        currentMenu.hide();
        callback.onMenuHidden(currentMenu);
    }

    public boolean isCurrentMenuShown() {
        if (currentMenu == null) {
            return false;
        }
        // Reads the flag of the container matching the current menu's overlay setting.
        return (currentMenu.isOverlay() ? overlayContainer : menuContainer).show;
    }

    public boolean isMenuShown(MenuView menuView) {
        return currentMenu == menuView && isCurrentMenuShown();
    }

    public boolean handleBackPressed() {
        if (currentMenu == null) {
            return false;
        }
        // back presses are consumed while the hide animation runs
        if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
            return true;
        }
        // The visible menu may consume back itself; only if it returns false is it hidden, and
        // either way the press counts as handled.
        if (currentMenu.isOverlay() && overlayContainer.show) {
            if (!currentMenu.onBackPressed()) {
                hideCurrentMenu();
            }
            return true;
        }
        if (!currentMenu.isOverlay() && menuContainer.show) {
            if (!currentMenu.onBackPressed()) {
                hideCurrentMenu();
            }
            return true;
        }
        // Nothing is shown, so the back press is left to the caller.
        return false;
    }

    public final void showCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        // Cancelling a running hide fires its end listener, which hides the container; doing this
        // first lets the show steps below leave the container visible.
        hideAnimator.cancel();
        if (currentMenu.isAnimation()) {
            // Slides from minus the height to 0; e.g. a 200px menu goes -200 to 0.
            showAnimator.setIntValues(-currentMenu.getHeight(), 0);
            showAnimator.start();
        } else {
            if (currentMenu.isOverlay()) {
                // 0 is the value a slide-in ends on, so non-animated menus appear in their final
                // position at once.
                overlayContainer.setLayoutParams(0);
                overlayContainer.show();
                overlayContainer.show = true;
            } else {
                menuContainer.setLayoutParams(0);
                menuContainer.show();
                menuContainer.show = true;
            }
        }
        callback.onMenuShown(currentMenu);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (currentMenu.isOverlay()) {
            // Each animation frame passes the current value to the container matching the current
            // menu.
            overlayContainer.setLayoutParams((int) animation.getAnimatedValue());
        } else {
            menuContainer.setLayoutParams((int) animation.getAnimatedValue());
        }
    }
}
