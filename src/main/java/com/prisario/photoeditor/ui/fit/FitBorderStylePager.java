/*
 * Shows a horizontal list of downloadable border styles for the fit editor, headed by a "none"
 * entry, and applies the chosen style to the FitView. Tapping an item has one of three results: it
 * is ignored while its download runs, it starts a download, or, once the archive is downloaded and
 * unzipped, it composes the activity's current bitmap with the border and mask images from the
 * unzip folder. The pager and its holders share selectedBorder, which drives the check marks
 * through a "check" payload refresh. Tapping the border that is already selected opens a
 * FitFrameEditView inside the three-level view instead.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.UiHandler;

import entity.BorderEntity;
import app.download.DownloadManager;
import bus.AppBus;
import download.DownloadRegistry;
import border.BorderManager;
import util.BitmapUtil;
import com.widget.library.FileUtil;
import util.FontFileUtils;
import app.decoration.SpaceItemDecoration2;
import api.DownloadListener;
import app.editor.ImageLoader;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.io.File;
import java.util.List;
import com.widget.library.ToastUtil;

/**
 * Holds the selection that FitBorderView reads back through getSelectedBorderEntity when its style
 * tab becomes current.
 */
public class FitBorderStylePager extends BasePager {

    private FitView fitView;
    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private RecyclerView recyclerView;
    private StyleAdapter adapter;
    /**
     * A raw list of BorderEntity taken from BorderManager in initView; adapter position p maps to
     * index p - 1.
     */
    private List borderEntities;
    /**
     * Null means the "none" entry is selected. It is compared by reference against each holder's
     * entity to decide which row shows the check mark.
     */
    private BorderEntity selectedBorder;
    /**
     * Created the first time an already selected border is tapped, and reused after that.
     */
    private FitFrameEditView frameEditView;
    private FitThreeLevelView threeLevelView;

    public BorderEntity getSelectedBorderEntity() {
        return selectedBorder;
    }

    public FitBorderStylePager(PhotoEditorActivity activity, FitFragment fragment, FitView fitView,
                               FitThreeLevelView threeLevelView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.threeLevelView = threeLevelView;
        initView();
    }


    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(Layouts.layout_fit_border_style, null);
        recyclerView = mContentView.findViewById(Ids.style_recycler);
        // The item spacing is derived from 16 dp. For example, at density 3 this is 48 px, so
        // PADDING / 4 gives 12 px.
        int PADDING = DensityUtil.dp2px(activity, 16);
        // Read once at construction; the adapter takes its size from this list.
        borderEntities = BorderManager.getInstance().getBorders();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(PADDING / 4, true, false, PADDING, PADDING));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StyleAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {

    }

    public class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {

        /**
         * Rebinds every row with the "check" payload, so onBindViewHolder takes the partial path
         * and only the check and download views change, not the thumbnails.
         */
        private void notifyChecksChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public StyleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StyleHolder(LayoutInflater.from(activity).inflate(Layouts.item_filter_border_frame,
                    viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position, List payloads) {
            // An empty payload list means a full rebind, which the superclass routes to the
            // two-argument onBindViewHolder and so to bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the "none" entry at position 0, so 5 borders give 6 rows.
            return borderEntities.size() + 1;
        }
    }

    /**
     * Each holder also receives download callbacks and reacts only to events whose id equals its
     * current entity's URL, because holders are reused for other rows as the list scrolls.
     */
    public class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private BorderEntity borderEntity;
        private ImageView frameThumb;
        private ImageView ivSelect;
        private DownloadProgressView downloadProgressView;

        public StyleHolder(View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(Ids.frame_thumb_iv);
            ivSelect = itemView.findViewById(Ids.select_iv);
            downloadProgressView = itemView.findViewById(Ids.item_font_download_view);
            itemView.setOnClickListener(this);
        }

        /**
         * Sets borderEntity before refreshCheckState runs, because both that method and the click
         * handler read it.
         */
        public void bind(int position) {
            if (position == 0) {
                borderEntity = null;
                frameThumb.setBackgroundResource(Drawables.item_border_background);
                frameThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clears any image loaded through ImageLoader into this reused view before the
                // none icon is set.
                ImageLoader.clear(activity, frameThumb);
                frameThumb.setImageResource(Drawables.svg_filter_none);
                ivSelect.setBackgroundResource(Drawables.svg_filter_text_download);
                ivSelect.setImageDrawable(null);
            } else {
                borderEntity = (BorderEntity) borderEntities.get(position - 1);
                frameThumb.setBackground(null);
                frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadImage(activity, borderEntity.getThumbUrl(), frameThumb);
                ivSelect.setBackgroundResource(Drawables.svg_filter_text_ic_loading_bg);
                ivSelect.setImageResource(Drawables.svg_filter_text_ic_loading);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Position 0 is the none entry. Here borderEntity is null, so the selection clears and
            // the plain current bitmap is shown.
            if (getAdapterPosition() == 0) {
                selectedBorder = borderEntity;
                fitView.setOriginalBitmap(activity.getCurrentBitmap(), true);
            } else {
                // The download states are read as follows: 1 and 2 mean in progress, 0 means not
                // downloaded, and any other value is treated as downloaded.
                int state = DownloadManager.getDownloadState(borderEntity.getUrl(), borderEntity.getSavePath());
                if (state == 2 || state == 1) { // 下载中，忽略
                    return;
                } else if (state == 0) { // 未下载，开始下载
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showToast(activity, Strings.no_network, 500);
                        return;
                    }
                    // Shows the waiting state at once and returns before notifyChecksChanged.
                    // Later progress arrives through the DownloadListener callbacks.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(borderEntity.getUrl(), borderEntity.getSavePath(), true, this);
                    return;
                } else { // 下载成功

                    // Stops, leaving the selection unchanged, when the archive cannot be confirmed
                    // as unzipped.
                    if (!FontFileUtils.checkUnzip(borderEntity.getSavePath(), borderEntity.getUnzipPath())) {
                        return;
                    }

                    // A second tap on the selected border opens the frame editor instead of
                    // composing again. It returns early, so the check marks are not refreshed.
                    if (selectedBorder == borderEntity) {
                        if (frameEditView == null) {
                            frameEditView = new FitFrameEditView(activity, fitView);
                        }
                        frameEditView.attach(threeLevelView);
                        frameEditView.setFrameEntity(borderEntity);
                        return;
                    } else {
                        selectedBorder = borderEntity;
                        Bitmap currentBitmap = activity.getCurrentBitmap();
                        // The border and mask are read from the unzip folder by the file names the
                        // entity gives, and the result of BitmapUtil.compose replaces the FitView
                        // bitmap.
                        Bitmap borderBitmap = BitmapFactory.decodeFile(selectedBorder.getUnzipPath() + File.separator +
                                selectedBorder.getBorderName());
                        Bitmap maskBitmap = BitmapFactory.decodeFile(selectedBorder.getUnzipPath() + File.separator +
                                selectedBorder.getMaskName());
                        fitView.setOriginalBitmap(BitmapUtil.compose(currentBitmap, borderBitmap, maskBitmap), true);
                    }
                }
            }
            adapter.notifyChecksChanged();
        }

        @Override
        public void onDownloadStart(String id) {
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(id)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(final String downloadId, long currentSize, long totalSize) {
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(downloadId)) {
                downloadProgressView.setState(2);
                // Reports the fraction of bytes received; for example, 250000 of 1000000 gives
                // 0.25.
                downloadProgressView.setProgress((float) currentSize / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(final String downloadId, int state) {
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(downloadId)) {
                // Here end state 2 resets the view and shows the error dialog, 0 starts unzipping,
                // and any other value only resets the view.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    final BorderEntity downloaded = borderEntity;
                    FontFileUtils.unzipAsync(borderEntity.getSavePath(), borderEntity.getUnzipPath(), new FontFileUtils.UnzipListener() {
                        @Override
                        public void onFinish() {
                            // The apply step is posted through UiHandler. It is skipped unless
                            // isVisible(1) holds and DownloadRegistry still contains this download
                            // id.
                            if (isVisible(1) && DownloadRegistry.getInstance().contains(downloadId)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses the entity captured when the download ended, so a
                                        // rebound holder does not change which border is applied.
                                        selectedBorder = downloaded;
                                        Bitmap currentBitmap = activity.getCurrentBitmap();
                                        Bitmap borderBitmap = BitmapFactory.decodeFile(selectedBorder.getUnzipPath() +
                                                File.separator + selectedBorder.getBorderName());
                                        Bitmap maskBitmap = BitmapFactory.decodeFile(selectedBorder.getUnzipPath() + File.separator + selectedBorder.getMaskName());
                                        fitView.setOriginalBitmap(BitmapUtil.compose(currentBitmap, borderBitmap, maskBitmap), true);
                                        adapter.notifyChecksChanged();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                // Registers this holder for the entity's URL on every refresh, so a reused holder
                // also hears about downloads for its new row.
                int state = DownloadManager.getDownloadState(borderEntity.getUrl(), borderEntity.getSavePath());
                downloadProgressView.setState(state);
                AppBus.addDownloadListener(borderEntity.getUrl(), this);
                if (state == 3) { // 下载成功
                    downloadProgressView.setVisibility(View.GONE);
                    // A downloaded archive whose unzip folder is missing is unzipped synchronously
                    // here, while the row is being bound.
                    if (!FileUtil.fileExists(borderEntity.getUnzipPath())) {
                        FontFileUtils.unzip(borderEntity.getSavePath(), borderEntity.getUnzipPath());
                    }
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // This is a reference comparison. When nothing is selected, both sides are null on the
            // none row, so that row shows as checked.
            if (selectedBorder == borderEntity) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }
}
