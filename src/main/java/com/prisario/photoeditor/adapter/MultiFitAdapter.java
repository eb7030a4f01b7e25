/*
 * Shows a list of photos as square cells. Each cell draws a photo over either a blurred copy of
 * itself or a shared background, and every cell reads its settings from one BackgroundConfig.
 * Callers change that config and then call a notify method, which sends a named payload to every
 * row so that only the matching holder step runs instead of a full rebind. A full bind loads both
 * the foreground bitmap and the background, and each holder cancels or drops results from its
 * earlier loads.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import java.util.List;

import photoeditor.background.BackgroundConfig;
import drawable.LoadingDrawable;
import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.bumptech.glide.request.transition.Transition;
import utils.BlurUtils;

public class MultiFitAdapter extends RecyclerView.Adapter {
    public MultiFitActivity activity;
    /**
     * Set on each MultiFitView in bind; loadBackground reads the same-background choice and the
     * blur progress from it.
     */
    public BackgroundConfig configure;
    /**
     * Edge of each square cell in pixels, also passed as the width in Glide's size override.
     */
    public int itemWidth;
    /**
     * Null until setPhotos; getItemCount treats null as empty, so notify calls made before then
     * cover zero rows.
     */
    public List photos;

    public MultiFitAdapter(MultiFitActivity multiFitActivity, BackgroundConfig backgroundConfig, int i) {
        this.activity = multiFitActivity;
        this.configure = backgroundConfig;
        this.itemWidth = i;
    }

    public void setPhotos(List list) {
        this.photos = list;
        notifyDataSetChanged();
    }

    /**
     * Each notify method marks every row changed with one payload string, and
     * bindHolderWithPayloads maps that string to a single holder step.
     */
    public void notifyBitmapChanged() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void notifyBackgroundChanged() {
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void notifyScaleChanged() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void notifyBorderChanged() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    public void notifyShadowChanged() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    public void notifyFrameChanged() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    @Override
    public MultiFitHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.item_multi_fit, viewGroup, false);
        // Replaces the inflated layout params so every cell is itemWidth by itemWidth, whatever
        // the layout file says.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, this.itemWidth));
        return new MultiFitHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MultiFitHolder) viewHolder, i);
    }

    public void bindHolder(MultiFitHolder multiFitHolder, int i) {
        multiFitHolder.bind(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindHolderWithPayloads((MultiFitHolder) viewHolder, i, list);
    }

    /**
     * An empty payload list means a full rebind, because RecyclerView's base method forwards to
     * the two-argument onBindViewHolder. Otherwise payloads are tested in this fixed order and
     * only the first match runs; if "scale" and "border" are both pending, only refreshScale is
     * called.
     */
    public void bindHolderWithPayloads(MultiFitHolder multiFitHolder, int i, List list) {
        if (list.isEmpty()) {
            super.onBindViewHolder(multiFitHolder, i, list);
        } else if (list.contains("bitmap")) {
            multiFitHolder.loadBitmap();
        } else if (list.contains("background")) {
            multiFitHolder.loadBackground();
        } else if (list.contains("scale")) {
            multiFitHolder.refreshScale();
        } else if (list.contains("border")) {
            multiFitHolder.refreshBorder();
        } else if (list.contains("shadow")) {
            multiFitHolder.refreshShadow();
        } else if (list.contains("frame")) {
            multiFitHolder.refreshFrame();
        }
    }

    public class MultiFitHolder extends RecyclerView.ViewHolder {
        public MultiFitView fitView;
        public LoadingDrawable loadingDrawable;
        public MultiFitPhoto photo;
        /**
         * Kept so the next loadBitmap can clear the previous Glide request.
         */
        private CustomTarget<Bitmap> bitmapTarget;
        /**
         * Generation counter for background loads; a callback whose captured value is no longer
         * current does nothing.
         */
        private int bgLoadId;

        public MultiFitHolder(View view) {
            super(view);
            this.fitView = (MultiFitView) view.findViewById(ResourceIdsGroupOne.multi_fit_view);
            this.loadingDrawable = new LoadingDrawable();
            view.findViewById(ResourceIdsGroupOne.loading_view).setBackground(this.loadingDrawable);
        }

        public void bind(int i) {
            this.photo = (MultiFitPhoto) MultiFitAdapter.this.photos.get(i);
            this.fitView.setMultiFitConfigure(MultiFitAdapter.this.configure);
            loadBitmap();
            loadBackground();
        }

        public void loadBackground() {
            final int loadId = ++this.bgLoadId;
            // When isSameBg is false, the cell loads its own photo and blurs it. Otherwise the
            // cell's background is set to null at once and the view is redrawn.
            if (!MultiFitAdapter.this.configure.isSameBg()) {
                ImageLoader.loadBitmap(MultiFitAdapter.this.activity, this.photo.getRealPath(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Call 1 takes id 1, call 2 takes id 2, so load 1 finishing later sees 1
                        // != 2 and returns; the id is bumped on the same-background path too.
                        if (loadId != MultiFitHolder.this.bgLoadId) {
                            return;
                        }
                        // Blur strength is the config's blur progress times 25, read when the
                        // result arrives rather than when the load started.
                        MultiFitHolder.this.fitView.setBgBitmap(BlurUtils.blur(bitmap, MultiFitAdapter.this.configure.getBlurProgress() * 25));
                        MultiFitHolder.this.fitView.refreshView();
                    }
                });
                return;
            }
            this.fitView.setBgBitmap(null);
            this.fitView.refreshView();
        }

        public void loadBitmap() {
            // The spinner runs and the old image is removed until onResourceReady, the only place
            // that stops it.
            this.loadingDrawable.start();
            this.fitView.setImageBitmap(null);
            // Clearing the earlier target cancels its request, so a slow load for a previous
            // position cannot land in this recycled holder.
            if (this.bitmapTarget != null) {
                Glide.with(MultiFitAdapter.this.activity).clear(this.bitmapTarget);
            }
            // The bitmap is sized with override(itemWidth, 1) and then passed through the photo's
            // own transformation.
            this.bitmapTarget = (CustomTarget<Bitmap>) ((RequestBuilder) ((RequestBuilder) Glide.with(MultiFitAdapter.this.activity).asBitmap().load(this.photo.getRealPath()).override(MultiFitAdapter.this.itemWidth, 1)).transform(this.photo.getTransformation())).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    MultiFitHolder.this.loadingDrawable.stop();
                    MultiFitHolder.this.fitView.setImageBitmap(bitmap);
                    MultiFitHolder.this.fitView.refreshView();
                }
            });
        }

        /**
         * Scale, border, shadow and frame changes reload nothing: each only calls refreshView on
         * the bitmaps already set.
         */
        public void refreshScale() {
            this.fitView.refreshView();
        }

        public void refreshBorder() {
            this.fitView.refreshView();
        }

        public void refreshShadow() {
            this.fitView.refreshView();
        }

        public void refreshFrame() {
            this.fitView.refreshView();
        }
    }

    @Override
    public int getItemCount() {
        List list = this.photos;
        return list == null ? 0 : list.size();
    }
}
