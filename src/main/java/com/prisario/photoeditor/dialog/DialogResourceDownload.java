/*
 * Shows a resource group's background image in a rounded card while the group downloads, and
 * drives a status label and a progress bar from download callbacks. The static create puts the
 * group in the fragment arguments, and onCreateView restores it and binds the views. Each callback
 * acts only when the reported path equals the group's name, which is the key this dialog matches
 * on. A successful end schedules a dismiss four seconds later, a failed end closes at once, and
 * onDestroyView clears any pending dismiss.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.entity.ResourceBean;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import api.DownloadListener;

import app.editor.ImageLoader;

import res.Ids;
import res.Layouts;
import res.Strings;

import app.download.DownloadConfig;

import listener.ViewSizeChangeListener;
import com.widget.library.ObjectUtil;

public class DialogResourceDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private ResourceBean.GroupBean resource;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;
    /**
     * A single shared Runnable, so removeCallbacks can find and cancel exactly the task that was
     * posted.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    private static final String KEY_GROUP_BEAN = "KEY_GROUP_BEAN";

    /**
     * The group is stored as a parcelable argument rather than a field, so it survives fragment
     * recreation.
     */
    public static DialogResourceDownload create(ResourceBean.GroupBean groupBean) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_GROUP_BEAN, groupBean);
        DialogResourceDownload view = new DialogResourceDownload();
        view.setArguments(args);
        return view;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        // White fill with 14dp corners, turned into pixels using the activity's density.
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // The close view is the only one wired to this listener.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Restores the group saved by create. The label and bar fields assigned below are what
            // the callbacks write to.
            resource = getArguments().getParcelable(KEY_GROUP_BEAN);
        }
        View rootView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_download, null);
        rootView.findViewById(Ids.close).setOnClickListener(this);
        ImageView imageView = rootView.findViewById(Ids.image_preview);
        ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + resource.getGroup_bg_url(), imageView, 8);
        tvDownloadText = rootView.findViewById(Ids.tv_download_text);
        mProgressBar = rootView.findViewById(Ids.progress_bar);
        NativeAdsContainer container1 = rootView.findViewById(Ids.native_ads_container);
        // When the layout has no ad container, no size listener is set and the ad space is left as
        // inflated.
        if (container1 != null) {
            container1.setOnViewSizeChangeListener(new ViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    // Show the ad area only while the ad container has content
                    rootView.findViewById(Ids.ad_space).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return rootView;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Runs after super so the 32dp upward-signed y offset is not overwritten by the base
        // layout params.
        params.y = -DensityUtil.dp2px(mActivity, 32f);
    }

    @Override
    public void onDestroyView() {
        // Prevents the delayed dismiss from running once this view has been torn down.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String path) {
        // The match is on the group name, not a download path. Events for other names, or with no
        // group, are ignored.
        if (resource == null || !ObjectUtil.isEqual(path, resource.getGroup_name())) {
            return;
        }
        tvDownloadText.setText(Strings.downloading);
        mProgressBar.setProgress(0);
    }

    @Override
    public void onDownloadEnd(String path, int code) {
        if (resource == null || !ObjectUtil.isEqual(path, resource.getGroup_name())) {
            return;
        }
        // Only code 0 is success. Every other code closes the dialog straight away.
        if (code == 0) {
            tvDownloadText.setText(Strings.download_success);
            mProgressBar.setProgress(100);
            // Clears an earlier posted dismiss before posting, so repeated successes never stack
            // two tasks.
            mProgressBar.removeCallbacks(mAutoDismissTask);
            mProgressBar.postDelayed(mAutoDismissTask, 4000);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadProgress(String path, long downloadedSize, long totalSize) {
        if (resource == null || !ObjectUtil.isEqual(path, resource.getGroup_name())) {
            return;
        }
        // Float division avoids integer truncation. For example, 300 of 1200 with max 100 gives
        // 25. A total of 0 yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, which
        // the bar clamps to max).
        mProgressBar.setProgress((int) ((float) downloadedSize / totalSize * mProgressBar.getMax()));
    }
}
