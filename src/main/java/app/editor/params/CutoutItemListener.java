/*
 * Callback contract for selection, drag, add, edit, move, click and removal events on cutout
 * items; onEditFinished is the only callback carrying no item.
 */
package app.editor.params;

import app.editor.base.CutoutItem;

public interface CutoutItemListener {
    void onItemSelected(CutoutItem item, boolean selected);

    void onItemDragStart(CutoutItem item);

    void onItemDragEnd(CutoutItem item);

    void onItemAdded(CutoutItem item);

    void onItemEdited(CutoutItem item);

    void onEditFinished();

    void onItemRemoved(CutoutItem item);

    void onItemMoved(CutoutItem item);

    void onItemClicked(CutoutItem item);
}
