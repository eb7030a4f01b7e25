/*
 * Shows the filters of one filter group as a row of thumbnails, marks the chosen one and lets the
 * user choose, clear or download filters. The selection lives in the FilterSelectionCallback, not
 * in the adapter: it keeps the selected filter and the group it came from (selected index), next
 * to the group now on show (current index). A row is marked only when both match. Online filters
 * show their download state on their row, and a holder listens on AppBus for progress and may
 * select its filter itself once a download ends. Mark refreshes use a "check" payload, so only the
 * border and name colour are redrawn.
 */
package com.prisario.photoeditor.adapter;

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

import app.res.IdRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.download.DownloadManager;
import bus.AppBus;
import download.DownloadRegistry;
import app.filter.base.ImageFilter;
import app.filter.base.OnlineFilterItem;
import api.DownloadListener;
import theme.ThemeColor;
import config.FilterConfig;
import config.FilterSet;

import java.util.List;
import com.widget.library.ToastUtil;

/**
 * 滤镜的适配器
 *
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

	/**
	 * Holds the selection state that every holder reads and writes; the adapter keeps none of its
	 * own.
	 */
	public FilterSelectionCallback listener; // 外部效果监听
	public AppCompatActivity activity;
	public FilterConfig filterManager;
	/**
	 * Raw list of ImageFilter items; it is null until setFilters is called, and getItemCount
	 * returns 0 meanwhile.
	 */
	public List filters;

	public FilterAdapter(AppCompatActivity activity, FilterConfig filterManager, FilterSelectionCallback listener) {
		this.activity = activity;
		this.filterManager = filterManager;
		this.listener = listener;
	}

	/**
	 * Replaces the whole list and rebinds every row, with no diffing.
	 */
	public void setFilters(List filters) {
		this.filters = filters;
		notifyDataSetChanged();
	}

	public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

		private DownloadProgressView mProgressView;
		private ImageView mFilterThumb; // 滤镜图片
		private TextView mFilterName; // 滤镜名字
		private ImageView frame;
		/**
		 * URL of the online filter bound to this holder, or null for a local one; download
		 * callbacks act only when their URL matches it, so a holder rebound to another filter
		 * ignores events for the one it showed before.
		 */
		private String downloadUrl;

		public FilterHolder(View itemView) {
			super(itemView);
			mFilterThumb = itemView.findViewById(ResourceIdsGroupOne.filter_thumb);
			frame = itemView.findViewById(ResourceIdsGroupOne.filter_frame);
			mFilterName = itemView.findViewById(ResourceIdsGroupOne.filter_name);
			mProgressView = itemView.findViewById(ResourceIdsGroupOne.download_progress);
			itemView.setOnClickListener(this);
		}

		/**
		 * Marks the row when its filter is the selected one and the selected group is the group on
		 * show. Example: a filter chosen at position 3 while group 2 was shown; after switching to
		 * group 4, indexOf still gives 3, but 2 != 4, so no row is marked.
		 */
		private void setUpBorder(int position) {
			if (filters.indexOf(listener.getSelectedFilter()) == position && listener.getSelectedIndex() == listener.getCurrentIndex()) {
				frame.setVisibility(View.VISIBLE);
				mFilterName.setTextColor(ThemeColor.getColor(activity, IdRes.recyclerId));
			} else {
				frame.setVisibility(View.GONE);
				mFilterName.setTextColor(ThemeColor.getColor(activity, IdRes.dialogId));
			}
		}

		public void bind(int position) {
			// The frame colour is the current group's colour, so every row in a group shares it; the
			// set list's position 0 is the "none" entry, so its position p is group p - 1.
			frame.setBackgroundColor(((FilterSet) filterManager.getFilterGroups().get(listener.getCurrentIndex() - 1)).getColor());
			setUpBorder(position);
			ImageFilter itemInfo = (ImageFilter)filters.get(position);
			// 非在线滤镜始终可用
			int state = 3;
			// Online filters take their state from DownloadManager and register this holder on
			// AppBus, so later progress for that URL reaches the row.
			if (itemInfo instanceof OnlineFilterItem){
				downloadUrl = ((OnlineFilterItem)itemInfo).getDownloadUrl();
				state = DownloadManager.getDownloadState(downloadUrl);
				if (downloadUrl!=null){
					AppBus.addDownloadListener(downloadUrl,this);
				}
			}else {
				// Cleared so that callbacks for a filter this holder showed earlier no longer
				// match.
				downloadUrl = null;
			}
			mProgressView.setState(state);
			int filterRes = itemInfo.getThumb();
			mFilterThumb.setImageResource(filterRes);

			// The name is looked up by the thumbnail resource id.
			mFilterName.setText(filterManager.getFilterName(filterRes));
		}

		@Override
		public void onClick(View v) {
			// The holder may already be detached or its item removed, leaving no row to act on.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			ImageFilter itemInfo = (ImageFilter) filters.get(getAdapterPosition());
			// Tapping the marked filter again clears the selection instead of reselecting it.
			if (listener.getSelectedFilter().equals(itemInfo) && listener.getSelectedIndex() == listener.getCurrentIndex()) {
				listener.onSelectionCleared();
				return;
			}
			// For an online filter, state 0 starts a download instead of selecting, states 1 and 2
			// make the tap do nothing, and any other state falls through to normal selection.
			if (itemInfo instanceof OnlineFilterItem) {
				int state = DownloadManager.getDownloadState(((OnlineFilterItem) itemInfo).getDownloadUrl());
				// 正在下载或等待下载
				if (state == 2 || state == 1) {
					return;
				}
				if (state == 0) {
					if (!NetworkUtils.isNetworkAvailable(activity)) {
						ToastUtil.showToast(activity, ResIdsH.no_network, 500);
						return;
					}
					// The row shows state 1 at once, before DownloadManager reports the start.
					mProgressView.setState(1);
					DownloadManager.startDownload(((OnlineFilterItem) itemInfo).getDownloadUrl(), this);
					return;
				}
			}
			// The selected group is moved to the one on show before the filter is stored, so after
			// the refresh both conditions in setUpBorder hold for this row.
			if (listener.getSelectedIndex() != listener.getCurrentIndex()) {
				listener.setSelectedIndex(listener.getCurrentIndex());
			}
			listener.setSelectedFilter(itemInfo);
			refreshCheckState();
		}

		@Override
		public void onDownloadStart(String url) {
			if (downloadUrl!=null&&downloadUrl.equals(url)){
				mProgressView.setState(2);
				mProgressView.setProgress(0.f);
			}
		}

		@Override
		public void onDownloadProgress(String url, long readByte, long totalByte) {
			if (downloadUrl!=null&&downloadUrl.equals(url)){
				mProgressView.setState(2);
				// Fraction of the download done; for example 512 of 2048 bytes gives 0.25.
				mProgressView.setProgress((float)readByte/totalByte);
			}
		}

		@Override
		public void onDownloadEnd(String url, int statusCode) {
			if (downloadUrl!=null&&downloadUrl.equals(url)){
				// Status 2 resets the row to state 0 and shows the error dialog, status 0 sets
				// state 3, and any other status resets to state 0 with no dialog.
				if (statusCode==2){
					mProgressView.setState(0);
					DownloadManager.showDownloadErrorDialog(activity);
				}else if (statusCode==0){
					mProgressView.setState(3);
					// Auto-selection happens only when DownloadRegistry holds the URL, and it runs
					// as a task posted through UiHandler.
					if (DownloadRegistry.getInstance().contains(url)){
						UiHandler.getInstance().post(new Runnable() {
							@Override
							public void run() {
								// Checked again when the task runs, since the holder may have been
								// detached or rebound to another filter in between.
								int pos = getAdapterPosition();
								if (pos == RecyclerView.NO_POSITION || !url.equals(downloadUrl)) {
									return;
								}
								if (listener.getSelectedIndex() != listener.getCurrentIndex()) {
									listener.setSelectedIndex(listener.getCurrentIndex());
								}
								listener.setSelectedFilter((ImageFilter) filters.get(pos));
								refreshCheckState();
							}
						});
					}
				}else {
					mProgressView.setState(0);
				}
			}
		}
	}

	/**
	 * The "check" payload makes the payload overload of onBindViewHolder call setUpBorder alone,
	 * leaving thumbnails, names and download state untouched.
	 */
	public void refreshCheckState(){
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new FilterHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_filter, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
		// An empty payload list goes through super to the two-argument onBindViewHolder, which
		// does a full bind.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.setUpBorder(position);
		}
	}

	@Override
	public int getItemCount() {
		return filters == null ? 0 : filters.size();
	}

	/**
	 * Implemented by the host screen, which owns the selected filter, the selected group index and
	 * the current group index.
	 */
	public interface FilterSelectionCallback {

		int getSelectedIndex();

		int getCurrentIndex();

		void setSelectedIndex(int index);

		void setSelectedFilter(ImageFilter filter);

		ImageFilter getSelectedFilter();

		void onSelectionCleared();
	}
}
