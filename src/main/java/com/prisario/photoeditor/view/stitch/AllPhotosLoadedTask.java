/*
 * UI-thread follow-up to LoadAllPhotosTask: after a size change it lays the photos out again and
 * jumps to the start scroll position, then redraws and clears the busy state.
 */
package com.prisario.photoeditor.view.stitch;

public class AllPhotosLoadedTask implements Runnable {

    public final LoadAllPhotosTask task;

    public AllPhotosLoadedTask(LoadAllPhotosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.initSize) {
            task.view.setShowRect(false);
            task.view.scrollTo(task.view.getStartScrollX(), task.view.getStartScrollY(), false);
        }
        task.view.invalidate();
        task.view.activity.processing(false);
    }
}
