/*
 * Abstract base for dialogs. It wraps a subclass-built content view in a ConfigurationFrameLayout
 * and records each constructed instance in a static map keyed by a tag built from the Context and
 * Params. The constructor picks the theme, registers the dialog, asks onCreateView for content and
 * applies the cancel rules. show() then applies the window size, dim and background from Params. A
 * width of -10 is recomputed from the screen whenever the root reports a configuration change. The
 * static helpers dismiss every cached dialog, those whose tag starts with an activity's string, or
 * one tag. dismiss() itself removes the entry and fires the Params listener.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.widget.library.LibraryDrawableIds;
import com.widget.library.ScreenUtil;
import com.lb.library.configuration.ConfigurationFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listener.ConfigurationListener;

public abstract class CommenBaseDialog extends Dialog implements ConfigurationListener {
    private final ConfigurationFrameLayout mRootView;
    private Params mParams;
    /**
     * Computed once so that dismiss() removes exactly the key this instance registered.
     */
    private String tag;

    public CommenBaseDialog(final Context context, Params params) {
        // A theme of 0 falls back to LibraryDrawableIds.drawableId. Params.theme already defaults
        // to that id, so 0 occurs only if a caller sets it explicitly.
        super(context, params.theme == 0 ? LibraryDrawableIds.drawableId : params.theme);
        this.mParams = params;
        tag = this.mParams.buildTag(context);
        // buildTag caches its result in Params.cachedTag, so this call returns the same string as
        // tag. A later dialog built with equal Params overwrites the earlier map entry.
        DIALOG_CACHE.put(this.mParams.buildTag(context), this);
        this.mLandscape = ScreenUtil.isLandscape(context);
        // Window.requestFeature must be called before setContentView, which is why it precedes the
        // content setup below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mRootView = new ConfigurationFrameLayout(context);
        mRootView.setOnConfigurationChangeListener(this);
        // Width -1 is MATCH_PARENT. Height comes from Params, for example -2 (WRAP_CONTENT) from
        // CommenDialog's createDefault.
        this.mRootView.addView(this.onCreateView(context, this.mParams), new FrameLayout.LayoutParams(-1, this.mParams.height));
        this.setContentView(this.mRootView);
        // Runs after setContentView so the root already has its window parents to walk through.
        this.disableFitSystemWindow(mRootView);
        this.setCancelable(mParams.cancelable);
        this.setCanceledOnTouchOutside(mParams.canceledOnTouchOutside);
    }

    /**
     * Shared by every subclass and accessed without synchronization. Keys begin with the Context's
     * toString(), which dismissDialogInActivity relies on.
     */
    protected static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<String, CommenBaseDialog>();

    /**
     * Climbs from v through each ancestor that is a View, clearing fitsSystemWindows on each. It
     * stops at the first parent that is not a View, such as the view root.
     */
    private void disableFitSystemWindow(View v) {
        do {
            v.setFitsSystemWindows(false);
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        } while (v != null);
    }

    public static void dismissAll() {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        // The map is copied and cleared first because each dismiss() removes its own entry from
        // DIALOG_CACHE. Doing that while iterating the original map would modify it mid-iteration.
        final Map<String, CommenBaseDialog> list = new HashMap<String, CommenBaseDialog>(DIALOG_CACHE);
        DIALOG_CACHE.clear();
        for (final CommenBaseDialog dialog : list.values()) {
            // A failure in one dialog is printed, and the loop carries on with the rest.
            try {
                dialog.dismiss();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissDialogInActivity(final Activity activity) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        // Tags start with context.toString(), so a prefix match selects the dialogs created with
        // this activity as their Context.
        final String tmpTag = activity.toString();
        final Iterator<String> iterator = DIALOG_CACHE.keySet().iterator();
        final List<CommenBaseDialog> list = new ArrayList<CommenBaseDialog>();
        while (iterator.hasNext()) {
            final String next = iterator.next();
            if (next.startsWith(tmpTag)) {
                list.add(DIALOG_CACHE.get(next));
                // Entries are removed through the iterator to avoid a
                // ConcurrentModificationException. The dismiss calls wait until after the loop
                // because dismiss() also touches the map.
                iterator.remove();
            }
        }
        for (final CommenBaseDialog dialog : list) {
            try {
                dialog.dismiss();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        list.clear();
    }

    public static void dismissDialogWithParams(final Activity activity,
                                               final Params params) {
        // This matches only if params yields the same tag as when the dialog was created. Once
        // cachedTag is set, that same string is reused.
        dismissDialogWithTag(params.buildTag(activity));
    }

    public static void dismissDialogWithTag(final String tag) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        // Removing before dismissing means the dialog's own removal in dismiss() finds nothing. An
        // unknown tag simply returns.
        final CommenBaseDialog dialog = DIALOG_CACHE.remove(tag);
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private boolean mLandscape;

    @Override
    public void dismiss() {
        try {
            // The cache entry goes before the listener and super.dismiss run, so it is gone even
            // if either throws. Every exception here is printed and swallowed.
            DIALOG_CACHE.remove(tag);
            if (mParams != null && mParams.onDismissListener != null) {
                mParams.onDismissListener.onDismiss(this);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConfigurationFrameLayout getRootView() {
        return mRootView;
    }

    public abstract View onCreateView(Context context, Params params);

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mParams != null && mParams.onKeyListener != null) {
            // A key listener that returns true consumes the key-up. Otherwise the default Dialog
            // handling runs.
            final boolean handle = mParams.onKeyListener.onKey(this, keyCode, event);
            if (handle) {
                return handle;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        Window window = getWindow();
        if (window == null) return;
        // Only the -10 width marker is recomputed, as 0.9 of the width ScreenUtil derives from the
        // new configuration. Any fixed width stays as setWindowParams left it.
        if (mParams != null && mParams.width == -10) {
            WindowManager.LayoutParams attr = window.getAttributes();
            if (attr == null) return;
            attr.width = ScreenUtil.getDialogWidthForConfiguration(getContext(), newConfig, 0.9f);
            window.setAttributes(attr);
        }
    }

    /**
     * Called from show() after super.show(), so these attributes are applied once the window is
     * showing. Each later show() applies them again.
     */
    public void setWindowParams() {
        Window window = getWindow();
        if (window == null) return;
        if (mParams == null) return;
        WindowManager.LayoutParams attr = window.getAttributes();
        if (attr == null) return;
        // For example, -10 becomes ScreenUtil.getDialogWidth with factor 0.9, while -1 or a pixel
        // count is copied unchanged.
        attr.width = mParams.width == -10 ? ScreenUtil.getDialogWidth(getContext(), 0.9f) : mParams.width;
        attr.height = mParams.height;
        attr.gravity = Gravity.CENTER;
        // The dim flag is OR-ed in so other window flags survive. dimAmount sets its strength, for
        // example 0.3 in CommenDialog's defaults.
        attr.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attr.dimAmount = mParams.dimAmount;
        // -1 is the Params default and leaves the window's current soft input mode alone.
        if (mParams.softInputMode != -1) {
            attr.softInputMode = mParams.softInputMode;
        }
        window.setAttributes(attr);
        // The window itself is transparent, so the visible background is the root view's: the
        // Params drawable, or white when none is given.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mParams.background != null) {
            mRootView.setBackground(mParams.background);
        } else {
            mRootView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void show() {
        super.show();
        setWindowParams();
    }

    /**
     * Mutable settings read at construction, again on every show and configuration change, and in
     * onKeyUp and dismiss. Changing fields after construction affects only those later reads.
     */
    public static abstract class Params {
        public int width;
        public int height;
        public Drawable background;
        public boolean enabled;
        public DialogInterface.OnDismissListener onDismissListener;
        public float dimAmount;
        public int theme = LibraryDrawableIds.drawableId;
        public DialogInterface.OnKeyListener onKeyListener;
        /** 初始点击外面是否消失 */
        public boolean canceledOnTouchOutside;
        /** 初始点击取消是否消失 */
        public boolean cancelable;
        public boolean allCaps;

        public int paddingTop;
        public int paddingBottom;
        public int paddingLeft;
        public int paddingRight;
        public int softInputMode = -1;
        /**
         * Filled on the first buildTag call and returned from then on, so later edits to customTag
         * or the Context do not change the tag.
         */
        public String cachedTag;
        public String customTag;

        /**
         * With customTag set, the tag is the Context string followed by customTag. Otherwise the
         * suffix is the hash of this object's toString(). For example, customTag "rate" gives the
         * Context string plus "rate".
         */
        public String buildTag(Context context) {
            if (cachedTag == null) {
                cachedTag = customTag == null ? context.toString() + toString().hashCode() : context.toString() + customTag;
            }
            return cachedTag;
        }
    }
}
