/*
 * Undo record for a frame swap that keeps the frame from before and after the change; release has
 * nothing to free, so dropping it from history costs nothing.
 */
package edithistory;

import com.prisario.photoeditor.entity.FrameBean;

public class FrameChange implements Undoable {

    public FrameBean.Frame oldFrame;
    public FrameBean.Frame newFrame;

    public FrameChange(FrameBean.Frame oldFrame, FrameBean.Frame newFrame) {
        this.oldFrame = oldFrame;
        this.newFrame = newFrame;
    }

    public FrameBean.Frame getNewFrame() {
        return newFrame;
    }

    public FrameBean.Frame getOldFrame() {
        return oldFrame;
    }

    @Override
    public void release() {
        //无需释放
    }
}
