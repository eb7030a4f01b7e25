/*
 * Ties a Releasable undo entry to a CutoutItem fixed at construction; it holds no other data.
 */
package app.editor.state;

import app.editor.base.CutoutItem;

public class SourceState implements Releasable {
    public CutoutItem source;

    public SourceState(CutoutItem source) {
        this.source = source;
    }

    public CutoutItem getSource() {
        return this.source;
    }

    @Override
    public void release() {
    }
}
