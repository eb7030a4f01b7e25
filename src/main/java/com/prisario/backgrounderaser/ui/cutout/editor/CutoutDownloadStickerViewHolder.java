/*
 * Shows one downloadable sticker group as a row: a four-column sticker grid plus a progress
 * button. bind derives the remote URLs, local save folder and local image paths from the group,
 * then refresh asks DownloadManager for the group's state and picks what the grid shows and
 * whether to start downloading. A click on the button in state 0 with a network connection starts
 * the download; its listener drives the button's progress, forwards events to an optional dialog
 * and calls refresh again when it ends. Sticker taps open the shop detail page until the group is
 * local, and then post a StickerEvent with the sticker's path.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.widget.library.NetworkUtils;

import bus.EventBus;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import event.StickerEvent;

import java.util.ArrayList;
import java.util.List;

import api.DownloadListener;

import app.editor.EditorUtils;

import app.res2.ResId;
import app.res2.ResStyle;

import config.ShopDownloadGate;
import com.widget.library.ToastUtil;

public class CutoutDownloadStickerViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Reused across binds and cleared in bind, so a recycled holder never keeps an earlier group's
     * URLs.
     */
    private final List<String> urls = new ArrayList<>();
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    private DialogResourceDownload dialogDownload;
    private String saveFolderPath;
    /**
     * Set by refresh and read by the sticker click listener to choose between opening the shop
     * page and posting the sticker.
     */
    private boolean isLocal;
    private List<String> imagePaths;

    public CutoutDownloadStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        itemView.setBackgroundColor(0xFFF2F2F2);
        stickerRecyclerView = itemView.findViewById(ResId.sticker_recycler_view);
        buttonProgressView = itemView.findViewById(ResId.download_progress_button);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // Until the group is local, a tap opens the shop detail page; any open download
                // dialog is dismissed and dropped first, and dismissAllowingStateLoss avoids
                // failing if the activity state is already saved.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
                } else {
                    EventBus.getDefault().post(new StickerEvent(2, path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object item) {
        // Scroll is reset only when the holder is rebound to a different group, so rebinding the
        // same group keeps its scroll offset.
        if (groupBean != null && !groupBean.equals(item)) {
            stickerRecyclerView.scrollToPosition(0);
        }
        groupBean = (ResourceBean.GroupBean) item;
        // For a group named "Cats" this gives saveRoot + "/Sticker/Cats".
        saveFolderPath = DownloadConfig.saveRoot + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            // Each URL is the base URL plus the item's relative url, kept in data list order.
            urls.add(DownloadConfig.resourceBaseUrl + dataListBean.getUrl());
        }
        imagePaths = EditorUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        // Must run after urls, saveFolderPath and imagePaths are set, since refresh reads all
        // three.
        refresh(position);
    }


    @Override
    public void onClick(View v) {
        // Only button state 0 starts a download; taps in any other state do nothing.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtil.showToast(mActivity, ResStyle.no_network, 500);
                return;
            }
            ShopDownloadGate gate = EditorManager.shopDownloadGate;
            startDownload();
        }
    }


    public void startDownload() {
        buttonProgressView.setProgress(0f);
        // bind clears and refills urls, so handing the download its own copy keeps its list fixed
        // while it runs.
        ArrayList<String> copyList = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), copyList, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String path) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(path);
                }
            }

            @Override
            public void onDownloadProgress(String path, long process, long total) {
                // Converts bytes to a percentage: 250 of 1000 gives 25; with float division a
                // total of 0 yields infinity or NaN instead of throwing.
                buttonProgressView.setProgress(process * 1f / total * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(path, process, total);
                }
            }

            @Override
            public void onDownloadEnd(String path, int state) {
                // Re-reads the download state so the row shows the outcome, which can switch the
                // grid to local images.
                refresh(getAdapterPosition());
                // State 2 shows the error dialog and state 1 a failure toast; any other state only
                // refreshes.
                if (state == 2) {
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (state == 1) {
                    ToastUtil.showToast(mActivity, ResStyle.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(path, state);
                }
            }
        });
    }

    @Override
    public void refresh(int position) {
        // Only state 3 counts as local; 1 resets progress, 2 restarts the download, and any other
        // value shows the idle button.
        int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        // state 3: every sticker of the group is already saved locally
        isLocal = state == 3;

        switch (state) {
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                buttonProgressView.setProgress(0f);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                // A group found in state 2 resumes downloading each time it is refreshed.
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                // Local groups show files on disk instead of URLs, and the button is hidden.
                downloadStickerAdapter.updateData(imagePaths, isLocal);
                break;
        }
    }
}
