/*
 * Keeps a static registry of popup menus so they can be dismissed in bulk, for all menus or only
 * those of one activity. Subclasses supply layout, background, animation and placement through
 * overridable hooks; the constructor builds an empty PopupWindow plus FrameLayout holder and
 * optionally inflates content into it. The window itself is only configured on the first show(),
 * which applies the hook values once and installs this object as the dismiss listener. A menu
 * joins the registry when constructed and on each show, and leaves it when dismissed or released.
 */
package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.prisario.base.activity.BActivity;
import com.widget.library.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopupMenu implements PopupWindow.OnDismissListener {
    /**
     * Shared across all instances and activities; entries stay here until dismissed or released.
     */
    private static final List<BasePopupMenu> mMenus = new ArrayList<>();
    protected BActivity mActivity;
    protected PopupWindow mPopupWindow;
    protected FrameLayout mContentView;
    /**
     * Guards the one-time window setup in show(); a subclass can reset it to make the next show()
     * re-read the hooks.
     */
    protected boolean mAttributeInit = false;

    // Dismisses every tracked menu and clears the list.
    public static void releasePopupWindow() {
        ListUtils.removeIf(mMenus, new ListUtils.Filter<BasePopupMenu>() {
            @Override
            public boolean accept(BasePopupMenu menu) {
                if (menu != null) {
                    try {
                        // Clearing the listener first means onDismiss, and so the onPopupDismiss
                        // hook, is skipped for menus released here. Any exception is caught, and
                        // returning true still drops the menu from the list.
                        menu.mPopupWindow.setOnDismissListener(null);
                        menu.mPopupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    // Dismisses and removes only the menus that belong to the given activity.
    public static void releasePopupWindow(final Activity activity) {
        ListUtils.removeIf(mMenus, new ListUtils.Filter<BasePopupMenu>() {
            @Override
            public boolean accept(BasePopupMenu menu) {
                // Menus are matched by reference to the activity they were built with.
                if (menu != null && menu.mActivity == activity) {
                    try {
                        menu.mPopupWindow.setOnDismissListener(null);
                        menu.mPopupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * With autoCreate false the caller must call initAfterConstructor itself before show(), or the
     * popup shows an empty holder.
     */
    public BasePopupMenu(BActivity activity, boolean autoCreate) {
        this.mActivity = activity;
        mPopupWindow = new PopupWindow(mActivity);
        mContentView = new FrameLayout(mActivity);
        if (autoCreate) {
            initAfterConstructor();
        }
        // Registered at construction and again on each show, so a menu that is never shown still
        // stays in mMenus until a release call.
        add(this);
    }

    public static synchronized void add(BasePopupMenu menu) {
        if (!mMenus.contains(menu)) {
            mMenus.add(menu);
        }
    }

    /**
     * Each call inflates and adds another child to the holder, so it should run once per menu.
     */
    public void initAfterConstructor() {
        View contentView = onCreateView(mActivity.getLayoutInflater(), mContentView);
        mContentView.addView(contentView);
        onBindView(contentView);
    }

    public void onBindView(View view) {
    }

    /**
     * Default placement offset of the origin; subclasses may override it for their own
     * positioning.
     */
    public int[] getLocation(View anchor) {
        return new int[]{0, 0};
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public abstract Drawable getBackgroundDrawable();

    public boolean isOutsideTouchable() {
        return true;
    }

    public boolean isFocusable() {
        return true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup root) {
        // Passing the holder as root with attachToRoot false lets the layout's root params be
        // resolved without attaching; initAfterConstructor adds the view.
        return inflater.inflate(getLayoutId(), root, false);
    }

    public abstract int getLayoutId();

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.TOP | Gravity.START;
    }

    public abstract int getAnimationStyle();

    public void onPopupDismiss() {
    }

    @Override
    public final void onDismiss() {
        // Unregisters this menu before running the subclass hook.
        ListUtils.removeIf(mMenus, new ListUtils.Filter<BasePopupMenu>() {
            @Override
            public boolean accept(BasePopupMenu menu) {
                return menu == BasePopupMenu.this;
            }
        });
        onPopupDismiss();
    }

    public abstract void showPopupWindow(View anchor);

    public void show(View anchor) {
        if (!mAttributeInit) {
            mAttributeInit = true;
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(getWidth());
            mPopupWindow.setHeight(getHeight());
            mPopupWindow.setFocusable(isFocusable());
            mPopupWindow.setOutsideTouchable(isOutsideTouchable());
            mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
            mPopupWindow.setAnimationStyle(getAnimationStyle());
            mPopupWindow.setOnDismissListener(this);
        }
        // Re-registers because a previous dismiss removed this menu from the registry.
        add(this);
        showPopupWindow(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
