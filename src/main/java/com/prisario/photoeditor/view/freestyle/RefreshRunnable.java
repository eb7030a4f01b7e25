/*
 * Finishes a load on the UI thread by rebinding the decoded bitmaps to the layouts and clearing
 * the processing and loading flags.
 */
package com.prisario.photoeditor.view.freestyle;

public class RefreshRunnable implements Runnable {

    public final PhotoLoader loader;

    public RefreshRunnable(PhotoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.view.refreshLayoutPhoto(loader.restore);
        loader.view.activity.processing(false);
        loader.view.isLoadingPhoto = false;
    }
}
