/*
 * Lists the filter groups as tabs with a "none" entry in front, and marks the tab whose position
 * the FilterSetCallback reports as the selected index. A tap on the none entry clears the
 * selection and refreshes the marks here. A tap on any other tab only passes its position to the
 * callback. Marks are redrawn with a "check" payload, so thumbnails and titles are not set again.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import theme.ThemeColor;
import config.FilterConfig;
import config.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜组适配器
 *
 */
public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetHolder> {

	/**
	 * The "none" entry, then FilterConfig's filter groups: position p above 0 is group p - 1, the
	 * set whose filters FilterConfig.getFilters(p) lists.
	 */
	public final List filterSets; // 滤镜组
	/**
	 * Loaded once in the constructor and set as the foreground of whichever row is marked.
	 */
	public final Drawable selectedForeground;
	public FilterSetCallback listener;
	public AppCompatActivity activity;

	public FilterSetAdapter(AppCompatActivity activity, FilterConfig filterManager, FilterSetCallback listener) {
		this.activity = activity;
		// Copied, so that inserting the none entry changes only this adapter's list.
		this.filterSets = new ArrayList(filterManager.getFilterGroups());
		// Position 0 is therefore the none entry, and every group moves up by one.
		filterSets.add(0, new FilterSet(-1, DrawableRes.glitch_none, ResIdsH.none));
		this.listener = listener;
		selectedForeground = ThemeColor.getDrawable(activity, DrawableRes.selected_border);
	}

	public void refreshCheckState(){
		notifyItemRangeChanged(0,getItemCount(),"check");
	}

	public class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView mFilterSetThumb;
		private TextView mFilterSetName;
		private FilterSet filterSet;

		public FilterSetHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			mFilterSetThumb = itemView.findViewById(ResourceIdsGroupOne.filter_set_thumb);
			mFilterSetName = itemView.findViewById(ResourceIdsGroupOne.filter_set_name);
		}

		public void bind(int position) {
			filterSet = (FilterSet) filterSets.get(position);
			mFilterSetThumb.setImageResource(filterSet.getIcon());
			mFilterSetName.setText(filterSet.getTitleRes());
			mFilterSetName.setBackgroundColor(filterSet.getColor());
			setUpBorder(position);
		}

		@Override
		public void onClick(View v) {
			// The none entry does nothing if it is already selected (index 0); otherwise it clears
			// the selection and redraws every mark.
			if (getAdapterPosition() == 0){
				if (listener.getSelectedIndex() == 0){
					return;
				}
				listener.onClearSelection();
				refreshCheckState();
			}else {
				// The adapter redraws no marks for this tap itself.
				listener.onItemSelected(getAdapterPosition());
			}
		}

		public void setUpBorder(int position){
			// A row is marked when its position equals the selected index, so index 0 marks the
			// none entry.
			if (listener.getSelectedIndex() == position){
				((FrameLayout)itemView).setForeground(selectedForeground);
			}else {
				((FrameLayout)itemView).setForeground(null);
			}
		}
	}

	@Override
	public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new FilterSetHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_filter_set, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public void onBindViewHolder(@NonNull FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
		// Empty payloads mean a full bind through super; any payload redraws only the border.
		if (payloads.isEmpty()){
			super.onBindViewHolder(holder, position, payloads);
		}else {
			holder.setUpBorder(position);
		}
	}

	@Override
	public int getItemCount() {
		return filterSets.size();
	}

	public interface FilterSetCallback {
		void onClearSelection();

		int getSelectedIndex();

		void onItemSelected(int position);
	}
}
