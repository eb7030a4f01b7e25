package insets;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Inset logic shared by the translucent-bar layouts: decides which system bar insets become the
 * layout's padding, and passes applied window insets on to the registered listeners.
 */
public class WindowInsetsHelper {
    /** Pad the top by the status bar height. */
    public boolean allowStatusBarPadding = true;
    /** Master switch for the navigation bar sides; when false, left, right and bottom get no padding. */
    public boolean allowNavigationBarPadding = true;
    public boolean allowNavigationBarPaddingLeft = true;
    public boolean allowNavigationBarPaddingRight = true;
    public boolean allowNavigationBarPaddingBottom = true;

    private final List<WindowInsetsListener> mListeners = new ArrayList<>();

    public void addListener(WindowInsetsListener listener) {
        // A listener added twice is called twice.
        mListeners.add(listener);
    }

    public void removeListener(WindowInsetsListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Rewrites the insets in place into the padding the layout should take: the top becomes the
     * status bar height or 0, and each navigation bar side keeps its inset only while allowed.
     */
    public void applyPadding(Rect insets, int statusBarHeight) {
        // The top ignores the incoming top inset and takes the status bar height instead.
        insets.top = allowStatusBarPadding ? statusBarHeight : 0;
        // With the master switch off, a side is zeroed whatever its own flag says.
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingLeft) {
            insets.left = 0;
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingRight) {
            insets.right = 0;
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingBottom) {
            insets.bottom = 0;
        }
    }

    /**
     * Passes the insets to every listener in the order they were added; a listener may remove
     * itself while being called.
     */
    public void onApplyInsets(WindowInsets insets) {
        // A copy is iterated so a listener removing itself causes no
        // ConcurrentModificationException. Listeners added during the pass wait for the next one.
        for (WindowInsetsListener listener : new ArrayList<>(mListeners)) {
            listener.onApplyWindowInsets(insets);
        }
    }
}
