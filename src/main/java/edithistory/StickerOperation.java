/*
 * Undo record for a text sticker that keeps two snapshots of its styling, each taken by calling
 * exportState on the sticker, one through captureCurrentState and one through captureSavedState.
 * TextState is the snapshot itself. It is a flat holder of text, paints, colours, shadow, glow,
 * stroke, background and layout settings, with a getter and setter per field. Both snapshots stay
 * null until their capture method runs, and release frees nothing.
 */
package edithistory;

import android.text.Layout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;

import photo.text.TextSticker;

public class StickerOperation implements Undoable {

    /**
     * The sticker both snapshots are read from; it is set once in the constructor and never
     * replaced.
     */
    public TextSticker editor;
    public TextState currentState;
    public TextState savedState;

    public TextState getCurrentState() {
        return currentState;
    }

    public TextState getSavedState() {
        return savedState;
    }

    public TextSticker getEditor() {
        return editor;
    }

    /**
     * Each call replaces the previous snapshot reference with a new exportState result, so an
     * earlier TextState is no longer reachable from here.
     */
    public void captureCurrentState() {
        currentState = editor.exportState();
    }

    /**
     * Fills the saved slot independently of the current one, so the two can be taken at different
     * moments.
     */
    public void captureSavedState() {
        savedState = editor.exportState();
    }

    /**
     * Takes no snapshot itself: getCurrentState and getSavedState return null until the matching
     * capture method has run.
     */
    public StickerOperation(TextSticker editor) {
        this.editor = editor;
    }

    @Override
    public void release() {
        //无需释放
    }

    /**
     * Every setter stores its argument as given and every getter returns the field, with no range
     * checks or copying, so TextPaint and ColorEntity values stay shared with whoever passed them
     * in.
     */
    public static class TextState {
        public String text;
        /**
         * Main text paint; glowPaint, shadowPaint, strokePaint and colorPaint are kept as separate
         * TextPaint fields.
         */
        public TextPaint paint;
        public ColorEntity glowColor;
        public TextPaint glowPaint;
        public int glowRadius;//光晕大小
        public ColorEntity shadowColor;
        public TextPaint shadowPaint;
        public int shadowRadius;//模糊度
        public int shadowAngle;//角度
        /**
         * The offsets are stored next to shadowAngle and shadowDistance, but nothing in this class
         * derives one from the others, so each must be set on its own.
         */
        public int shadowOffsetX;
        public int shadowOffsetY;
        public int shadowAlpha;
        /**
         * outlineAlpha and outlineWidth are fields of their own, distinct from strokeWidth and
         * strokeColor, and no code here ties them together.
         */
        public int outlineAlpha;
        public TextPaint strokePaint;
        public int strokeWidth;
        public ColorEntity strokeColor;
        /**
         * The three feature flags start off false in a new TextState until a setter turns them on.
         */
        public boolean strokeEnabled = false;
        public boolean backgroundEnabled = false;
        public boolean underlineEnabled = false;
        public int outlineWidth;
        public int fontSize;
        /**
         * Starts at -1 rather than 0 when a TextState is built without setting it.
         */
        public int colorIndex = -1;//颜色索引
        public int textAlpha;//字体透明度
        public int backgroundAlpha;//背景色透明度
        /**
         * Also defaults to -1 when left unset.
         */
        public int maxWidth = -1;
        public Layout.Alignment alignment;//对齐方式
        /**
         * Font and config are held by reference, like the colour entities.
         */
        public FontEntity font;
        public boolean bold;
        public TextConfig config;
        public ColorEntity backgroundColor;//背景颜色
        public int backgroundPadding;//背景边距
        public int letterSpacing;//字距
        public int lineSpacing;//行距
        public int lineMargin;//行间距

        public Layout.Alignment getAlignment() {
            return alignment;
        }

        public ColorEntity getGlowColor() {
            return glowColor;
        }

        public ColorEntity getShadowColor() {
            return shadowColor;
        }

        public ColorEntity getStrokeColor() {
            return strokeColor;
        }

        public ColorEntity getBackgroundColor() {
            return backgroundColor;
        }

        public FontEntity getFont() {
            return font;
        }

        public TextConfig getConfig() {
            return config;
        }

        public int getBackgroundAlpha() {
            return backgroundAlpha;
        }

        public int getBackgroundPadding() {
            return backgroundPadding;
        }

        /**
         * Returns -1 if the index was never set.
         */
        public int getColorIndex() {
            return colorIndex;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getGlowRadius() {
            return glowRadius;
        }

        public TextPaint getGlowPaint() {
            return glowPaint;
        }

        public TextPaint getPaint() {
            return paint;
        }

        public int getLetterSpacing() {
            return letterSpacing;
        }

        public int getLineMargin() {
            return lineMargin;
        }

        /**
         * Returns -1 if no width was set.
         */
        public int getMaxWidth() {
            return maxWidth;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public int getOutlineWidth() {
            return outlineWidth;
        }

        public int getShadowAlpha() {
            return shadowAlpha;
        }

        public int getShadowAngle() {
            return shadowAngle;
        }

        public int getShadowOffsetX() {
            return shadowOffsetX;
        }

        public int getShadowOffsetY() {
            return shadowOffsetY;
        }

        public int getShadowRadius() {
            return shadowRadius;
        }

        public TextPaint getShadowPaint() {
            return shadowPaint;
        }

        public String getText() {
            return text;
        }

        public TextPaint getStrokePaint() {
            return strokePaint;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getOutlineAlpha() {
            return outlineAlpha;
        }

        public int getTextAlpha() {
            return textAlpha;
        }

        /**
         * The boolean getters report the stored flag only; they do not check that the related
         * colour or width is set.
         */
        public boolean isBackgroundEnabled() {
            return backgroundEnabled;
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isStrokeEnabled() {
            return strokeEnabled;
        }

        public boolean isUnderlineEnabled() {
            return underlineEnabled;
        }

        /**
         * Setters accept null, including for the alignment and the colour entities, and store it
         * unchanged.
         */
        public void setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        public void setBackgroundAlpha(int backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
        }

        public void setBackgroundColor(ColorEntity backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBackgroundEnabled(boolean backgroundEnabled) {
            this.backgroundEnabled = backgroundEnabled;
        }

        public void setBackgroundPadding(int backgroundPadding) {
            this.backgroundPadding = backgroundPadding;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        /**
         * Accepts -1 as well, which equals the unset default.
         */
        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }

        public void setConfig(TextConfig config) {
            this.config = config;
        }

        public void setFont(FontEntity font) {
            this.font = font;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setGlowColor(ColorEntity glowColor) {
            this.glowColor = glowColor;
        }

        public void setGlowPaint(TextPaint glowPaint) {
            this.glowPaint = glowPaint;
        }

        public void setGlowRadius(int glowRadius) {
            this.glowRadius = glowRadius;
        }

        /**
         * Stores the given TextPaint object itself, so later changes made to that paint also show
         * up in this snapshot.
         */
        public void setPaint(TextPaint paint) {
            this.paint = paint;
        }

        public void setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public void setLineMargin(int lineMargin) {
            this.lineMargin = lineMargin;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        /**
         * No lower bound is applied; -1 or any other negative value is stored as is.
         */
        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setOutlineAlpha(int outlineAlpha) {
            this.outlineAlpha = outlineAlpha;
        }

        public void setOutlineWidth(int outlineWidth) {
            this.outlineWidth = outlineWidth;
        }

        /**
         * Alpha values are stored as plain ints without clamping to any range.
         */
        public void setShadowAlpha(int shadowAlpha) {
            this.shadowAlpha = shadowAlpha;
        }

        public void setShadowAngle(int shadowAngle) {
            this.shadowAngle = shadowAngle;
        }

        public void setShadowColor(ColorEntity shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowOffsetX(int shadowOffsetX) {
            this.shadowOffsetX = shadowOffsetX;
        }

        public void setShadowOffsetY(int shadowOffsetY) {
            this.shadowOffsetY = shadowOffsetY;
        }

        public void setShadowPaint(TextPaint shadowPaint) {
            this.shadowPaint = shadowPaint;
        }

        /**
         * Kept as an int, so a fractional blur value cannot be held.
         */
        public void setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public void setStrokeColor(ColorEntity strokeColor) {
            this.strokeColor = strokeColor;
        }

        /**
         * Only the flag changes; strokePaint, strokeWidth and strokeColor keep their values
         * whether the flag is on or off.
         */
        public void setStrokeEnabled(boolean strokeEnabled) {
            this.strokeEnabled = strokeEnabled;
        }

        public void setStrokePaint(TextPaint strokePaint) {
            this.strokePaint = strokePaint;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        /**
         * The string is stored as given; null and empty are both accepted.
         */
        public void setText(String text) {
            this.text = text;
        }

        public void setTextAlpha(int textAlpha) {
            this.textAlpha = textAlpha;
        }

        public void setUnderlineEnabled(boolean underlineEnabled) {
            this.underlineEnabled = underlineEnabled;
        }

        /**
         * The text sticker's bubble, colour paint, shader and colour choices, gradient flags, corner
         * radius, shadow distance, render mode and case format.
         */
        public int styleType;
        /**
         * A further TextPaint, held by reference like paint and the other paints above.
         */
        public TextPaint colorPaint;
        /**
         * This index and the next three default to 0, unlike colorIndex, which defaults to -1.
         */
        public int textureIndex;
        public int multiShaderIndex;
        public int multiColorIndex;
        public int blurColorIndex;
        public ColorEntity textColor;
        /**
         * Each of the four gradient booleans is separate and defaults to false, so enabling one
         * leaves the others off.
         */
        public boolean textGradient;
        public boolean bgGradient;
        public int bgRadius;
        public boolean borderGradient;
        public boolean shadowGradient;
        public int shadowDistance;
        /**
         * renderMode and textFormat are plain int codes; no constants or checks for their allowed
         * values appear here.
         */
        public int renderMode;
        public int textFormat;

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public TextPaint getColorPaint() {
            return colorPaint;
        }

        /**
         * Stores the reference, so the snapshot shares this paint with the caller.
         */
        public void setColorPaint(TextPaint colorPaint) {
            this.colorPaint = colorPaint;
        }

        public int getTextureIndex() {
            return textureIndex;
        }

        public void setTextureIndex(int textureIndex) {
            this.textureIndex = textureIndex;
        }

        public int getMultiShaderIndex() {
            return multiShaderIndex;
        }

        public void setMultiShaderIndex(int multiShaderIndex) {
            this.multiShaderIndex = multiShaderIndex;
        }

        public int getMultiColorIndex() {
            return multiColorIndex;
        }

        public void setMultiColorIndex(int multiColorIndex) {
            this.multiColorIndex = multiColorIndex;
        }

        public int getBlurColorIndex() {
            return blurColorIndex;
        }

        public void setBlurColorIndex(int blurColorIndex) {
            this.blurColorIndex = blurColorIndex;
        }

        public ColorEntity getTextColor() {
            return textColor;
        }

        /**
         * The colour entity is kept by reference, as with the other colour setters.
         */
        public void setTextColor(ColorEntity textColor) {
            this.textColor = textColor;
        }

        public boolean isTextGradient() {
            return textGradient;
        }

        public void setTextGradient(boolean textGradient) {
            this.textGradient = textGradient;
        }

        public boolean isBgGradient() {
            return bgGradient;
        }

        public void setBgGradient(boolean bgGradient) {
            this.bgGradient = bgGradient;
        }

        public int getBgRadius() {
            return bgRadius;
        }

        /**
         * No check keeps the radius non-negative.
         */
        public void setBgRadius(int bgRadius) {
            this.bgRadius = bgRadius;
        }

        public boolean isBorderGradient() {
            return borderGradient;
        }

        public void setBorderGradient(boolean borderGradient) {
            this.borderGradient = borderGradient;
        }

        public boolean isShadowGradient() {
            return shadowGradient;
        }

        public void setShadowGradient(boolean shadowGradient) {
            this.shadowGradient = shadowGradient;
        }

        public int getShadowDistance() {
            return shadowDistance;
        }

        /**
         * Stored separately from shadowOffsetX and shadowOffsetY; setting it does not update them.
         */
        public void setShadowDistance(int shadowDistance) {
            this.shadowDistance = shadowDistance;
        }

        public int getRenderMode() {
            return renderMode;
        }

        public void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }

        public int getTextFormat() {
            return textFormat;
        }

        /**
         * Any int is accepted.
         */
        public void setTextFormat(int textFormat) {
            this.textFormat = textFormat;
        }
    }
}
