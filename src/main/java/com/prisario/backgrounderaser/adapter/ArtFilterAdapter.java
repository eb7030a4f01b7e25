/*
 * RecyclerView adapter for the filters of a FilterConfig. Each row shows a thumbnail, a name, a
 * frame coloured by its filter set, and a download state for online filters. Selection is held by
 * FilterListener, and a row counts as selected only when both the filter and its set position
 * match. refreshSelection redraws just the borders through a "check" payload. Tapping an online
 * filter that is not downloaded starts a download instead of selecting it. The holder then follows
 * download events for its URL and selects the filter when the download ends with status 0 and the
 * URL is in DownloadRegistry.
 */
package com.prisario.backgrounderaser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.NetworkUtils;
import com.widget.library.UiHandler;

import java.util.List;

import api.DownloadListener;

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

import config.FilterConfig;

import app.filter.base.ImageFilter;
import app.filter.base.OnlineFilterItem;


import app.download.DownloadManager;
import bus.AppBus;
import download.DownloadRegistry;

import theme.ThemeColor;
import com.widget.library.ToastUtil;

public class ArtFilterAdapter extends RecyclerView.Adapter<ArtFilterAdapter.FilterHolder> {

    public AppCompatActivity activity;
    public FilterConfig manager;
    public List<ImageFilter> filters;
    public FilterListener listener;

    public ArtFilterAdapter(AppCompatActivity activity, FilterConfig manager, FilterListener l) {
        this.activity = activity;
        this.manager = manager;
        // The filter list is taken once, here, from the manager.
        filters = manager.getFilters();
        this.listener = l;
    }

    public void refreshSelection() {
        // A non-empty payload makes onBindViewHolder run only setUpBorder instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface FilterListener {
        void onFilterSelected(ImageFilter filter, int position);

        ImageFilter getSelectedFilter();

        int getSelectedSetPosition(); // 获取当前选中的 filterSet 的 position


        void onFilterReselected();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity)
                .inflate(ResString.itemArtFilter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload, not just "check", takes the border-only path.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return filters == null ? 0 : filters.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mFilterThumb;
        private ImageView frame;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;

        private ImageFilter gpuImageFilter;
        private String downloadUrl;
        /**
         * Index into manager.getFilterGroups() of the set that owns this row. It is used both for
         * the frame colour and for matching the selection.
         */
        private int filterSetPosition;


        public FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = itemView.findViewById(ResId.filterThumb);
            frame = itemView.findViewById(ResId.filterFrame);
            mFilterName = itemView.findViewById(ResId.filterName);
            mProgressView = itemView.findViewById(ResId.filterDownloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            gpuImageFilter = filters.get(position);
            // The adapter position is passed in, so the same filter can map to different sets at
            // different rows.
            filterSetPosition = manager.getFilterSetPosition(gpuImageFilter, position); // 设置说明在哪个 FilterSet 里面
            // The frame color is the set's color.
            frame.setBackgroundColor(manager.getFilterGroups().get(filterSetPosition).getColor());

            // local filters are always ready to use
            int downloadProgress = 3;
            // Online filters take their state from DownloadManager by URL. Local ones keep the
            // ready value 3 and clear downloadUrl, so download events are ignored for them.
            if (gpuImageFilter instanceof OnlineFilterItem) {
                downloadUrl = ((OnlineFilterItem) gpuImageFilter).getDownloadUrl();
                downloadProgress = DownloadManager.getDownloadState(downloadUrl);
                // The download listener is registered only when there is a URL, and on each bind.
                if (downloadUrl != null)
                    AppBus.addDownloadListener(downloadUrl, this);
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(downloadProgress);

            int thumb = gpuImageFilter.getThumb();
            mFilterThumb.setImageResource(thumb);
            mFilterName.setText(manager.getFilterName(thumb));

            setUpBorder(position);
        }


        private void setUpBorder(int position) {
            // Both conditions must hold. A filter that appears in two sets is highlighted only in
            // the set the listener reports. The frame's visibility doubles as the highlight.
            if (listener.getSelectedFilter().equals(gpuImageFilter)
                    && listener.getSelectedSetPosition() == filterSetPosition) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(ThemeColor.getColor(activity, ResColor.filterNameSelected));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ThemeColor.getColor(activity, ResColor.filterNameNormal));
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the current selection does not select again; it calls onFilterReselected
            // instead.
            if (listener.getSelectedFilter().equals(gpuImageFilter)
                    && listener.getSelectedSetPosition() == filterSetPosition) {
                listener.onFilterReselected();
            } else {
                // A download state other than 0, 1 or 2 (for example 3, the ready value) falls
                // through to normal selection.
                if (gpuImageFilter instanceof OnlineFilterItem) {
                    int state = DownloadManager.getDownloadState(((OnlineFilterItem) gpuImageFilter).getDownloadUrl());
                    // download already in progress
                    if (state == 2 || state == 1) {
                        return;
                    }
                    // not downloaded yet
                    if (state == 0) {
                        // Without a network, a short toast is shown and nothing else changes.
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            ToastUtil.showToast(activity, ResStyle.networkError, 500);
                            return;
                        }
                        // State 1 is shown immediately, before any callback arrives from the
                        // download.
                        mProgressView.setState(1);
                        DownloadManager.startDownload(((OnlineFilterItem) gpuImageFilter).getDownloadUrl(), this);
                        // The filter is not selected here; selection happens in onDownloadEnd once
                        // the download succeeds.
                        return;
                    }
                }
                listener.onFilterSelected(gpuImageFilter, filterSetPosition);
                refreshSelection();
            }
        }

        @Override
        public void onDownloadStart(String url) {
            // Each event carries its URL. The holder compares it with its current downloadUrl
            // because a recycled holder may have been rebound to another filter.
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long progress, long total) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // The progress is a fraction of the total; for example, 512 of 2048 gives 0.25.
                mProgressView.setProgress(progress / (float) total);
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                // Status 2 resets the row to state 0 and shows the error dialog. Status 0 marks it
                // ready. Any other status resets it to 0 silently.
                if (status == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(activity);
                } else if (status == 0) {
                    mProgressView.setState(3);
                    if (DownloadRegistry.getInstance().contains(url)) {
                        // Selection is posted through UiHandler rather than run inside the
                        // download callback, and only when DownloadRegistry has the URL.
                        UiHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFilterSelected(gpuImageFilter, filterSetPosition);
                                refreshSelection();
                            }
                        });
                    }
                } else {
                    mProgressView.setState(0);
                }
            }
        }
    }
}
