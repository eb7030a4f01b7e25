package com.prisario.photoeditor.view.freestyle;

/**
 * Told by FreeStyleView what the user did to its layouts. The screen implements it under one set
 * of names and the view calls it under another: each of the view's names answers through the
 * screen's.
 */
public interface OperateListener {

    /** A layout was pressed and is now the current one. */
    void onLayoutSelected(FreestyleLayout freestyleLayout);

    /** A tap on a layout ended and brought it to the front. */
    void onCurrentLayoutChanged(FreestyleLayout freestyleLayout);

    /**
     * Nothing is current any more; the view reaches this through onDeselect.
     */
    void onSelectionCleared();

    /**
     * A photo and its layout are gone; the view reaches this through onPhotoDeleted.
     */
    void onPhotoRemoved();

    /** A photo and its layout were added, so the count of layouts changed. */
    void onLayoutsChanged();

    /**
     * The view's names below forward each call, unchanged, to the screen's names above.
     */
    default void onLayoutClicked(FreestyleLayout freestyleLayout) {
        onCurrentLayoutChanged(freestyleLayout);
    }

    default void onDeselect() {
        onSelectionCleared();
    }

    default void onPhotoDeleted() {
        onPhotoRemoved();
    }

    default void onPhotoAdded() {
        onLayoutsChanged();
    }
}
