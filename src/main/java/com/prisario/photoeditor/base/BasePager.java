package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.concurrent.ExecutorPools;

/**
 * A page of an editor's pager or panel: the subclass inflates mContentView, which is added to a
 * parent on attach and removed on detach. Data loads on the IO thread and reaches onDataLoaded on
 * the UI thread, like BActivity's; a result is dropped once the activity is destroyed.
 */
public abstract class BasePager {
    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        // mContentView must be set by the subclass before the first attach and must have no
        // parent, or addView throws.
        parent.addView(mContentView);
    }

    public void detachFromParent() {
        // Does nothing while the view is not attached.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    public void refreshData() {
    }

    /**
     * Returning true means the page consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void loadData() {
        loadData(null);
    }

    /**
     * Pages load from their constructors, before they are attached, so only the activity's end
     * stops a load or drops its result.
     */
    public void loadData(final Object params) {
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked before the work starts, so a load queued for an ending activity is
                // skipped.
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // Runs on the IO thread, so loadDataInBackgroundThread must not touch views.
                final Object result = loadDataInBackgroundThread(params);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may end while the background work runs.
                        if (!mActivity.isDestroyed()) {
                            onDataLoaded(params, result);
                        }
                    }
                });
            }
        });
    }

    public Object loadDataInBackgroundThread(Object params) {
        return null;
    }

    public void onDataLoaded(Object params, Object result) {
    }

    /**
     * True while this page is on screen as page position of the ViewPager that holds it (or on
     * screen at all when no ViewPager holds it).
     */
    public boolean isVisible(int position) {
        // isShown is false when the view or any ancestor is hidden, or when it is not in a window.
        if (mContentView == null || !mContentView.isShown()) {
            return false;
        }
        ViewParent parent = mContentView.getParent();
        // A ViewPager keeps neighbouring pages attached and shown as well, so its current item
        // decides.
        return !(parent instanceof ViewPager) || ((ViewPager) parent).getCurrentItem() == position;
    }
}
