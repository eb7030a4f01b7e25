/*
 * Process-wide holder of the current save task. start runs the task on the IO executor. The other
 * methods forward to whichever task was started last and return defaults when there is none.
 */
package com.prisario.photoeditor.manager.save;

import app.concurrent.ExecutorPools;

import java.util.List;

public class SaveManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public volatile static SaveManager instance;
    public SaveTask task;

    public static SaveManager getInstance() {
        if (instance == null) {
            synchronized (SaveManager.class) {
                if (instance == null) {
                    instance = new SaveManager();
                }
            }
        }
        return instance;
    }

    public void cancel() {
        if (task != null) task.cancel();
    }

    public void start(SaveTask task) {
        // A previous task is replaced without being cancelled and keeps running; cancel, progress
        // and listeners then refer only to the new one.
        this.task = task;
        ExecutorPools.getIoExecutor().execute(task);
    }

    public int getProgress() {
        return task == null ? 0 : task.getProgress();
    }

    public List getSavedPaths() {
        return task == null ? null : task.getSavedPaths();
    }

    public boolean isFinished() {
        return task == null || task.getProgress() == 100;
    }

    public void setProgressListener(SaveProgressListener listener) {
        if (task != null) task.setProgressListener(listener);
    }

    public void addTask(SaveTask task) {
        start(task);
    }
}
