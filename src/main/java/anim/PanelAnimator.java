package anim;

import android.view.View;

/**
 * Swaps two panels that share one place (a filter menu's group list and the list of one group):
 * the one showing hides and the other fades in.
 */
public final class PanelAnimator {

    private PanelAnimator() {
    }

    /**
     * Shows second and hides first when second is hidden, else the other way round. Visibility
     * changes at once, so callers can read it right after.
     */
    public static void toggle(View first, View second) {
        // Only second's visibility decides: if both are visible, first is shown and second hidden.
        View show = second.getVisibility() == View.VISIBLE ? first : second;
        View hide = show == first ? second : first;
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 so the fade always starts from transparent.
        show.setAlpha(0f);
        show.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Same as toggle.
     */
    public static void animate(View first, View second) {
        toggle(first, second);
    }
}
