/*
 * Undo record that only holds a reference to one sticker item; release frees nothing.
 */
package edithistory;

import app.sticker.StickerItem;

public class ImageSourceItem implements Undoable {
    public StickerItem source;

    public ImageSourceItem(StickerItem source) {
        this.source = source;
    }

    public StickerItem getSource() {
        return source;
    }

    @Override
    public void release() {
        //无需释放
    }
}
