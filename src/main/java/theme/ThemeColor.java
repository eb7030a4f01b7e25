package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Reads colors and drawables through a context, so that values which differ by theme (night mode,
 * theme attributes inside a color state list or a vector drawable) resolve for that context's
 * theme.
 */
public final class ThemeColor {

    private ThemeColor() {
    }

    /**
     * The color of a color resource, resolved against the context's theme.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * A drawable resource, vector drawables included, resolved against the context's theme.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        return AppCompatResources.getDrawable(context, drawableId);
    }
}
