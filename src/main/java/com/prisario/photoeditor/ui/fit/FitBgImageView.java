/*
 * Shows a second-level panel that lists background images by file path for FitView; tapping one
 * sets it as the background at once, and cancel rolls it back. The caller supplies the paths, the
 * title and openIndex, which is the state value sent to FitPanel on confirm. attach must run on
 * show: it snapshots BgParams, arms the restore and, when the background is a Bitmap, recovers the
 * highlighted row from the image path stored in FitView. selectPosition is the only record of the
 * selection, and the adapter reads it through getSelectedImage.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;

import java.util.List;

import handler.BackPressHandler;
import callback.FitBgBitmapCallback;
import app.decoration.SpaceItemDecoration2;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.editor.ImageLoader;

public class FitBgImageView implements View.OnClickListener, BackPressHandler {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitPanel fitBgView;
    private View mView;
    private List<String> mFilePaths;
    private BgImageAdapter bgImageAdapter;
    private BgParams resetBgParams; // 取消时恢复的背景参数
    private boolean needReset;
    /**
     * Index into mFilePaths of the highlighted image, or -1 for none. It carries over between
     * attaches of the same instance unless attach overwrites it.
     */
    private int selectPosition = -1;
    private int openIndex;

    public FitBgImageView(PhotoEditorActivity activity, FitView view, FitPanel fitPanel, int openIndex, List<String> filePaths, String title) {
        mActivity = activity;
        fitView = view;
        fitBgView = fitPanel;
        this.openIndex = openIndex;
        mFilePaths = filePaths;

        mView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.fitBgImageLayout, null);
        // 拦截触摸事件，避免传递到下层视图
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ResourceIdsGroupOne.btnClose).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.btnConfirm).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIdsGroupOne.tvTitle)).setText(title);
        RecyclerView rvImages = mView.findViewById(ResourceIdsGroupOne.rvImage);
        int margin = DensityUtil.dp2px(mActivity, 4);
        rvImages.addItemDecoration(new SpaceItemDecoration2(margin, true, false));
        rvImages.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public void onImageSelected(int position, String item) {
                // The bitmap goes to a FitBgBitmapCallback built on the constructor's view, which
                // is the same FitView as fitView. The path is stored on fitView right away so that
                // attach can later find it again with indexOf.
                ImageLoader.loadBitmap(mActivity, item, new FitBgBitmapCallback(view));
                fitView.setImagePath(item);
                selectPosition = position;
            }

            @Override
            public int getSelectedImage() {
                return selectPosition;
            }
        });
        rvImages.setAdapter(bgImageAdapter);
    }

    public void attach(FitTwoLevelView parent) {
        parent.show(this, mView);
        this.resetBgParams = fitView.getBgParams();
        needReset = true;
        Object obj = fitView.getBgObject();
        // Only a Bitmap background is matched; for any other background type the previous
        // selectPosition stays. indexOf gives -1 when the stored path is not in mFilePaths.
        if (obj instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(fitView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btnConfirm) {
            needReset = false;
            // Confirm reports openIndex to FitPanel only when an image is highlighted. With
            // selectPosition at -1 it just leaves the panel, and it still keeps the current
            // background because needReset is already false.
            if (selectPosition >= 0) {
                fitBgView.setState(openIndex);
            }
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btnClose) {
            mActivity.onBackPressed();
        }
    }

}
