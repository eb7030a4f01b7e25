/*
 * Detects the soft keyboard opening and closing by watching the height of the activity window's
 * visible area on every global layout pass. register builds one listener, attaches it to the decor
 * view's ViewTreeObserver and keeps it in the static instance. unregister detaches that same
 * listener and clears the instance, and belongs in onDestroy so the activity is not kept alive. A
 * height jump beyond a 100 dp threshold is reported as shown or hidden, with the size of the jump
 * in pixels.
 */
package com.lantavel.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.widget.library.DensityUtil;

/**
 * 监听软键盘输入状态,获取输入法面板的高度
 */
public class SoftKeyBoardListener {

    public interface OnKeyboardListener {
        /**
         * 键盘被打开
         *
         * @param height 键盘的高度 单位：px
         */
        void onKeyboardShown(int height);

        /**
         * 键盘被收起
         *
         * @param height 键盘的高度 单位：px
         */
        void onKeyboardHidden(int height);
    }

    /**
     * Receives show and hide events. When it is null, height changes are still tracked but not
     * reported.
     */
    public OnKeyboardListener callback;
    /**
     * Visible-frame height in px from the last accepted layout pass; 0 means nothing has been
     * measured yet.
     */
    public int lastHeight;

    /**
     * Only one listener is tracked at a time: each register call overwrites this reference.
     */
    public static SoftKeyBoardListener instance;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     *
     * @param act Activity
     * @param callback 获取输入法面板的高度
     */
    public static void register(Activity act, OnKeyboardListener callback) {
        instance = new SoftKeyBoardListener(act);
        instance.setCallback(callback);
    }

    /**
     *
     * @param act
     * <p>
     *           在{@link Activity#onDestroy()}中调用，防止内存泄漏
     */
    public static void unregister(Activity act) {
        // There is nothing to remove if register was never called or unregister has already run.
        if (instance != null) {
            // Must be the same activity that was passed to register, because the listener was
            // added to that activity's decor view observer.
            act.getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(instance.layoutListener);
            instance = null;
        }
    }

    public final void setCallback(OnKeyboardListener l) {
        this.callback = l;
    }

    public SoftKeyBoardListener(Activity act) {
        //软键盘高度，如果超过认为键盘打开
        final int SOFT_KEYBOARD_MIN_HEIGHT = DensityUtil.dp2px(act, 100.0F);
        //activity的根视图
        final View rootView = act.getWindow().getDecorView();
        // Reused on every layout pass instead of allocating a new Rect each time.
        final Rect rect = new Rect();
        layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Fills rect with the part of the window not covered by system decorations
                        // such as the keyboard, so its height drops when the keyboard opens.
                        rootView.getWindowVisibleDisplayFrame(rect);
                        int height = rect.height();

                        // On the first pass lastHeight is 0, so the height is only recorded and no
                        // callback fires.
                        if (0 != lastHeight) {
                            if (lastHeight == height) {
                                return;//认为键盘没变
                            }

                            // Example with a 300 px threshold: last 2000, now 1200 gives 800 >
                            // 300, so onKeyboardShown(800) fires and 1200 is stored; returning to
                            // 2000 fires onKeyboardHidden(800).
                            if (lastHeight - height > SOFT_KEYBOARD_MIN_HEIGHT) {
                                if (callback != null) {
                                    callback.onKeyboardShown(lastHeight - height);
                                }
                            } else if (height - lastHeight > SOFT_KEYBOARD_MIN_HEIGHT) {
                                //键盘隐藏的高度
                                if (callback != null) {
                                    callback.onKeyboardHidden(height - lastHeight);
                                }
                            } else {
                                //变化太小，保留上次的高度
                                return;
                            }
                        }

                        // Reached only on the first measurement or after a reported show or hide,
                        // so small drifts never move the baseline.
                        lastHeight = height;
                    }
                };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
