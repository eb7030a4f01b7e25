package app.support;

import android.graphics.Color;

import com.prisario.photoeditor.utils.color.ColorEntity;

import app.editor.params.TextSticker;

/**
 * The type Color edit checker.
 */
public abstract class ColorEditChecker {

    /**
     * Has fill change boolean.
     *
     * @param sticker the sticker
     * @return the boolean
     */
    public static boolean hasFillChange(TextSticker sticker) {
        // Fill counts as changed when its flag is set, its colour differs from ColorEntity(0,0),
        // or background alpha is non-zero.
        ColorEntity bgColor = new ColorEntity(0,0);
        ColorEntity curColor = sticker.getBgColor();
        return sticker.isBgColorFlag()
                || !curColor.equals(bgColor)
                || sticker.getBgAlpha() != 0;
    }

    /**
     * Has stroke change boolean.
     *
     * @param sticker the sticker
     * @return the boolean
     */
    public static boolean hasStrokeChange(TextSticker sticker) {
        // Stroke counts as changed by the flag, a colour other than ColorEntity(0,0), or any
        // non-zero border width.
        ColorEntity borderColor = new ColorEntity(0,0);
        ColorEntity curColor = sticker.getBorderColor();
        return sticker.isBorderColorFlag()
                || !curColor.equals(borderColor)
                || sticker.getBorderWidth() != 0;
    }

    /**
     * Has shadow change boolean.
     *
     * @param sticker the sticker
     * @return the boolean
     */
    public static boolean hasShadowChange(TextSticker sticker) {
        ColorEntity shadowColor = new ColorEntity(0,0);
        ColorEntity curColor = sticker.getShadowColor();
        return sticker.isShadowColorFlag()
                || !curColor.equals(shadowColor)
                || sticker.getShadowAlpha() != 0;
    }

    /**
     * Has glow change boolean.
     *
     * @param sticker the sticker
     * @return the boolean
     */
    public static boolean hasGlowChange(TextSticker sticker) {
        // The reference text colour is white, not zero as in the other checks.
        ColorEntity textColor = new ColorEntity(0,Color.WHITE);
        ColorEntity curColor = sticker.getTextColor();

        // Reads as changed whenever there is no text gradient, whatever the colour, flag or alpha.
        return !sticker.hasTextGradient()
                || sticker.isTextColorFlag()
                || !curColor.equals(textColor)
                || sticker.getTextAlpha() != 0;
    }

}
