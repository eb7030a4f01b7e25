/*
 * Shows one downloadable sticker group as a four-column preview grid, with a button that downloads
 * every file of the group into a folder named after it. bind rebuilds the remote URL list and the
 * matching local paths for the group. refresh then asks DownloadManager for the group's state and
 * decides whether the grid shows remote URLs or local files and whether the button is visible. The
 * download listener feeds progress to the button, and to the download dialog when it is visible,
 * and calls refresh again when the download ends. A sticker tap reaches the editor only once the
 * group is stored locally.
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
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.widget.library.NetworkUtils;

import app.editor.EditorUtils;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import event.StickerEvent;

import api.DownloadListener;

import bus.EventBus;

import config.ShopDownloadGate;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public class DownloadStickerViewHolder extends BaseViewHolder implements View.OnClickListener {
    private RecyclerView stickerRecyclerView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ButtonProgressView buttonProgressView;
    private ResourceBean.GroupBean groupBean;
    private String saveFolderPath;
    private final List<String> urls = new ArrayList<>();
    private List<String> imagePaths;
    private DialogResourceDownload dialogDownload;
    private boolean isLocal;

    public DownloadStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        stickerRecyclerView = itemView.findViewById(ResourceIdsGroupOne.sticker_recycler);
        buttonProgressView = itemView.findViewById(ResourceIdsGroupOne.sticker_download);
        buttonProgressView.setOnClickListener(this);

        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // While the group is not local, a tap closes any open download dialog and, when
                // the shop is enabled, opens the shop details page for this group instead of
                // adding a sticker.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    if (EditorManager.getInstance().getConfig().isShopEnabled()) {
                        ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
                    }
                } else {
                    EventBus.getDefault().post(new StickerEvent(2, path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object item) {
        // A recycled holder given a different group scrolls its grid back to the top; rebinding
        // the same group keeps the scroll position.
        if (groupBean != null) {
            if (!groupBean.equals(item)) {
                stickerRecyclerView.scrollToPosition(0);
            }
        }
        groupBean = (ResourceBean.GroupBean) item;
        saveFolderPath = DownloadConfig.STICKER_DIR + groupBean.getGroup_name();
        // urls is cleared and refilled in place, with one remote URL per data item: the base URL
        // followed by the item's relative url.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean data : groupBean.getDataList()) {
            urls.add(DownloadConfig.resourceBaseUrl+data.getUrl() );
        }
        imagePaths = EditorUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        refresh(position);
    }

    @Override
    public void onClick(View v) {
        // Only state 0 starts a download; taps in any other state do nothing.
        switch (buttonProgressView.getState()) {
            case 0:
                //下载
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, ResIdsH.network_unavailable, 500);
                    return;
                }
                ShopDownloadGate shopGate = EditorManager.shopDownloadGate;
                startDownload();
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // The listener works on a copy, so a later bind that clears and refills urls for another
        // group does not change the list already handed to DownloadManager.
        List<String> urlsNew = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), urlsNew, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String folderName) {
                //交给弹窗处理
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(folderName);
                }
            }

            @Override
            public void onDownloadProgress(String folderName, long fileCount, long totalFile) {
                // The cast to float keeps the fraction: 3 of 12 files gives 3 / 12.0 * 100 = 25.
                buttonProgressView.setProgress(fileCount / (float) totalFile * 100);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(folderName, fileCount, totalFile);
                }

            }

            @Override
            public void onDownloadEnd(String folderName, int result) {
                // refresh reads the group from the fields rather than from the position, so it
                // re-checks whatever group the holder has at that moment. A result of 2 shows the
                // error dialog and 1 shows a short toast; other values show neither.
                refresh(getAdapterPosition());
                if (result == 2) {
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (result == 1) {
                    ToastUtil.showToast(mActivity, ResIdsH.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(folderName, result);
                }
            }
        });
    }

    @Override
    public void refresh(int position) {
        // groupBean, saveFolderPath and urls must already have been set by bind, or this call
        // throws on the null group.
        int status = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        // status 3: all files are already stored locally
        isLocal = status == 3;
        // Every branch except 3 keeps the button visible and shows remote URLs. State 1 resets
        // progress to zero, state 2 starts a download at once, and any other value puts the button
        // back to state 0 so that a tap can start one.
        switch (status) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.updateData(imagePaths, true);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.updateData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
        }
    }
}
