/*
 * Shows a font's thumbnail and the progress of its download, acting as a DownloadListener. Each
 * callback acts only when its tag equals the font's download path. Start resets the bar, progress
 * scales it to the bar's maximum, success shows the done text and closes the dialog 4 seconds
 * later, and a failure closes it at once. When the layout has a native ad container, the ad spacer
 * is hidden while the ad's height is 0.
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
import com.prisario.photoeditor.entity.FontEntity;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import api.DownloadListener;

import app.editor.ImageLoader;

import app.download.DownloadConfig;

import listener.ViewSizeChangeListener;

import res.Strings;
import res.Ids;
import res.Layouts;
import com.widget.library.ObjectUtil;

public class DialogFontDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_FONT = "KEY_FONT";
    private FontEntity fontEntity;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;

    /**
     * The font travels in the arguments bundle. onCreateView dereferences it for the thumbnail, so
     * the dialog must be built here.
     */
    public static DialogFontDownload create(FontEntity fontEntity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_FONT, fontEntity);
        DialogFontDownload dialog = new DialogFontDownload();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fontEntity = getArguments().getParcelable(KEY_FONT);
        }
        View view = LayoutInflater.from(getContext()).inflate(Layouts.dialogFontDownload, null);
        view.findViewById(Ids.btnClose).setOnClickListener(this);
        ImageView imageView = view.findViewById(Ids.ivFontThumb);
        // The thumbnail URL is the download base URL with the font's thumb path appended directly.
        ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + fontEntity.getThumbPath(), imageView, 8);
        tvDownloadText = view.findViewById(Ids.tvDownloadText);
        mProgressBar = view.findViewById(Ids.progressBar);
        NativeAdsContainer adsContainer = view.findViewById(Ids.nativeAdsContainer);
        if (adsContainer != null) {
            adsContainer.setOnViewSizeChangeListener(new ViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int w, int h) {
                    // A zero height hides the spacer so no empty gap is left; any other height
                    // shows it.
                    view.findViewById(Ids.adSpace).setVisibility(h == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return view;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        params.y = -DensityUtil.dp2px(mActivity, 32);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is bound, so any click closes the dialog. dismissAllowingStateLoss
        // does not throw if the state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * 自动关闭任务
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onDestroyView() {
        // Removes a pending auto-close so it cannot run after the view is gone.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String tag) {
        if (fontEntity != null && ObjectUtil.isEqual(tag, fontEntity.getDownloadPath())) {
            tvDownloadText.setText(Strings.downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String tag, long currentLength, long totalLength) {
        if (fontEntity != null && ObjectUtil.isEqual(tag, fontEntity.getDownloadPath())) {
            // Example: 512 of 2048 bytes with a max of 100 gives 0.25 × 100 = 25.
            mProgressBar.setProgress((int) (((float) currentLength / (float) totalLength) * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadEnd(String tag, int errorCode) {
        if (fontEntity != null && ObjectUtil.isEqual(tag, fontEntity.getDownloadPath())) {
            if (errorCode == 0) {
                tvDownloadText.setText(Strings.downloadSuccess);
                mProgressBar.setProgress(100);
                // Removing first keeps a single pending task, so a repeated success event restarts
                // the 4 second wait instead of queuing another close.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
