/*
 * Base fragment for gift pages. It keeps the host activity, inflates the layout from
 * getViewLayoutId and passes it to onBindView. It also tracks whether that view is alive so that
 * asynchronous callbacks can skip work. The flag starts and ends true and is false only between
 * onCreateView and onDestroyView.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentGiftBase extends Fragment {
    protected FragmentActivity mActivity;
    private boolean mDestroyed = true;
    protected View mRootView;

    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(getViewLayoutId(), null);
    }

    @Override
    public Context getContext() {
        // Returns the cached activity, which is null until onAttach, onCreate or onCreateView has
        // set it.
        return mActivity;
    }

    public abstract int getViewLayoutId();

    public boolean isDestroyed() {
        return mDestroyed;
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        // Cached before the super call. The cast throws if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    public abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mRootView = createRootView(inflater);
        // Cleared before onBindView so that listeners registered during binding already see the
        // view as live.
        mDestroyed = false;
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        super.onDestroyView();
    }
}
