/*
 * Holds one text style preset as public fields with matching getters, and compares presets by
 * value. The colour and shader choices are indexes into lists held elsewhere; most start at -1,
 * while the ratio, radius, spacing and angle values start at 0. equals and hashCode cover all
 * twenty-eight fields, so a preset can act as a hashed key or be found again in a list by its
 * values.
 */
package com.prisario.photoeditor.entity;

import java.util.Objects;

/**
 * A text style preset from textSticker/text_config.json or bubble_config.json: the bubble, font
 * (by its thumbnail path), colour entries as indexes into the colour lists with their 0..100
 * amounts, shadow, spacing, case format, alignment and decorations. -1 marks an unused index.
 */
public class TextConfig {
    /**
     * Starts at 0 rather than -1, so a preset that never sets it holds index 0, not the unused
     * mark.
     */
    public int bubbleIndex;
    public String typefaceThumb;
    public String previewIcon;
    /**
     * These six text colour and shader indexes start at -1 and keep it unless assigned.
     */
    public int textBitmapShaderIndex = -1;
    public int textMultipleColorShaderIndex = -1;
    public int textGradientColorIndex = -1;
    public int textColorIndex = -1;
    public int textMultipleColorIndex = -1;
    public int textBlurColorIndex = -1;
    public int textColorRatio;
    /**
     * The background, border and shadow colour indexes also start at -1, while their matching
     * ratios start at 0.
     */
    public int bgColorEntityIndex = -1;
    public int bgColorRatio;
    public int bgRadiusRatio;
    public int borderColorEntityIndex = -1;
    public int borderColorRatio;
    public int shadowColorEntityIndex = -1;
    public int shadowLayerRadius;
    public int shadowLayer;
    public int shadowColorRatio;
    public int shadowAngleRatio;
    public int letterSpacing;
    public int lineSpacing;
    /**
     * Both start at 0, unlike the colour indexes, so a preset that never sets them holds index 0
     * for each.
     */
    public int textFormatIndex;
    public int alignmentIndex;
    /**
     * The four style flags start false.
     */
    public boolean hasUnderline;
    public boolean hasStrikeThru;
    public boolean bold;
    public boolean italic;

    /**
     * The getters read the same public fields, so a value written straight into a field is what
     * the getter returns.
     */
    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public String getTypefaceThumb() {
        return typefaceThumb;
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public int getTextBitmapShaderIndex() {
        return textBitmapShaderIndex;
    }

    public int getTextMultipleColorShaderIndex() {
        return textMultipleColorShaderIndex;
    }

    public int getTextGradientColorIndex() {
        return textGradientColorIndex;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getTextMultipleColorIndex() {
        return textMultipleColorIndex;
    }

    public int getTextBlurColorIndex() {
        return textBlurColorIndex;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public int getBgColorEntityIndex() {
        return bgColorEntityIndex;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public int getBgRadiusRatio() {
        return bgRadiusRatio;
    }

    public int getBorderColorEntityIndex() {
        return borderColorEntityIndex;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public int getShadowColorEntityIndex() {
        return shadowColorEntityIndex;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public int getShadowAngleRatio() {
        return shadowAngleRatio;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextFormatIndex() {
        return textFormatIndex;
    }

    public int getAlignmentIndex() {
        return alignmentIndex;
    }

    public boolean isHasUnderline() {
        return hasUnderline;
    }

    public boolean isHasStrikeThru() {
        return hasStrikeThru;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    /**
     * Two presets are equal when every value matches, so a preset read again from the file equals
     * the one a sticker keeps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than getClass, so a subclass instance can equal a plain
        // TextConfig holding the same values.
        if (!(o instanceof TextConfig)) return false;
        TextConfig that = (TextConfig) o;
        // Ints and booleans are compared with ==, the two strings with Objects.equals so two nulls
        // match. Example: two presets alike except italic true against false are unequal. A field
        // added to the class must go into both this chain and hashCode, or equal presets could
        // hash apart.
        return bubbleIndex == that.bubbleIndex
                && Objects.equals(typefaceThumb, that.typefaceThumb)
                && Objects.equals(previewIcon, that.previewIcon)
                && textBitmapShaderIndex == that.textBitmapShaderIndex
                && textMultipleColorShaderIndex == that.textMultipleColorShaderIndex
                && textGradientColorIndex == that.textGradientColorIndex
                && textColorIndex == that.textColorIndex
                && textMultipleColorIndex == that.textMultipleColorIndex
                && textBlurColorIndex == that.textBlurColorIndex
                && textColorRatio == that.textColorRatio
                && bgColorEntityIndex == that.bgColorEntityIndex
                && bgColorRatio == that.bgColorRatio
                && bgRadiusRatio == that.bgRadiusRatio
                && borderColorEntityIndex == that.borderColorEntityIndex
                && borderColorRatio == that.borderColorRatio
                && shadowColorEntityIndex == that.shadowColorEntityIndex
                && shadowLayerRadius == that.shadowLayerRadius
                && shadowLayer == that.shadowLayer
                && shadowColorRatio == that.shadowColorRatio
                && shadowAngleRatio == that.shadowAngleRatio
                && letterSpacing == that.letterSpacing
                && lineSpacing == that.lineSpacing
                && textFormatIndex == that.textFormatIndex
                && alignmentIndex == that.alignmentIndex
                && hasUnderline == that.hasUnderline
                && hasStrikeThru == that.hasStrikeThru
                && bold == that.bold
                && italic == that.italic;
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty-eight fields as equals. Since every field is public and writable,
        // a preset used as a hashed key is found again only while none of its fields change.
        return Objects.hash(bubbleIndex, typefaceThumb, previewIcon, textBitmapShaderIndex, textMultipleColorShaderIndex, textGradientColorIndex, textColorIndex, textMultipleColorIndex, textBlurColorIndex, textColorRatio, bgColorEntityIndex, bgColorRatio, bgRadiusRatio, borderColorEntityIndex, borderColorRatio, shadowColorEntityIndex, shadowLayerRadius, shadowLayer, shadowColorRatio, shadowAngleRatio, letterSpacing, lineSpacing, textFormatIndex, alignmentIndex, hasUnderline, hasStrikeThru, bold, italic);
    }
}
