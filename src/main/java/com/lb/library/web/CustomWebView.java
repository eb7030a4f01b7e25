/*
 * Web view that wraps the ActionMode.Callback in CustomActionCallBack in all four startActionMode
 * overloads before handing it to WebView. The wrapper forwards each callback method to the
 * original callback. It catches any Exception that callback throws and logs it under the tag
 * CustomActionCallBack instead of letting it propagate, then falls back to a fixed result.
 * getFixedContext is the single point where both constructors pass their context, and it returns
 * that context as is.
 */
package com.lb.library.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.widget.library.LogUtil;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(getFixedContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public static Context getFixedContext(Context context) {
        return context;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new CustomActionCallBack(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new CustomActionCallBack(callback), type);
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback) {
        return super.startActionModeForChild(view, new CustomActionCallBack(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(view, new CustomActionCallBack(callback), type);
    }

    /**
     * Fallbacks when the wrapped callback is null or throws: onCreateActionMode returns true so
     * the action mode still starts, and onActionItemClicked returns true so the click counts as
     * handled. onPrepareActionMode returns false, meaning the menu was not changed, and
     * onDestroyActionMode simply does nothing.
     */
    public static class CustomActionCallBack implements ActionMode.Callback {
        /**
         * May be null; every method checks it before forwarding.
         */
        private ActionMode.Callback mBaseCallBack;

        public CustomActionCallBack(ActionMode.Callback callback) {
            this.mBaseCallBack = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (this.mBaseCallBack != null)
                try {
                    return this.mBaseCallBack.onActionItemClicked(mode, item);
                } catch (Exception e) {
                    // Only Exception is caught; Errors still propagate.
                    LogUtil.logException("CustomActionCallBack", e);
                }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (this.mBaseCallBack != null)
                try {
                    return this.mBaseCallBack.onCreateActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtil.logException("CustomActionCallBack", e);
                }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (this.mBaseCallBack != null)
                try {
                    this.mBaseCallBack.onDestroyActionMode(mode);
                } catch (Exception e) {
                    LogUtil.logException("CustomActionCallBack", e);
                }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (this.mBaseCallBack != null)
                try {
                    return this.mBaseCallBack.onPrepareActionMode(mode, menu);
                } catch (Exception e) {
                    LogUtil.logException("CustomActionCallBack", e);
                }
            return false;
        }
    }
}
