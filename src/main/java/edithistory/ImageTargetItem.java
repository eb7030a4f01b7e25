/*
 * Undo record holding one target sticker item by reference, with nothing to free on release.
 */
package edithistory;

import app.sticker.StickerItem;

public class ImageTargetItem implements Undoable {
    public StickerItem target;

    public ImageTargetItem(StickerItem target) {
        this.target = target;
    }

    public StickerItem getTarget() {
        return target;
    }

    @Override
    public void release() {
        //无需释放
    }
}
