/*
 * Records a start and an end integer for the CutoutItem given at construction; both default to 0,
 * and the setters neither order nor bound them.
 */
package app.editor.state;

import app.editor.base.CutoutItem;

public class RangeState implements Releasable {
    public int end;
    public CutoutItem source;
    public int start;

    public RangeState(CutoutItem source) {
        this.source = source;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return this.start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public CutoutItem getSource() {
        return this.source;
    }

    @Override
    public void release() {
    }
}
