/*
 * Shows the mosaics of the first mosaic group as thumbnails and lets the user pick one through a
 * MosaicCallback, which holds the selected mosaic. Each holder keeps the entity it was last bound
 * to, and both the tap handler and the marking read that entity rather than the position. Whether
 * a row is marked, and whether tapping the selected row does anything, both depend on canReselect.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImageLoader;
import app.editor.MosaicManager;
import app.res.DrawableRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.widget.library.ListUtils;
import theme.ThemeColor;

import java.util.List;

/**
 * 马赛克适配器
 *
 */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {

	public MosaicCallback listener;
	public AppCompatActivity activity;
	public List mosaicList;

	public MosaicAdapter(AppCompatActivity activity, MosaicCallback listener) {
		this.activity = activity;
		this.listener = listener;
		// Only group 0's list is taken, and only once, at construction.
		mosaicList = ((MosaicGroup) MosaicManager.getInstance().getMosaicGroups().get(0)).getMosaicList();
	}

	public void refreshCheckState(){
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	public class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView ivMosaicThumb;
		/**
		 * Set in bind and read by onClick and refreshCheckState, so both act on the mosaic last
		 * bound to this holder.
		 */
		private MosaicGroup.MosaicEntity mosaicEntity;

		public MosaicHolder(View itemView) {
			super(itemView);
			ivMosaicThumb = itemView.findViewById(ResourceIdsGroupOne.mosaic_thumb);
			itemView.setOnClickListener(this);
		}

		public void bind(int position) {
			mosaicEntity = (MosaicGroup.MosaicEntity) mosaicList.get(position);
			ImageLoader.loadImage(activity, mosaicEntity.getThumbPath(), ivMosaicThumb);
			refreshCheckState(position);
		}

		@Override
		public void onClick(View v) {
			// While canReselect is true, tapping the selected mosaic fires onItemSelected again;
			// while it is false, the tap is ignored.
			if (mosaicEntity.equals(listener.getSelectedMosaic()) && !listener.canReselect()) {
				return;
			}
			listener.onItemSelected(mosaicEntity);
			// Qualified call to the adapter's no-argument refreshCheckState, which the holder's
			// one-argument method of the same name hides inside this class.
			MosaicAdapter.this.refreshCheckState();
		}

		public void refreshCheckState(int position) {
			// The mark follows mosaicEntity, not the position; while canReselect is true no row is
			// marked, not even the selected one.
			if (mosaicEntity.equals(listener.getSelectedMosaic()) && !listener.canReselect()) {
				((FrameLayout) itemView).setForeground(ThemeColor.getDrawable(activity, DrawableRes.mosaic_selected));
			} else {
				((FrameLayout) itemView).setForeground(null);
			}
		}
	}

	@Override
	public MosaicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new MosaicHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_mosaic, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull MosaicHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public void onBindViewHolder(@NonNull MosaicHolder holder, int position, @NonNull List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshCheckState(position);
		}

	}

	@Override
	public int getItemCount() {
		// ListUtils.getSize is used so that a missing list gives an item count of 0.
		return ListUtils.getSize(mosaicList);
	}

	public interface MosaicCallback {
		boolean canReselect();

		MosaicGroup.MosaicEntity getSelectedMosaic();

		void onItemSelected(MosaicGroup.MosaicEntity mosaicEntity);
	}
}
