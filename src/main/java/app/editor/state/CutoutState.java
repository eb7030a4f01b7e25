/*
 * Pairs two CutoutRecord references, current and previous, with the CutoutStrokeItem passed to the
 * constructor, as a Releasable entry for UndoManager; both records start null until set.
 */
package app.editor.state;

import com.prisario.backgrounderaser.entity.CutoutRecord;

import app.editor.params.CutoutStrokeItem;

public class CutoutState implements Releasable {
    public CutoutRecord current;
    public CutoutRecord previous;
    public CutoutStrokeItem source;

    public CutoutState(CutoutStrokeItem source) {
        this.source = source;
    }

    @Override
    public void release() {
    }

    /**
     * Stores the reference as given; nothing is copied.
     */
    public void setCurrent(CutoutRecord current) {
        this.current = current;
    }

    public CutoutRecord getCurrent() {
        return this.current;
    }

    public void setPrevious(CutoutRecord previous) {
        this.previous = previous;
    }

    public CutoutRecord getPrevious() {
        return this.previous;
    }

    public CutoutStrokeItem getSource() {
        return this.source;
    }
}
