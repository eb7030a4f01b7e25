/*
 * Base fragment for a BActivity host that builds its view from a layout id, tracks orientation,
 * resumed and destroyed state, and defers work until it is resumed. onCreateView inflates
 * getViewLayoutId(), clears the destroyed flag and calls onBindView. runAfterResumed runs a task
 * at once when resumed, or else queues it in a lazily created helper that is flushed in onResume
 * and cleared in onDestroyView. loadData hands work to the IO executor.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.concurrent.ExecutorPools;

import com.widget.library.ScreenUtil;
import com.widget.library.UiHandler;

import tasks.CollageArea;

public abstract class BFragment<T extends BActivity> extends Fragment {
    protected T mActivity;
    protected boolean mLandscape;
    private boolean mDestroyed = true;
    private CollageArea mResumeTaskHelper;
    protected boolean mResumed;
    protected View mRootView;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public CollageArea getResumeTaskHelper() {
        if (mResumeTaskHelper == null) {
            mResumeTaskHelper = new CollageArea();
        }
        return mResumeTaskHelper;
    }

    public void loadData() {
        loadData(null);
    }

    public void runAfterResumed(final CollageArea.ResumeTask task, final boolean checkBackStack) {
        // Hops to the main thread first, so mResumed and the task helper are only touched there.
        if (!ExecutorPools.isMainThread()) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runAfterResumed(task, checkBackStack);
                }
            });
            return;
        }
        if (mResumed) {
            task.run();
        } else {
            // Queued tasks wait for onResume's executePending() and are handed to clear() if the
            // view is destroyed first.
            getResumeTaskHelper().addTask(task, checkBackStack);
        }
    }

    public void loadData(Object params) {
        ExecutorPools.getIoExecutor().execute(new FragmentDataLoader(this, params));
    }

    public View createRootView(LayoutInflater inflater) {
        // A null parent means the layout root's own layout_ attributes are not applied.
        return inflater.inflate(getViewLayoutId(), null);
    }

    public BFragment<T> findChildFragmentById(int id) {
        // getChildFragmentManager throws when the fragment is not attached, so null is returned
        // instead. A child that is not a BFragment throws ClassCastException.
        if (getHost() == null) {
            return null;
        }
        return (BFragment) getChildFragmentManager().findFragmentById(id);
    }

    public BFragment<T> findChildFragmentByTag(String name) {
        if (getHost() == null) {
            return null;
        }
        return (BFragment) getChildFragmentManager().findFragmentByTag(name);
    }

    public FragmentManager getActivityFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    public abstract int getViewLayoutId();

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach; onCreate and onCreateView fall back to getActivity() if
        // this path never ran.
        mActivity = (T) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        mActivity.onBackPressed();
    }

    public abstract void onBindView(View view, LayoutInflater inflater, Bundle bundle);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = ScreenUtil.isLandscape(newConfig);
        if (mLandscape != landscape) {
            mLandscape = landscape;
            onScreenOrientationChanged(landscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = (T) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = (T) getActivity();
        }
        // Orientation is re-read on every view creation, so onConfigurationChanged compares
        // against the current value.
        mLandscape = ScreenUtil.isLandscape(mActivity.getResources().getConfiguration());
        mRootView = createRootView(inflater);
        // Cleared before onBindView, so loads started there are not dropped by isDestroyed()
        // checks.
        mDestroyed = false;
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    public void onDataLoaded(Object params, Object result) {
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        // The helper exists only if getResumeTaskHelper was called.
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before flushing, so tasks run now, and any they schedule, execute immediately
        // instead of queuing again.
        mResumed = true;
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.executePending();
        }
    }

    public void onScreenOrientationChanged(boolean isLandscape) {
    }
}
