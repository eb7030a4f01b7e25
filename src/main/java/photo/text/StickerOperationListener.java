/*
 * Callback base for sticker interactions. Subclasses must handle item clicks and raw touch events.
 * Every other callback is an empty default, so subclasses override only the ones they need.
 */
package photo.text;

import android.view.MotionEvent;

import app.sticker.StickerItem;

public abstract class StickerOperationListener {
    public abstract void onItemClicked(StickerItem stickerItem);

    public abstract void onTouchEvent(MotionEvent event);

    public void onItemFocused(StickerItem stickerItem) {

    }

    public void onItemReleased(StickerItem stickerItem) {

    }

    public void onItemTapped(StickerItem stickerItem) {

    }

    public void onItemSelected(StickerItem stickerItem) {

    }

    public void onItemMoved(StickerItem stickerItem, boolean moving) {

    }

    public void onItemAdded(StickerItem stickerItem) {

    }

    public void onItemRemoved(StickerItem stickerItem) {

    }
}
