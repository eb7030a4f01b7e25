/*
 * UI-thread follow-up to LoadPhotoTask: after a size change it lays every photo out again, then
 * refreshes the selection handles, redraws, snaps the scroll and clears the busy state.
 */
package com.prisario.photoeditor.view.stitch;

public class PhotoLoadedTask implements Runnable {

    public final LoadPhotoTask task;

    public PhotoLoadedTask(LoadPhotoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.initSize) {
            task.view.setShowRect(false);
        }
        task.view.setSelectBorder();
        task.view.invalidate();
        task.view.adjustScroll();
        task.view.activity.processing(false);
    }
}
