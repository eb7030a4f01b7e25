package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

import app.concurrent.ExecutorPools;

/**
 * A part of an editor screen (a menu or panel) that lives inside the activity that creates it.
 */
public abstract class ActivityComponent {
    protected final AppCompatActivity activity;

    public ActivityComponent(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void loadData() {
        loadData(null);
    }

    /**
     * Loads on the IO thread and hands the result to onDataLoaded on the UI thread, as BasePager
     * does; a result is dropped once the activity is destroyed.
     */
    public void loadData(final Object params) {
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the IO thread before the work starts, so a load queued for an ending
                // activity does no work at all.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // params passes through unchanged to onDataLoaded, so the callback can tell which
                // request a result answers.
                final Object result = loadDataInBackgroundThread(params);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, since the activity can end while the
                        // background work runs.
                        if (!activity.isDestroyed()) {
                            onDataLoaded(params, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the IO thread, so it must not touch any view.
     */
    public Object loadDataInBackgroundThread(Object params) {
        return null;
    }

    public void onDataLoaded(Object params, Object result) {
    }
}
