/*
 * Shows a list of BitmapPenStyle items as thumbnails and lets the user pick one through
 * BitmapSelectListener. Styles bundled under the assets path can be selected at once. Online
 * styles must first be downloaded through DownloadManager and then unzipped before a click selects
 * them. Each holder is also a DownloadListener: it registers itself with AppBus under the bound
 * style's download path and drives its DownloadProgressView from the callbacks. After a selection,
 * notifyCheckChanged sends a "check" payload so every bound item redraws only its outline and
 * download state.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.brush.BitmapPenStyle;
import app.editor.ImageLoader;
import app.editor.StoragePaths;
import app.res.IdRes;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.welmerix.common.view.square.SquareFrameLayout;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import com.widget.library.FileUtil;
import util.FontFileUtils;
import bus.AppBus;
import api.DownloadListener;
import theme.ThemeColor;

import java.util.List;
import com.widget.library.ToastUtil;

public class DrawBitmapAdapter extends RecyclerView.Adapter {

    public AppCompatActivity activity;

    public List styles;

    /**
     * One outline drawable is shared by all holders: a 2dp stroke in the theme color with 4dp
     * corners.
     */
    public GradientDrawable selectDrawable;

    public BitmapSelectListener listener;

    public DrawBitmapAdapter(AppCompatActivity activity, List penStyles, BitmapSelectListener listener) {
        this.activity = activity;
        this.styles = penStyles;
        this.listener = listener;
        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ThemeColor.getColor(activity, IdRes.recyclerId));
        selectDrawable.setCornerRadius(DensityUtil.dp2px(activity, 4f));
    }

    public interface BitmapSelectListener {

        BitmapPenStyle getSelected();

        void setSelected(BitmapPenStyle style);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BitmapHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((BitmapHolder) holder, position, payloads);
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindViewHolder(BitmapHolder holder, int position) {
        holder.bind(position);
    }

    public void bindViewHolderWithPayloads(BitmapHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base method falls back to the full bind. A "check" payload only
            // refreshes the outline and the download view.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BitmapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BitmapHolder(LayoutInflater.from(activity).inflate(res.layout.recycler_draw_bitmap_item, parent, false));

    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public class BitmapHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private BitmapPenStyle bitmapPenStyle;
        private SquareFrameLayout frameLayout;
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;

        public BitmapHolder(View itemView) {
            super(itemView);
            frameLayout = (SquareFrameLayout) itemView.findViewById(res.id.square_frame_layout);
            thumb = (ImageView) itemView.findViewById(res.id.image_view);
            downloadProgressView = (DownloadProgressView) itemView.findViewById(res.id.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The bound style is stored so that clicks and download callbacks act on whatever item
            // the recycled holder now shows.
            bitmapPenStyle = (BitmapPenStyle) styles.get(position);
            String thumbPath;
            if (bitmapPenStyle.isOnline()) {
                // Any download state other than 3 shows the remote preview, built from
                // resourceBaseUrl plus the style's preview name.
                if (DownloadManager.getDownloadState(bitmapPenStyle.getDownloadPath(), bitmapPenStyle.getSavePath()) != 3) {
                    ImageLoader.loadImage(activity, DownloadConfig.resourceBaseUrl + bitmapPenStyle.getPreview(), thumb, 5);
                } else if (!FileUtil.fileExists(bitmapPenStyle.getUnzipPath())) {
                    // Downloaded but not unpacked yet: show the preview and unpack
                    ImageLoader.loadImage(activity, DownloadConfig.resourceBaseUrl + bitmapPenStyle.getPreview(), thumb, 5);
                    // Once the unzip path exists, a later bind takes the branch below and loads
                    // the local icon.
                    FontFileUtils.unzip(bitmapPenStyle.getSavePath(), bitmapPenStyle.getUnzipPath());
                } else {
                    thumbPath = bitmapPenStyle.getUnzipPath().concat("/icon");
                    ImageLoader.loadImage(activity, thumbPath, thumb, 5);
                }
            } else {
                // A bundled style's icon path is the assets prefix, then the unzip path, then
                // "/icon".
                thumbPath = StoragePaths.assets.concat(bitmapPenStyle.getUnzipPath()).concat("/icon");
                ImageLoader.loadImage(activity, thumbPath, thumb, 5);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            if (bitmapPenStyle.isOnline()) {
                int downloadState = DownloadManager.getDownloadState(bitmapPenStyle.getDownloadPath(), bitmapPenStyle.getSavePath());
                // In states 1 and 2, the click is ignored and nothing is selected.
                if (downloadState == 2 || downloadState == 1) {
                    return;
                } else if (downloadState == 0) {
                    // The network is checked before any download starts. If it is unavailable, a
                    // toast is shown and the click ends.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showToast(activity, res.string.no_net, 500);
                        return;
                    }
                    // The progress view is moved to state 1 right away, before the first callback
                    // arrives. The click then ends without selecting; a later tap selects the
                    // style once it is ready.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(bitmapPenStyle.getDownloadPath(), bitmapPenStyle.getSavePath(), true, this);
                    return;
                } else {
                    // In any other state, the style is selected only if checkUnzip succeeds.
                    if (!FontFileUtils.checkUnzip(bitmapPenStyle.getSavePath(), bitmapPenStyle.getUnzipPath())) {
                        return;
                    }
                }
            }
            listener.setSelected(bitmapPenStyle);
            // Refreshes every item, so the previously selected item loses its outline.
            notifyCheckChanged();
        }

        @Override
        public void onDownloadStart(String unique) {
            // Callbacks for other download paths are ignored. A recycled holder can still receive
            // events for an item it no longer shows.
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadPath() != null && bitmapPenStyle.getDownloadPath().equals(unique)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
            }
        }

        @Override
        public void onDownloadProgress(String unique, long downloadLength, long contentLength) {
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadPath() != null && bitmapPenStyle.getDownloadPath().equals(unique)) {
                downloadProgressView.setState(2);
                // Progress is a fraction, not a percentage. For example, 512 of 2048 bytes gives
                // 0.25.
                float percent = (float) downloadLength / contentLength;
                downloadProgressView.setProgress(percent);
            }
        }

        @Override
        public void onDownloadEnd(String unique, int resultCode) {
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadPath() != null && bitmapPenStyle.getDownloadPath().equals(unique)) {
                // Result 2 resets the view to state 0 and shows an error dialog. Result 0 moves it
                // to state 3 and unzips. Any other result just resets to state 0.
                if (resultCode == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(activity);
                } else if (resultCode == 0) {
                    downloadProgressView.setState(3);
                    FontFileUtils.unzip(bitmapPenStyle.getSavePath(), bitmapPenStyle.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        public void refreshCheckState(int position) {
            // This method reads the style stored by the last bind, so it needs bind to have run on
            // this holder first.
            if (bitmapPenStyle.isOnline()) {
                int downloadState = DownloadManager.getDownloadState(bitmapPenStyle.getDownloadPath(), bitmapPenStyle.getSavePath());
                downloadProgressView.setState(downloadState);
                // The holder registers on every refresh, so the holder now showing a style
                // receives that style's download events.
                AppBus.addDownloadListener(bitmapPenStyle.getDownloadPath(), this);
                // The progress view is hidden only in state 3.
                downloadProgressView.setVisibility(downloadState != 3 ? View.VISIBLE : View.GONE);
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
            // The outline comes from comparing the stored style with the listener's selection
            // using equals.
            if (bitmapPenStyle.equals(listener.getSelected())) {
                frameLayout.setForeground(selectDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }
    }
}
