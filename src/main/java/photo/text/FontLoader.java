/*
 * Static helpers for text stickers. They load text and bubble configs from JSON assets, convert
 * letter case, measure multi-line text, and build a StaticLayout. They also test which style parts
 * a TextSticker has set and add blur or cycling-color spans. Each style test compares one color
 * against ColorEntity(0, 0) and also checks a gradient flag and an alpha or width value.
 */
package photo.text;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;

import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.IoUtils;

import com.widget.library.ColorUtil;
import photoeditor.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FontLoader {
    /**
     * Eight packed ARGB colors, cycled per character by applyRainbowColors.
     */
    public static int[] colorPalette = new int[]{-8696341, -13771400, -42939, -5996809, -6400, -1554853, -13910559, -31476};

    /**
     * If the asset cannot be read, the IOException is printed and an empty list is returned.
     */
    public static List loadTextConfigs(Context context) {
        List arrayList = new ArrayList();
        try {
            arrayList.addAll(JsonUtils.fromJsonList(IoUtils.readString(context.getResources().getAssets().open("textSticker/text_config.json")), TextConfig.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads the bubble asset into the same TextConfig type, with the same empty-list result on
     * failure.
     */
    public static List loadBubbleConfigs(Context context) {
        List arrayList = new ArrayList();
        try {
            arrayList.addAll(JsonUtils.fromJsonList(IoUtils.readString(context.getResources().getAssets().open("textSticker/bubble_config.json")), TextConfig.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    public static String convertCase(int caseType, String text) {
        return convertCaseFlagged(caseType, text, false);
    }


    /**
     * Case 0 leaves the text unchanged, 1 makes it upper case, 2 makes it lower case, and 3
     * capitalizes the first character and lowers the rest, for example "hELLO World" becomes
     * "Hello world". Case 3 changes only ASCII letters, and any other caseType yields an empty
     * string.
     */
    public static String convertCaseFlagged(int caseType, String text, boolean removeNewlines) {
        switch (caseType) {
            case 1:
                text = text.toUpperCase();
                break;
            case 2:
                text = text.toLowerCase();
                break;
            case 3:
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 0) {
                        if (chars[i] >= 'a' && chars[i] <= 'z') {
                            // In ASCII, upper and lower case letters are 32 apart.
                            chars[i] = (char) (chars[i] - 32);
                        }
                    } else if (chars[i] >= 'A' && chars[i] <= 'Z') {
                        chars[i] = (char) (chars[i] + 32);
                    }
                }
                text = String.valueOf(chars);
                break;
            case 0:
                break;
            default:
                text = "";
                break;
        }
        // Newlines are removed after the case change, only when requested.
        return removeNewlines ? text.replace("\n", "") : text;
    }


    /**
     * Returns the width of the widest line, or 0 for empty text. split drops trailing empty lines.
     */
    public static float measureMaxWidth(Paint paint, String text) {
        String[] lines = text.split("\n");
        float maxWidth = 0.0f;
        for (String line : lines) {
            float measureText = paint.measureText(line);
            if (measureText > maxWidth) {
                maxWidth = measureText;
            }
        }
        return maxWidth;
    }


    public static StaticLayout buildStaticLayout(CharSequence charSequence, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMult) {
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), textPaint, width);
        // No extra spacing is added; the multiplier is spacingMult + 1, so 0 gives normal spacing
        // and 0.5 gives 1.5 times.
        obtain.setAlignment(alignment).setLineSpacing(0.0f, spacingMult + 1.0f);
        return obtain.build();
    }

    /**
     * True when the background is a gradient, its color is not ColorEntity(0, 0), or its alpha is
     * non-zero.
     */
    public static boolean hasStrokeStyle(TextSticker sticker) {
        ColorEntity emptyColor = new ColorEntity(0, 0);
        ColorEntity bgColor = sticker.getBgColor();
        return sticker.isBgGradient() || !bgColor.equals(emptyColor) || sticker.getBgAlphaValue() != 0;
    }

    /**
     * Looks at the border: a gradient, a color other than ColorEntity(0, 0), or a non-zero width.
     */
    public static boolean hasOutlineStyle(TextSticker sticker) {
        ColorEntity emptyColor = new ColorEntity(0, 0);
        ColorEntity borderColor = sticker.getBorderColor();
        return sticker.isBorderGradient() || !borderColor.equals(emptyColor) || sticker.getBorderWidth() != 0;
    }

    /**
     * Looks at the shadow: a gradient, a color other than ColorEntity(0, 0), or a non-zero alpha.
     */
    public static boolean hasGlowStyle(TextSticker sticker) {
        ColorEntity emptyColor = new ColorEntity(0, 0);
        ColorEntity shadowColor = sticker.getShadowColor();
        return sticker.isShadowGradient() || !shadowColor.equals(emptyColor) || sticker.getShadowAlpha() != 0;
    }

    public static boolean hasBackgroundStyle(TextSticker sticker) {
        ColorEntity emptyColor = new ColorEntity(0, 0);
        ColorEntity textColorValue = sticker.getTextColorValue();
        // Because of the leading negation, this is true whenever isGradientFill is false, whatever
        // the text color.
        return !sticker.isGradientFill() || sticker.isTextGradient() || !textColorValue.equals(emptyColor) || sticker.getTextAlphaValue() != 0;
    }

    public static SpannableString createBlurredSpan(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        // Applies an outer blur of radius 5 to the whole text. INCLUSIVE_INCLUSIVE also covers
        // text later inserted at either end.
        spannableString.setSpan(new MaskFilterSpan(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.OUTER)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Adds one span per character on top of any existing spans. The alpha is combined with each
     * palette color through ColorUtil.setAlphaComponent.
     */
    public static void applyRainbowColors(SpannableString spannableString, int alpha) {
        for (int i = 0; i < spannableString.length(); i++) {
            // Character i gets colorPalette[i % 8], e.g. index 9 gets entry 1. Coloring goes by
            // UTF-16 char, not by code point.
            spannableString.setSpan(new ForegroundColorSpan(ColorUtil.setAlphaComponent(colorPalette[i % colorPalette.length], alpha)), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
