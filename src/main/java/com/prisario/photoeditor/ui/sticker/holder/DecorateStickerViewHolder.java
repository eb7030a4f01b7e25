/*
 * Row for one downloadable sticker group. bind builds the group's remote URLs, its local save
 * folder and its expected local paths, then refresh asks DownloadManager for the group's download
 * state. From that state the inner grid shows either the remote URLs with a download button or the
 * local files with the button hidden, and isLocal records which. The button starts a download
 * whose listener drives the progress and calls refresh when it ends; a thumbnail tap either
 * selects the local sticker through a DecorateSelectEvent or opens the group's shop page.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.widget.library.NetworkUtils;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import event.DecorateSelectEvent;

import java.util.ArrayList;
import java.util.List;

import api.DownloadListener;

import bus.EventBus;

import app.editor.EditorUtils;

import res.ResourceStrings;
import app.res.ResourceIdsGroupOne;

import config.ShopDownloadGate;
import com.widget.library.ToastUtil;

public class DecorateStickerViewHolder extends BaseViewHolder implements View.OnClickListener {
    private DownloadStickerAdapter downloadStickerAdapter;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private List<String> imagePaths;
    /**
     * Reused across binds: cleared and refilled each time, so it always matches the current group.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * True only when the download state is 3; it decides what a thumbnail tap does.
     */
    private boolean isLocal;
    private String saveFolderPath;
    private ResourceBean.GroupBean groupBean;
    private DialogResourceDownload dialogDownload;
    private DecorateFragment decorateFragment;

    public DecorateStickerViewHolder(View itemView, AppCompatActivity activity, DecorateFragment decorateFragment) {
        super(itemView, activity);
        this.decorateFragment = decorateFragment;
        stickerRecyclerView = (RecyclerView) itemView.findViewById(ResourceIdsGroupOne.sticker_recycler);
        buttonProgressView = (ButtonProgressView) itemView.findViewById(ResourceIdsGroupOne.sticker_download);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // Remote thumbnails cannot be picked yet, so a tap closes any open download dialog
                // and, when the shop is enabled, opens the group's details page instead.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    if (EditorManager.getInstance().getConfig().isShopEnabled()) {
                        ShopDetailsActivity.openActivity(decorateFragment, 2, groupBean, 38);
                    }
                } else {
                    EventBus.getDefault().post(new DecorateSelectEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object item) {
        this.groupBean = (ResourceBean.GroupBean) item;
        // The folder is named after the group, so a group named Hearts is saved under saveRoot +
        // "/Sticker/Hearts".
        saveFolderPath = DownloadConfig.saveRoot + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            // Each entry's relative url gets the resource base URL in front, giving one URL per
            // entry in list order.
            urls.add(DownloadConfig.resourceBaseUrl + dataListBean.getUrl());
        }
        // Local paths built from the same entries; the grid shows these instead of the URLs once
        // the state is 3.
        imagePaths = EditorUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);

        // Must run after the fields above are set, since refresh reads groupBean, saveFolderPath
        // and urls.
        refresh(position);
    }

    @Override
    public void onClick(View v) {
        // Acts only in button state 0, the state refresh's default branch sets; clicks in any
        // other state do nothing.
        if (buttonProgressView.getState() == 0) {
            // Without a network, show a toast and start nothing.
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtil.showToast(mActivity, ResourceStrings.network_unavailable, 500);
                return;
            }
            ShopDownloadGate downloadGate = EditorManager.shopDownloadGate;
            startDownload();
        }
    }

    @Override
    public void refresh(int position) {
        int downloadState = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        // Set before the switch so each updateData call gets the matching flag.
        isLocal = downloadState == 3;
        switch (downloadState) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                // In this state, refresh starts the download itself, so binding the row starts it
                // with no click.
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.updateData(imagePaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                // Puts the button back into state 0, the only state onClick acts on.
                buttonProgressView.setState(0);
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // The download gets its own copy of the URLs, so a later bind that clears urls for another
        // group does not change this task.
        ArrayList<String> task = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), task, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String url, int result) {
                // Rereads the download state so the grid and button match the finished task.
                refresh(getAdapterPosition());
                // Result 2 shows the error dialog and result 1 a short toast; any other result
                // shows nothing extra.
                if (result == 2) {
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (result == 1) {
                    ToastUtil.showToast(mActivity, ResourceStrings.download_failed, 500);
                }
                // The dialog gets events only while it is showing.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(url, result);
                }
            }

            @Override
            public void onDownloadProgress(String url, long currentSize, long totalSize) {
                // Progress as a percentage: 250 of 1000 gives 25.
                buttonProgressView.setProgress(currentSize / (float) totalSize * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(url, currentSize, totalSize);
                }
            }

            @Override
            public void onDownloadStart(String task) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(task);
                }
            }
        });
    }
}
