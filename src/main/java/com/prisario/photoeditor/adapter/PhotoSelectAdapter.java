/*
 * Shows the photos picked so far as a strip, each with a remove button. The list comes from the
 * PhotoSelection callback at construction, and removals are handed back to it by position. Holders
 * also respond to drag start and end by hiding or showing the remove button and lifting the
 * thumbnail with an animation.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import drag.ItemDragListener;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {

	public PhotoSelectActivity activity;
	public PhotoSelection listener;
	public List photos;

	public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelection listener) {
		this.activity = activity;
		this.listener = listener;
		// Read once; getItemCount returns 0 while it is null.
		photos = listener.getPhotos();
	}

	public class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener{

		private ImageView ivPhoto;

		public PhotoSelectHolder(View itemView) {
			super(itemView);
			ivPhoto = itemView.findViewById(ResourceIdsGroupOne.photo_image);
			// Only the remove button listens for clicks; tapping the photo itself does nothing
			// here.
			itemView.findViewById(ResourceIdsGroupOne.photo_remove).setOnClickListener(this);
		}

		public void bind(int position) {
			ImageLoader.loadPhoto(activity, ((Photo) photos.get(position)).getData(), ivPhoto);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			// The adapter sends no change notification of its own after a removal.
			listener.removePhotoAt(position);
		}

		@Override
		public void onItemDragStart() {
			itemView.findViewById(ResourceIdsGroupOne.photo_remove).setVisibility(View.GONE);
			AnimationSet animationSet = new AnimationSet(true);
			// Grows the item to 110% around its centre while fading it to 80% opacity over 200 ms;
			// fillAfter keeps that lifted look until onItemDragEnd clears the animation.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.8f);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(alphaAnimation);

			animationSet.setDuration(200);
			animationSet.setFillAfter(true);
			itemView.startAnimation(animationSet);
		}

		@Override
		public void onItemDragEnd() {
			itemView.findViewById(ResourceIdsGroupOne.photo_remove).setVisibility(View.VISIBLE);
			// Clearing the animation drops the kept scale and alpha, so the item returns to its
			// normal size and opacity.
			itemView.clearAnimation();
		}
	}

	@Override
	public PhotoSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_photo_select, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull PhotoSelectHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		return photos == null ? 0 : photos.size();
	}
}
