/*
 * Shows the glitch effects as thumbnails and marks the one the GlitchCallback reports as selected.
 * Position 0 is drawn as a fixed "none" entry, yet it is still an item of the list and is compared
 * and selected like the others. A tap on an unselected row hands its position and item to the
 * callback, then redraws the marks of every row with a "check" payload.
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

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.filter.base.ImageFilter;
import theme.ThemeColor;

import java.util.List;

/**
 * 故障效果适配器
 *
 */
public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {

	public AppCompatActivity activity;
	public GlitchCallback listener;
	/**
	 * Item 0 is the none entry: its thumbnail and name are never read, but it still takes part in
	 * selection.
	 */
	public List glitches; // 故障效果

	public GlitchAdapter(AppCompatActivity activity, List glitches, GlitchCallback listener) {
		this.activity = activity;
		this.glitches = glitches;
		this.listener = listener;
	}

	public class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView ivGlitchThumb;
		private TextView tvGlitchName;
		private ImageView ivSelectFrame;

		public GlitchHolder(View itemView) {
			super(itemView);
			ivGlitchThumb = itemView.findViewById(ResourceIdsGroupOne.glitch_thumb);
			tvGlitchName = itemView.findViewById(ResourceIdsGroupOne.glitch_name);
			ivSelectFrame = itemView.findViewById(ResourceIdsGroupOne.glitch_select_frame);
			itemView.setOnClickListener(this);
		}

		public void onBind(int position) {
			// 第一项使用固定的图标和名称
			if (position == 0) {
				ivGlitchThumb.setImageResource(DrawableRes.glitch_none);
				tvGlitchName.setText(ResIdsH.none);
			} else {
				ImageFilter glitch = (ImageFilter) glitches.get(position);
				ivGlitchThumb.setImageResource(glitch.getThumb());
				tvGlitchName.setText(glitch.getFilterName());
			}
			onRefresh(position);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) return;
			// Tapping the item already selected does nothing, so the callback hears only of real
			// changes.
			if (listener.getSelectedGlitch().equals(glitches.get(position))) {
				return;
			}
			listener.onItemSelected(position, (ImageFilter) glitches.get(position));
			// The callback is told first, so the redraw reads the new selection.
			refreshCheckState();
		}

		public void onRefresh(int position) {
			// Matched with equals against the callback's selected item, not by position.
			if (listener.getSelectedGlitch().equals(glitches.get(position))) {
				ivSelectFrame.setVisibility(View.VISIBLE);
				if (position == 0) {
					// The none entry gets only the selected_border image on colour 0, which is
					// fully transparent; other entries get the theme colour behind the
					// glitch_selected image.
					ivSelectFrame.setBackgroundColor(0);
					ivSelectFrame.setImageResource(DrawableRes.selected_border);
				} else {
					ivSelectFrame.setBackgroundColor(ThemeColor.getColor(activity, IdRes.progressBarId));
					ivSelectFrame.setImageResource(DrawableRes.glitch_selected);
				}
			} else {
				ivSelectFrame.setVisibility(View.GONE);
			}
		}
	}

	public void refreshCheckState(){
		notifyItemRangeChanged(0,getItemCount(),"check");
	}

	@Override
	public GlitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new GlitchHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_glitch, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull GlitchHolder holder, int position) {
		holder.onBind(position);
	}

	@Override
	public void onBindViewHolder(@NonNull GlitchHolder holder, int position, @NonNull List<Object> payloads) {
		// Empty payloads go through super to the full onBind; the "check" payload redraws the
		// frame only.
		if (payloads.isEmpty()){
			super.onBindViewHolder(holder, position, payloads);
		}else {
			holder.onRefresh(position);
		}
	}

	@Override
	public int getItemCount() {
		return glitches == null ? 0 : glitches.size();
	}

	/**
	 * Implemented by the host, which stores the selected glitch that every row compares itself
	 * with.
	 */
	public interface GlitchCallback {
		ImageFilter getSelectedGlitch();

		void onItemSelected(int position,ImageFilter filter);
	}
}
