/*
 * Shows a template's preview in a rounded card during its download, and reflects progress and the
 * outcome in a label and a progress bar. create packs the template into the fragment arguments.
 * onCreateView unpacks it, loads the preview from the resource base URL plus the template's
 * preview path, and binds the views. The three download callbacks react only when the reported
 * path equals the template's download path. A success leaves a message up for four seconds before
 * an automatic dismiss, a failure dismisses immediately, and view destruction cancels the pending
 * dismiss.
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
import com.prisario.photoeditor.entity.TemplateBean;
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

public class DialogTemplateDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private TemplateBean.Template template;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;
    /**
     * The same instance is posted and removed, which lets removeCallbacks cancel it reliably.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    private static final String KEY_TEMPLATE = "KEY_TEMPLATE";

    /**
     * Passing the template through setArguments keeps it available after the fragment is
     * recreated.
     */
    public static DialogTemplateDownload create(TemplateBean.Template template) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_TEMPLATE, template);
        DialogTemplateDownload view = new DialogTemplateDownload();
        view.setArguments(args);
        return view;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        // Produces a white rounded rectangle with a 14dp radius converted to pixels.
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Registered only on the close view, so a click always means dismiss.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Pulls back the template from create. Later callbacks need the label and bar bound
            // below.
            template = getArguments().getParcelable(KEY_TEMPLATE);
        }
        View rootView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_download, null);
        rootView.findViewById(Ids.close).setOnClickListener(this);
        ImageView imageView = rootView.findViewById(Ids.image_preview);
        ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + template.getPreview(), imageView, 8);
        tvDownloadText = rootView.findViewById(Ids.tv_download_text);
        mProgressBar = rootView.findViewById(Ids.progress_bar);
        NativeAdsContainer container1 = rootView.findViewById(Ids.native_ads_container);
        // The ad container is optional in the layout. Without it, ad space visibility is never
        // toggled.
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
        // Assigned after the base call so the base class cannot reset this -32dp vertical offset.
        params.y = -DensityUtil.dp2px(mActivity, 32f);
    }

    @Override
    public void onDestroyView() {
        // Removes a queued auto-dismiss so it does not run against a destroyed view.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String path) {
        // Ignores callbacks for other download paths and any that arrive before a template is set.
        if (template == null || !ObjectUtil.isEqual(path, template.getDownloadPath())) {
            return;
        }
        tvDownloadText.setText(Strings.downloading);
        mProgressBar.setProgress(0);
    }

    @Override
    public void onDownloadEnd(String path, int code) {
        if (template == null || !ObjectUtil.isEqual(path, template.getDownloadPath())) {
            return;
        }
        // A code of 0 is treated as success. Anything else dismisses with no message.
        if (code == 0) {
            tvDownloadText.setText(Strings.download_success);
            mProgressBar.setProgress(100);
            // Dropping an earlier task before posting means the dialog closes 4000 ms after the
            // latest success.
            mProgressBar.removeCallbacks(mAutoDismissTask);
            mProgressBar.postDelayed(mAutoDismissTask, 4000);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadProgress(String path, long downloaded, long total) {
        if (template == null || !ObjectUtil.isEqual(path, template.getDownloadPath())) {
            return;
        }
        // For example, 750 of 1000 with max 100 gives 0.75 * 100 = 75. With total 0, the division
        // yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, clamped to max by the
        // bar).
        mProgressBar.setProgress((int) ((float) downloaded / total * mProgressBar.getMax()));
    }
}
