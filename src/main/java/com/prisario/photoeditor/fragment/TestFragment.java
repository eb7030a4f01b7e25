/*
 * Shows a bundled test image in a GPUImageView with a Pixel4Filter and lets a seek bar drive the
 * filter's progress, redrawing on each change the user makes. Save renders the filtered image,
 * scales it to 150x150 and writes it as a JPEG to the cache directory on the IO executor. The GPU
 * view is hidden while that work runs and shown again through a post. Touches on the root view and
 * on the GPU view are consumed.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.concurrent.ExecutorPools;

import app.editor.StoragePaths;

import glfilter.AdjustableGlFilter;
import glfilter.Pixel4Filter;

import util.BitmapUtil;

import java.io.File;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class TestFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, OnSeekBarChangeListener {
    private PhotoEditorActivity mActivity;
    private FrameLayout layoutParent;
    private GPUImageView mGpuImage;
    private Bitmap mCurrentBitmap;
    private AdjustableGlFilter mCurrentFilter;
    private CustomSeekBar mBlurSeekBar;
    private TextView mBlurValueTxt;
    private int themeColor;

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_test;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        // Because onTouch always returns true, touches on this root are not passed to views
        // beneath the fragment.
        view.setOnTouchListener(this);
        mCurrentBitmap = BitmapFactory.decodeResource(mActivity.getResources(), DrawableRes.test_image);
        themeColor = mActivity.getResources().getColor(IdRes.theme_color);
        layoutParent = (FrameLayout) view.findViewById(ResourceIdsGroupOne.layout_parent);
        mGpuImage = view.findViewById(ResourceIdsGroupOne.gpu_image);
        int color = mActivity.getResources().getColor(IdRes.gpu_background);
        // The channels are converted from 0–255 to the 0–1 floats the GL view takes; for example,
        // red 128 becomes about 0.502.
        mGpuImage.setBackgroundColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
        // Setting the ratio makes the view match the image's width-to-height shape.
        mGpuImage.setRatio((float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight());
        mGpuImage.setImage(mCurrentBitmap);
        Pixel4Filter filter = new Pixel4Filter(mActivity, DrawableRes.filter_texture);
        // The filter is held through the adjustable type, so the seek bar code only needs
        // getProgress and setProgress.
        mCurrentFilter = filter;
        mGpuImage.setFilter(filter);
        mGpuImage.setOnTouchListener(this);

        mBlurSeekBar = (CustomSeekBar) view.findViewById(ResourceIdsGroupOne.blur_seek_bar);
        // The seek bar starts from the filter's own progress, so the slider and the rendered
        // effect agree from the start.
        mBlurSeekBar.setProgress(mCurrentFilter.getProgress());
        mBlurSeekBar.setOnSeekBarChangeListener(this);
        mBlurValueTxt = (TextView) view.findViewById(ResourceIdsGroupOne.blur_value_text);
        mBlurValueTxt.setText("" + mCurrentFilter.getProgress());
        view.findViewById(ResourceIdsGroupOne.btn_back).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.btn_save).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.btn_option).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_back) {
            onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_save) {
            // The GPU view stays hidden until the background save finishes.
            mGpuImage.setVisibility(View.GONE);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The output always goes to the same file name in the cache path, so every
                    // save writes to one location.
                    Bitmap bitmap = BitmapUtil.resizeBitmap(mGpuImage.getGPUImage().getBitmapWithFilterApplied(), 150, 150);
                    BitmapUtil.saveBitmap(bitmap, new File(StoragePaths.cachePath(), "filter_thumb_glitch_12.jpg").getAbsolutePath(), Bitmap.CompressFormat.JPEG, false);
                    // post returns the visibility change to the UI thread, since this runnable
                    // runs on the IO executor.
                    mGpuImage.post(new Runnable() {
                        @Override
                        public void run() {
                            mGpuImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code are ignored; only user drags update the label and the filter.
        if (fromUser) {
            // The label, the filter value and the redraw request are done together under the
            // fragment's lock, and requestRender makes the GL view redraw with the new progress.
            synchronized (this) {
                mBlurValueTxt.setText("" + progress);
                mCurrentFilter.setProgress(progress);
                mGpuImage.requestRender();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
