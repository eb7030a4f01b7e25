package com.widget.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Builds backgrounds in code: rounded rectangles, bordered ones, and selectors that darken or
 * lighten on press or swap drawables on selection.
 */
public abstract class DrawableUtil {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * A rectangle of one color with all corners rounded by radius pixels.
     */
    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded rectangle filled with fillColor and outlined 1dp wide in strokeColor.
     */
    public static GradientDrawable createBorderDrawable(int fillColor, int strokeColor, float radius) {
        GradientDrawable drawable = createRoundRectDrawable(radius, fillColor);
        // This is one dp in pixels from the system metrics, held to at least 1 so a low density
        // never gives a zero-width stroke; e.g. density 2.625 gives 3.
        int width = Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density));
        drawable.setStroke(width, strokeColor);
        return drawable;
    }

    /**
     * Square-cornered form of createRoundedSelector.
     */
    public static StateListDrawable createSelectorDrawable(int normalColor, int pressedColor) {
        return createRoundedSelector(normalColor, pressedColor, 0);
    }

    /**
     * Rounded rectangle of normalColor; while pressed, pressedColor (usually translucent) is laid
     * over it.
     */
    public static StateListDrawable createRoundedSelector(int normalColor, int pressedColor, float radius) {
        // The pressed color is laid over the normal one once, here, so the pressed drawable is
        // opaque wherever normalColor is. For example, 50% black over white gives mid grey.
        int pressed = ColorUtils.compositeColors(pressedColor, normalColor);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed state must be added
        // before the empty catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(radius, pressed));
        drawable.addState(new int[]{}, createRoundRectDrawable(radius, normalColor));
        return drawable;
    }

    /**
     * Shows selected while the view is selected, pressed (when not null) while it is pressed, and
     * normal otherwise.
     */
    public static StateListDrawable createSelectorDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed is added before selected, so a pressed view shows the pressed drawable even
        // while selected.
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
