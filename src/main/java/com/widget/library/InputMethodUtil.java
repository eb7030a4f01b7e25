package com.widget.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public abstract class InputMethodUtil {
    /**
     * Focuses the view and asks the input method to show the keyboard for it.
     */
    public static void showSoftInput(View view, Context context) {
        // Focus comes first because the keyboard is shown for the focused view. With SHOW_IMPLICIT
        // the system may still decline.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the window the view is attached to.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view that is not attached has a null window token, and then nothing is hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
