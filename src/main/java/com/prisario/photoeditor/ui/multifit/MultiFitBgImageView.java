/*
 * Lets the user choose a background image from one named group of file paths, and shows the chosen
 * image live. A tap starts an asynchronous bitmap load through ImageLoader. The config is only
 * changed when the bitmap arrives in BgBitmapTarget, which stores both the bitmap and its path and
 * then redraws. attach snapshots the config for rollback on back press and finds which list item
 * to highlight by matching the stored path. Confirm clears the rollback flag and passes openIndex
 * to MultiFitBgView; close leaves the flag set, so the snapshot is restored.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.widget.library.DensityUtil;

import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;
import photoeditor.background.BackgroundConfig;
import handler.BackPressHandler;
import app.editor.ImageLoader;

/**
 * 多拼图编辑 背景-图片
 */
public class MultiFitBgImageView implements View.OnClickListener, BackPressHandler {
    MultiFitActivity mActivity;
    private BackgroundConfig multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private View mView;
    private List<String> mFilePaths;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgImageAdapter bgImageAdapter;
    /**
     * Index of this group, supplied by the creator; confirm hands it to applyResetIndex as the
     * reset index.
     */
    private int openIndex;
    /**
     * List position of the highlighted image, where -1 means none. It is read by the adapter
     * through ImageSelectHandler and kept across attaches.
     */
    int selectPosition = -1;

    /**
     * The list passed in serves both as the adapter's data and as the lookup table for indexOf in
     * attach.
     */
    public MultiFitBgImageView(MultiFitActivity mActivity, BackgroundConfig multiFitConfigure, MultiFitBgView multiFitBgView, int openIndex, List<String> list, String groupName) {
        this.mActivity = mActivity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        this.openIndex = openIndex;
        this.mFilePaths = list;
        mView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multifit_bg_image, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.close).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.confirm).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIdsGroupOne.group_name)).setText(groupName);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(ResourceIdsGroupOne.image_list);
        int padding2 = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(padding2, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new ImageSelectHandler(this, multiFitConfigure));
        recyclerView.setAdapter(bgImageAdapter);
    }

    /**
     * A static nested class that holds explicit references to the panel and config, instead of
     * capturing them implicitly as an anonymous inner class would.
     */
    static class ImageSelectHandler implements BgImageAdapter.ImageSelectListener {
        private final MultiFitBgImageView view;
        private final BackgroundConfig configure;

        ImageSelectHandler(MultiFitBgImageView view, BackgroundConfig configure) {
            this.view = view;
            this.configure = configure;
        }

        @Override
        public int getSelectedImage() {
            return view.selectPosition;
        }

        @Override
        public void onImageSelected(int position, final String path) {
            // The load runs asynchronously, so the highlight moves at once while the background
            // changes only after onResourceReady. If the load never completes, the config keeps
            // its previous image.
            ImageLoader.loadBitmap(view.mActivity, path, new BgBitmapTarget(this, path));
            view.selectPosition = position;
        }

        /**
         * Receives the loaded bitmap and carries the path it was requested for, so the path stored
         * in the config matches the bitmap.
         */
        static class BgBitmapTarget extends CustomTarget<Bitmap> {
            private final String path;
            private final MultiFitBgImageView.ImageSelectHandler listener;

            BgBitmapTarget(MultiFitBgImageView.ImageSelectHandler listener, String path) {
                this.listener = listener;
                this.path = path;
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                listener.configure.setImageBg(bitmap);
                // Storing the path is what lets attach later find this image's position with
                // indexOf.
                listener.configure.setImagePath(path);
                listener.view.mActivity.refreshBackground();
            }

            /**
             * Nothing is released here; the config keeps whatever bitmap it was given.
             */
            @Override
            public void onLoadCleared(Drawable drawable) {

            }
        }
    }

    public void attach(OverlayContainer listener) {
        listener.show(this, mView);
        resetBgParams = multiFitConfigure.toBgParams();
        needReset = true;
        // Only an image background is looked up. indexOf yields -1 for a path outside this group,
        // which clears the highlight; for any other background type, selectPosition keeps its old
        // value.
        if (multiFitConfigure.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(multiFitConfigure.getImagePath());
        }
    }


    @Override
    public void onBackPressed() {
        if (needReset) {
            multiFitConfigure.applyParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm clears needReset before closing, so closing keeps the applied image.
        int id = view.getId();
        if (id == ResourceIdsGroupOne.confirm) {
            needReset = false;
            // For example, after picking item 2, selectPosition is 2, so confirm passes openIndex.
            // With no pick ever made, the reset index is left unchanged.
            if (selectPosition >= 0) {
                multiFitBgView.applyResetIndex(openIndex);
            }
        }
        if (id == ResourceIdsGroupOne.confirm || id == ResourceIdsGroupOne.close) {
            mActivity.onBackPressed();
        }
    }


}
