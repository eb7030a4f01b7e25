package com.prisario.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.concurrent.ExecutorPools;
import app.locale.LanguageHelper;

import com.widget.library.UiHandler;

import tasks.CollageArea;

/**
 * Base activity: knows whether its state has been saved, queues tasks until it is resumed, and
 * loads data on the IO thread for delivery on the UI thread, like BFragment and BDialog.
 */
public abstract class BActivity extends AppCompatActivity {
    private boolean mAfterSaveInstanceState;
    private boolean mResumed;
    private CollageArea mResumeTaskHelper;

    /**
     * True from onSaveInstanceState until the activity starts or resumes again: fragment
     * transactions committed meanwhile would be lost.
     */
    public boolean isAfterSaveInstanceState() {
        return mAfterSaveInstanceState;
    }

    public void runAfterResumed(final CollageArea.ResumeTask task, final boolean replaceSameName) {
        // Off the main thread the call posts itself to the UI handler, so the resumed flag and the
        // queue are only touched on the main thread.
        if (!ExecutorPools.isMainThread()) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runAfterResumed(task, replaceSameName);
                }
            });
            return;
        }
        // Runs at once while resumed; otherwise it waits in the queue until the next onResume.
        if (mResumed) {
            task.run();
        } else {
            // The queue is made on the first deferred task; onResume and onDestroy skip it while
            // it is null.
            if (mResumeTaskHelper == null) {
                mResumeTaskHelper = new CollageArea();
            }
            mResumeTaskHelper.addTask(task, replaceSameName);
        }
    }

    public void loadData() {
        loadData(null);
    }

    public void loadData(final Object params) {
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked once, before the load; a finishing activity loads nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                final Object result = loadDataInBackgroundThread(params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when the activity went away while the load ran.
                        if (!isDestroyed()) {
                            onDataLoaded(params, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the IO thread; its result goes to onDataLoaded on the UI thread with the same
     * params. Returns null unless overridden.
     */
    public Object loadDataInBackgroundThread(Object params) {
        return null;
    }

    public void onDataLoaded(Object params, Object result) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the activity's resources on the chosen language before the subclass inflates.
        LanguageHelper.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on start as well as on resume, since commits are allowed again once the activity
        // has started.
        mAfterSaveInstanceState = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAfterSaveInstanceState = false;
        mResumed = true;
        LanguageHelper.onActivityResumed(this);
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.executePending();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tasks that arrive after a pause are queued until the next resume.
        mResumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super, so code that runs during the save already sees the flag.
        mAfterSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mResumeTaskHelper != null) {
            // Tasks still queued when the activity is destroyed never run.
            mResumeTaskHelper.clear();
        }
        LanguageHelper.onActivityDestroyed(this);
        super.onDestroy();
    }
}
