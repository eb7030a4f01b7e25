package insets;

import android.view.WindowInsets;

/**
 * Receives the window insets that a translucent-bar layout is given, before the layout applies
 * them.
 */
public interface WindowInsetsListener {

    /**
     * Receives the insets as they arrive, before any padding is derived from them.
     */
    void onApplyWindowInsets(WindowInsets insets);
}
