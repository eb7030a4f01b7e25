/*
 * Fills a list of image choices: position 0 is a "no image" entry, position 1 a custom image, and
 * later positions map to the ServerImageManager list shifted by two. Entries flagged as lines show
 * a divider, and the rest are downloadable server images. Server image rows ask DownloadManager
 * for a state, start downloads on tap, register with AppBus for progress callbacks and unzip the
 * saved archive after a successful download. Selection lives in the listener; updateCheckState
 * sends a "check" payload so holders only redraw their selection mark and download state.
 * Selectable rows share one stroke drawable as the foreground that marks the selected row.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.UiHandler;

import com.widget.library.FileUtil;
import util.FontFileUtils;

import app.download.DownloadManager;
import download.DownloadRegistry;
import app.editor.ImageLoader;
import core.ServerImageManager;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import res.ResourceStrings;
import bus.AppBus;
import api.DownloadListener;
import theme.ThemeColor;
import com.widget.library.ColorUtil;

import java.util.List;
import com.widget.library.ToastUtil;

public class ServerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    private OnServerImageListener listener;
    /**
     * Fetched once in the constructor; positions 2 and up index into it with an offset of two.
     */
    private List items;
    /**
     * Set as the foreground of whichever row is selected; a null foreground clears the mark.
     */
    private GradientDrawable selectedDrawable;

    /**
     * Supplies all selection state and receives taps; the adapter stores none of it.
     */
    public interface OnServerImageListener {
        String getCustomImagePath();

        ServerImage getSelectedImage();

        boolean isCustomSelected();

        boolean isNullSelected();

        /**
         * Receives the adapter position and the tapped image, or null for the no-image and
         * custom-image rows.
         */
        void onImageClick(int i, ServerImage serverImage);
    }

    /**
     * Divider row; its only setup is a rounded 1 dp background with alpha 50 on the line view, and
     * it has no bind step.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        public View maskView;

        public LineHolder(View view) {
            super(view);
            maskView = view.findViewById(ResourceIdsGroupOne.lineView);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ColorUtil.setAlphaComponent(-1, 50));
            gradientDrawable.setCornerRadius((float) DensityUtil.dp2px(activity, 1.0f));
            maskView.setBackground(gradientDrawable);
        }
    }

    public class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;

        public NullHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResourceIdsGroupOne.icon);
            view.setOnClickListener(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ThemeColor.getColor(activity, IdRes.placeholderColorRes));
            gradientDrawable.setCornerRadius((float) DensityUtil.dp2px(activity, 5.0f));
            icon.setBackground(gradientDrawable);
        }

        @Override
        public void onClick(View view) {
            listener.onImageClick(getAdapterPosition(), null);
        }

        public void bind(int position) {
            refreshCheckState();
        }

        /**
         * The row's root view must be a FrameLayout, since the selection mark is drawn as its
         * foreground.
         */
        public void refreshCheckState() {
            ((FrameLayout) itemView).setForeground(listener.isNullSelected() ? selectedDrawable : null);
        }
    }

    public class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private GradientDrawable maskDrawable;
        private ImageView thumb;

        public CustomImageHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(ResourceIdsGroupOne.thumb);
            icon = (ImageView) view.findViewById(ResourceIdsGroupOne.icon);
            view.setOnClickListener(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ThemeColor.getColor(activity, IdRes.placeholderColorRes));
            gradientDrawable.setCornerRadius((float) DensityUtil.dp2px(activity, 5.0f));
            thumb.setBackground(gradientDrawable);
            // Overlay placed behind the icon only while a custom image path is set.
            maskDrawable = new GradientDrawable();
            maskDrawable.setColor(ColorUtil.setAlphaComponent(-16777216, 200));
            maskDrawable.setCornerRadius((float) DensityUtil.dp2px(activity, 5.0f));
        }

        @Override
        public void onClick(View view) {
            listener.onImageClick(getAdapterPosition(), null);
        }

        public void bind(int position) {
            refreshCheckState();
        }

        public void refreshCheckState() {
            FrameLayout frameLayout;
            GradientDrawable foreground;
            // With no custom path, both thumbnail and overlay are cleared so a recycled holder
            // shows no stale image.
            if (TextUtils.isEmpty(listener.getCustomImagePath())) {
                thumb.setImageDrawable(null);
                icon.setBackground(null);
            } else {
                ImageLoader.loadImage(activity, listener.getCustomImagePath(), thumb, 5);
                icon.setBackground(maskDrawable);
            }
            if (listener.isCustomSelected()) {
                frameLayout = (FrameLayout) itemView;
                foreground = selectedDrawable;
            } else {
                frameLayout = (FrameLayout) itemView;
                foreground = null;
            }
            frameLayout.setForeground(foreground);
        }
    }

    public class ServerImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView downloadProgressView;
        private ServerImage serverImage;
        private ImageView thumb;

        public ServerImageHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(ResourceIdsGroupOne.thumb);
            downloadProgressView = (DownloadProgressView) view.findViewById(ResourceIdsGroupOne.downloadProgress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            int state = DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            // States 1 and 2 make the tap do nothing; 0 starts a download when a network is
            // available; any other state selects the image, but only if checkUnzip returns true
            // for the saved archive and unzip path.
            if (state != 2 && state != 1) {
                if (state != 0) {
                    if (!FontFileUtils.checkUnzip(serverImage.getSavePath(), serverImage.getUnzipPath())) {
                        return;
                    }
                    listener.onImageClick(adapterPosition, serverImage);
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity, ResourceStrings.networkError, 500);
                } else {
                    // Set before the download begins so the row shows state 1 at once; this holder
                    // is passed in to receive the callbacks below.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
                }
            }
        }

        public void bind(int position) {
            // Minus two for the no-image and custom rows, so position 2 reads items index 0.
            serverImage = (ServerImage) items.get(position - 2);
            // In state 3 the thumbnail comes from the unzipped folder if it exists; otherwise the
            // remote thumb is shown and the saved archive is unzipped so a later bind can use the
            // local file.
            if (DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath()) == 3) {
                if (FileUtil.fileExists(serverImage.getUnzipPath())) {
                    ImageLoader.loadImage(activity, serverImage.getUnzipPath().concat("/thumb"), thumb, 5);
                } else {
                    ImageLoader.loadImage(activity, serverImage.getThumb(), thumb, 5);
                    FontFileUtils.unzip(serverImage.getSavePath(), serverImage.getUnzipPath());
                }
            } else {
                ImageLoader.loadImage(activity, serverImage.getThumb(), thumb, 5);
            }
            refreshCheckState();
        }

        public void refreshCheckState() {
            View view;
            GradientDrawable foreground;
            int state = DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            downloadProgressView.setState(state);
            // Registered on every refresh so the holder gets callbacks for the image it now shows;
            // the callbacks below compare paths because a registered holder may since have been
            // rebound to another image.
            AppBus.addDownloadListener(serverImage.getDownloadPath(), this);
            // The progress view is hidden only in state 3.
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // equals is called on the bound image, so a null selected image counts as not
            // selected.
            if (serverImage.equals(listener.getSelectedImage())) {
                view = itemView;
                foreground = selectedDrawable;
            } else {
                view = itemView;
                foreground = null;
            }
            ((FrameLayout) view).setForeground(foreground);
        }

        @Override
        public void onDownloadStart(final String downloadPath) {
            // Callbacks are ignored unless the path matches the image currently bound to this
            // holder.
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0.0f);
            }
        }

        @Override
        public void onDownloadProgress(final String downloadPath, final long progress, final long total) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Fraction of bytes done: for example 250 of 1000 gives 0.25.
                downloadProgressView.setProgress(((float) progress) / ((float) total));
            }
        }

        @Override
        public void onDownloadEnd(final String downloadPath, int result) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(downloadPath)) {
                // Result 2 resets the row and shows an error dialog, any other non-zero result
                // only resets it, and 0 marks it state 3 and unzips.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(activity);
                } else if (result != 0) {
                    downloadProgressView.setState(0);
                } else {
                    downloadProgressView.setState(3);
                    // Image and position are captured now because the holder may be rebound before
                    // the asynchronous unzip finishes.
                    final ServerImage downloadedImage = serverImage;
                    final int downloadedPosition = getAdapterPosition();
                    FontFileUtils.unzipAsync(downloadedImage.getSavePath(), downloadedImage.getUnzipPath(), new FontFileUtils.UnzipListener() {
                        @Override
                        public void onFinish() {
                            // The image is selected only if DownloadRegistry still holds the path,
                            // and the click is posted through UiHandler instead of being called
                            // inside the unzip callback.
                            if (DownloadRegistry.getInstance().contains(downloadPath)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageClick(downloadedPosition, downloadedImage);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 2 divider rows have nothing to bind.
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).bind(position);
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).bind(position);
        } else if (getItemViewType(position) == 2) {
        } else {
            ((ServerImageHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads fall back to the base adapter, which calls the two-argument
            // onBindViewHolder for a full bind; any payload only refreshes selection and download
            // state.
            super.onBindViewHolder(holder, position, payloads);
        } else if (getItemViewType(position) == 0) {
            ((NullHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) == 2) {
        } else {
            ((ServerImageHolder) holder).refreshCheckState();
        }
    }

    public void updateCheckState() {
        // Every row is refreshed, which covers both the old and the new selection.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public ServerImageAdapter(AppCompatActivity appCompatActivity, OnServerImageListener onServerImageListener) {
        this.activity = appCompatActivity;
        this.listener = onServerImageListener;
        this.items = ServerImageManager.getInstance().getImages();
        this.selectedDrawable = new GradientDrawable();
        // 8 dp corner radius and a 2 dp stroke in the theme colour, converted to pixels for this
        // activity.
        int dipToPx = DensityUtil.dp2px(appCompatActivity, 8.0f);
        this.selectedDrawable.setStroke(DensityUtil.dp2px(appCompatActivity, 2.0f), ThemeColor.getColor(appCompatActivity, IdRes.themeColorRes));
        this.selectedDrawable.setCornerRadius((float) dipToPx);
    }

    @Override
    public int getItemCount() {
        // Two fixed rows precede the list, so 3 images give 5 positions.
        return this.items.size() + 2;
    }

    // 0: no image, 1: custom image, 2: divider line, 3: downloadable server image
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        // From position 2 the item list decides the type.
        return ((ServerImage) this.items.get(position - 2)).isLine() ? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NullHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.nullImageItem, parent, false));
        } else if (viewType == 1) {
            return new CustomImageHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.customImageItem, parent, false));
        } else {
            if (viewType == 2) {
                return new LineHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.lineItem, parent, false));
            }
            return new ServerImageHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.serverImageItem, parent, false));
        }
    }
}
