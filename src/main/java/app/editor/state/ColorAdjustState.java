/*
 * Holds one item's color-adjustment settings as a mutable record: mode, opacity, order and offset
 * as ints, two ColorLayer references, visible and locked flags, and the CutoutItem given at
 * construction. Being Releasable, it can be pushed into UndoManager's history.
 */
package app.editor.state;

import app.editor.base.CutoutItem;
import app.outline.ColorLayer;

public class ColorAdjustState implements Releasable {
    /**
     * None of the int fields is range-checked; setters store any value and unset fields read 0.
     */
    public int mode;
    public int opacity;
    public int order;
    public int offset;
    public ColorLayer primary;
    public ColorLayer secondary;
    public CutoutItem source;
    public boolean visible;
    public boolean locked;

    /**
     * Only the source is set here; both flags start false and both layers stay null until their
     * setters run.
     */
    public ColorAdjustState(CutoutItem source) {
        this.source = source;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOpacity() {
        return this.opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Keeps the caller's reference, so later edits to that layer show through getPrimary.
     */
    public void setPrimary(ColorLayer primary) {
        this.primary = primary;
    }

    public ColorLayer getPrimary() {
        return this.primary;
    }

    public void setSecondary(ColorLayer secondary) {
        this.secondary = secondary;
    }

    public ColorLayer getSecondary() {
        return this.secondary;
    }

    public CutoutItem getSource() {
        return this.source;
    }

    @Override
    public void release() {
    }
}
