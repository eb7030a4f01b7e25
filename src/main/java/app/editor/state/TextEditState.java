/*
 * Captures a text sticker's styling for undo: TextEditState holds current and previous TextStyle
 * snapshots, each taken by asking the TextSticker given at construction for its state. TextStyle
 * is a mutable record of layout numbers, colors, font, paints, effect toggles and the text itself.
 * Calling capturePrevious and captureCurrent at two points in an edit yields a before and after
 * pair; neither snapshot is filled until its capture method runs.
 */
package app.editor.state;

import android.text.Layout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;

import app.editor.params.TextSticker;

public class TextEditState implements Releasable {
    public TextStyle current;
    public TextStyle previous;
    public TextSticker source;

    /**
     * Both snapshots stay null here, so getCurrent and getPrevious return null until the matching
     * capture method has been called.
     */
    public TextEditState(TextSticker source) {
        this.source = source;
    }

    @Override
    public void release() {
    }

    public TextStyle getCurrent() {
        return this.current;
    }

    /**
     * Replaces current with a new result from source.saveState() taken at call time; if source is
     * null, this throws NullPointerException.
     */
    public void captureCurrent() {
        this.current = this.source.saveState();
    }

    public TextStyle getPrevious() {
        return this.previous;
    }

    /**
     * Works like captureCurrent but writes into previous; calling it again overwrites the earlier
     * snapshot, so only the latest one is kept.
     */
    public void capturePrevious() {
        this.previous = this.source.saveState();
    }

    public TextSticker getSource() {
        return this.source;
    }

    /**
     * Mutable record with no validation; setters accept any value and store references as given.
     */
    public static class TextStyle {
        /**
         * The int metrics from here down to kerning carry no units or ranges in this code, and
         * unset ones read 0.
         */
        public int letterSpacing;
        public int lineSpacing;
        public int offsetX;
        public int rotation;
        public int scale;
        public int opacity;
        public int kerning;
        /**
         * Stays null until set, since no default alignment is assigned.
         */
        public Layout.Alignment alignment;
        public String text;
        public int maxWidth;
        public int fontSize;
        /**
         * The four paints are held by reference; TextPaint is mutable, so changes made to a paint
         * after it is stored also change this snapshot.
         */
        public TextPaint paint;
        public TextPaint outlinePaint;
        public TextPaint shadowPaint;
        public TextPaint glowPaint;
        public TextConfig config;
        /**
         * These start at -1 rather than Java's default 0, so an index that was never set reads -1
         * and stays distinct from a real index 0.
         */
        public int startIndex = -1;
        public int endIndex = -1;
        public int marginLeft;
        public int marginTop;
        /**
         * The font and the four ColorEntity fields are references and default to null.
         */
        public FontEntity font;
        public ColorEntity textColor;
        public boolean bold;
        public int strokeWidth;
        public ColorEntity shadowColor;
        public boolean italic;
        public int shadowRadius;
        public int shadowDx;
        public ColorEntity glowColor;
        /**
         * Each effect pairs an on/off flag with its size and color; the flag does not clear the
         * other values, so a disabled glow or outline keeps its radius, width and color.
         */
        public boolean glowEnabled;
        public int glowRadius;
        public ColorEntity outlineColor;
        public boolean outlineEnabled;
        public int outlineWidth;

        /**
         * Returns the stored paint object itself, so a caller that changes it changes this style.
         */
        public TextPaint getPaint() {
            return this.paint;
        }

        public void setPaint(TextPaint paint) {
            this.paint = paint;
        }

        public TextPaint getOutlinePaint() {
            return this.outlinePaint;
        }

        public void setOutlinePaint(TextPaint outlinePaint) {
            this.outlinePaint = outlinePaint;
        }

        public TextPaint getShadowPaint() {
            return this.shadowPaint;
        }

        public void setShadowPaint(TextPaint shadowPaint) {
            this.shadowPaint = shadowPaint;
        }

        public TextPaint getGlowPaint() {
            return this.glowPaint;
        }

        public void setGlowPaint(TextPaint glowPaint) {
            this.glowPaint = glowPaint;
        }

        /**
         * Stores the TextConfig reference without copying; it defaults to null.
         */
        public TextConfig getConfig() {
            return this.config;
        }

        public void setConfig(TextConfig config) {
            this.config = config;
        }

        public int getStartIndex() {
            return this.startIndex;
        }

        /**
         * Any int is accepted, including -1 to mark the index unset again.
         */
        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return this.endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public int getMarginLeft() {
            return this.marginLeft;
        }

        /**
         * Margins default to 0 and are independent of offsetX; setting one never shifts the other.
         */
        public void setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
        }

        public int getMarginTop() {
            return this.marginTop;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        public FontEntity getFont() {
            return this.font;
        }

        public void setFont(FontEntity font) {
            this.font = font;
        }

        public ColorEntity getTextColor() {
            return this.textColor;
        }

        public void setTextColor(ColorEntity textColor) {
            this.textColor = textColor;
        }

        public boolean isBold() {
            return this.bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public int getStrokeWidth() {
            return this.strokeWidth;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public ColorEntity getShadowColor() {
            return this.shadowColor;
        }

        public void setShadowColor(ColorEntity shadowColor) {
            this.shadowColor = shadowColor;
        }

        public boolean isItalic() {
            return this.italic;
        }

        public void setItalic(boolean italic) {
            this.italic = italic;
        }

        public int getShadowRadius() {
            return this.shadowRadius;
        }

        public void setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public int getShadowDx() {
            return this.shadowDx;
        }

        public void setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
        }

        public ColorEntity getGlowColor() {
            return this.glowColor;
        }

        public void setGlowColor(ColorEntity glowColor) {
            this.glowColor = glowColor;
        }

        public boolean isGlowEnabled() {
            return this.glowEnabled;
        }

        public void setGlowEnabled(boolean glowEnable) {
            this.glowEnabled = glowEnable;
        }

        public int getGlowRadius() {
            return this.glowRadius;
        }

        public void setGlowRadius(int glowRadius) {
            this.glowRadius = glowRadius;
        }

        public ColorEntity getOutlineColor() {
            return this.outlineColor;
        }

        public void setOutlineColor(ColorEntity outlineColor) {
            this.outlineColor = outlineColor;
        }

        public boolean isOutlineEnabled() {
            return this.outlineEnabled;
        }

        public void setOutlineEnabled(boolean outlineEnable) {
            this.outlineEnabled = outlineEnable;
        }

        public int getOutlineWidth() {
            return this.outlineWidth;
        }

        public void setOutlineWidth(int outlineWidth) {
            this.outlineWidth = outlineWidth;
        }

        public int getFontSize() {
            return this.fontSize;
        }

        /**
         * fontSize is separate from scale and strokeWidth; each setter touches only its own field.
         */
        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public int getMaxWidth() {
            return this.maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public int getLetterSpacing() {
            return this.letterSpacing;
        }

        public void setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public int getLineSpacing() {
            return this.lineSpacing;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public int getOffsetX() {
            return this.offsetX;
        }

        public void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public int getRotation() {
            return this.rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public int getScale() {
            return this.scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public int getOpacity() {
            return this.opacity;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public int getKerning() {
            return this.kerning;
        }

        public void setKerning(int kerning) {
            this.kerning = kerning;
        }

        public Layout.Alignment getAlignment() {
            return this.alignment;
        }

        /**
         * Layout.Alignment is Android's text alignment enum; the field stays null until this
         * setter runs.
         */
        public void setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        public String getText() {
            return this.text;
        }

        /**
         * Stores the string reference; a null text is accepted.
         */
        public void setText(String text) {
            this.text = text;
        }
    }
}
