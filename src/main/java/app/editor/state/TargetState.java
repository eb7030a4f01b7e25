/*
 * Ties a Releasable undo entry to a target CutoutItem fixed at construction; it holds no other
 * data.
 */
package app.editor.state;

import app.editor.base.CutoutItem;

public class TargetState implements Releasable {
    public CutoutItem target;

    public TargetState(CutoutItem target) {
        this.target = target;
    }

    public CutoutItem getTarget() {
        return this.target;
    }

    @Override
    public void release() {
    }
}
