/*
 * Shows one server-side group of background images, taking the group name from the fragment
 * arguments, in a five-column grid. Position 0 opens the gallery to pick a custom image, and
 * position 1 clears the background. Later positions map to serverImages.get(position - 2). There
 * is one view type and one holder class per kind of cell. A server image must be downloaded and
 * unzipped before use. Its ImageHolder registers itself as the download listener, drives the
 * progress view, and applies the picture once unzipping finishes. A BgChangedEvent refreshes only
 * the check outlines, while a BackgroundUpdateEvent reloads the list and rebinds everything.
 */
package com.prisario.backgrounderaser.fragment.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.fragment.CropBgFragment;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.UiHandler;

import app.download.DownloadManager;
import download.DownloadRegistry;

import com.widget.library.FileUtil;
import util.FontFileUtils;

import java.util.List;

import bus.EventSubscribe;

import app.decoration.SpaceItemDecoration2;

import event.BgChangedEvent;
import photoeditor.event.BackgroundUpdateEvent;

import app.editor.ImageLoader;
import core.ServerImageManager;

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

import theme.ThemeColor;

import com.widget.library.ColorUtil;

import bus.AppBus;
import api.DownloadListener;
import com.widget.library.ToastUtil;
import com.widget.library.DrawableUtil;

public class CutoutBgImagePagerFragment extends BaseFragment {
    /**
     * Argument key for the group name. It is read in onBindView and again whenever a
     * BackgroundUpdateEvent reloads the list.
     */
    private static final String KEY_GROUP_NAME = "key_group_name";
    private CutoutEditorActivity mActivity;
    private List<ServerImage> serverImages;
    private RecyclerView rvImage;
    private ImageAdapter imageAdapter;

    @EventSubscribe
    public void onSelectedBg(BgChangedEvent event) {
        imageAdapter.notifyItemsChanged();
    }

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // Re-fetches the group and calls notifyDataSetChanged, because the number of images may
        // differ from the previous list.
        serverImages = ServerImageManager.getInstance().getServerImages(getArguments().getString(KEY_GROUP_NAME));
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The group name travels in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static CutoutBgImagePagerFragment create(String groupName) {
        CutoutBgImagePagerFragment pagerFragment = new CutoutBgImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GROUP_NAME, groupName);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_cutout_bg_image_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (CutoutEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        String groupName = getArguments().getString(KEY_GROUP_NAME);
        this.serverImages = ServerImageManager.getInstance().getServerImages(groupName);
        rvImage = view.findViewById(ResId.recycler_view);
        int space = DensityUtil.dp2px(mActivity, 4f);
        rvImage.addItemDecoration(new SpaceItemDecoration2(space));
        rvImage.setLayoutManager(new GridLayoutManager(mActivity, 5));
        rvImage.setAdapter(imageAdapter = new ImageAdapter());
    }

    public class ImageAdapter extends RecyclerView.Adapter {
        /**
         * One outline drawable shared by all three holder types; it is configured once in the
         * constructor.
         */
        public final GradientDrawable checkDrawable = new GradientDrawable();

        /**
         * Private but still callable from the enclosing fragment, because Java lets an outer class
         * reach the private members of its inner classes.
         */
        private void notifyItemsChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types follow getItemViewType: 0 is the custom image cell, 1 is the none cell,
            // and anything else is a server image.
            if (viewType == 0) {
                return new CustomImageHolder(LayoutInflater.from(mActivity).inflate(ResString.item_custom_image, parent, false));
            } else if (viewType == 1) {
                return new NullHolder(LayoutInflater.from(mActivity).inflate(ResString.item_color_button, parent, false));
            }
            return new ImageHolder(LayoutInflater.from(mActivity).inflate(ResString.item_server_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts rely on onCreateViewHolder having built the holder class that matches the
            // same view type.
            if (getItemViewType(position) == 0) {
                ((CustomImageHolder) holder).bind(position);
            } else if (getItemViewType(position) == 1) {
                ((NullHolder) holder).bind(position);
            } else {
                ((ImageHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // An empty payload means a full bind through the two-argument method; the "check"
            // payload only recomputes selection, download state and icons.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (getItemViewType(position) == 0) {
                    ((CustomImageHolder) holder).refreshCheckState();
                } else if (getItemViewType(position) == 1) {
                    ((NullHolder) holder).refreshCheckState();
                } else {
                    ((ImageHolder) holder).refreshCheckState();
                }
            }
        }

        public ImageAdapter() {
            int radius = DensityUtil.dp2px(mActivity, 4f);
            checkDrawable.setStroke(DensityUtil.dp2px(mActivity, 2f), ThemeColor.getColor(mActivity, ResColor.check_stroke));
            checkDrawable.setCornerRadius(radius);
        }

        @Override
        public int getItemCount() {
            // Adds the two fixed cells, so an empty group still shows the custom and none cells.
            return serverImages.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type equals the position for the first two cells and is 2 for every image
            // cell.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }
    }

    public class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private ImageView icon;
        private GradientDrawable maskDrawable;

        public CustomImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResId.thumb);
            icon = itemView.findViewById(ResId.icon);

            // Multiplying by 0x000001 scales red and green to zero and blue by 1/255, so almost
            // all source colour is removed. The icon becomes the add colour, keeping its own
            // alpha.
            icon.setColorFilter(new LightingColorFilter(1, ThemeColor.getColor(mActivity, ResColor.custom_image_icon)));
            itemView.setOnClickListener(this);

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(ThemeColor.getColor(mActivity, ResColor.custom_image_bg));
            backgroundDrawable.setCornerRadius(DensityUtil.dp2px(mActivity, 5));
            thumb.setBackground(backgroundDrawable);
            maskDrawable = new GradientDrawable();
            // An alpha of 102 out of 255 gives a roughly 40% black mask, placed behind the white
            // icon once a custom image exists.
            maskDrawable.setColor(ColorUtil.setAlphaComponent(Color.BLACK, 102));
            maskDrawable.setCornerRadius(DensityUtil.dp2px(mActivity, 5));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Opens the photo picker limited to one photo; this holder only launches the picker.
            PhotoSelectActivity.openActivity(mActivity, 54, new PhotoSelectCallback(), new PhotoSelectParams()
                    .setMaxCount(1).setRequestType(6));
        }

        public void refreshCheckState() {
            // Without a custom path, the thumbnail is cleared and the icon keeps its tint.
            // Otherwise the image loads with a corner radius of 5, and the icon turns white over
            // the dark mask.
            if (TextUtils.isEmpty(mActivity.cutoutBgMenu.getCustomImagePath())) {
                thumb.setImageDrawable(null);
                this.icon.setBackground(null);
                this.icon.setColorFilter(new LightingColorFilter(1, ThemeColor.getColor(mActivity, ResColor.custom_image_icon)));
            } else {
                ImageLoader.loadImage(mActivity, mActivity.cutoutBgMenu.getCustomImagePath(), thumb, 5);
                this.icon.setBackground(maskDrawable);
                this.icon.setColorFilter(new LightingColorFilter(1, Color.WHITE));
            }
            // The outline follows the editor's isCustomImage state, independently of whether a
            // path is stored in cutoutBgMenu.
            if (mActivity.cutoutEditView.isCustomImage()) {
                ((FrameLayout) itemView).setForeground(imageAdapter.checkDrawable);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    public class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorButton colorButton;

        public NullHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResId.color_button);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Only the style is set here; the check rule matches the none cell of the colour grid.
            colorButton.setStyle(2);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            mActivity.cutoutEditView.setNoneBg();
        }

        /**
         * Checked for a null background or an Integer 0.
         */
        public void refreshCheckState() {
            Object obj = mActivity.cutoutEditView.getBgObject();
            boolean isCheck = false;
            if (obj instanceof Integer) {
                isCheck = (int) obj == 0;
            } else if (obj == null) {
                isCheck = true;
            }
            ((FrameLayout) itemView).setForeground(isCheck ? imageAdapter.checkDrawable : null);
        }
    }


    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView thumb;
        private ImageView adjustIcon;
        private DownloadProgressView downloadProgressView;
        private ServerImage serverImage;

        public ImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResId.thumb);
            this.adjustIcon = itemView.findViewById(ResId.adjust_icon);
            this.adjustIcon.setBackground(DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 5), ThemeColor.getColor(mActivity, ResColor.adjust_icon_bg)));
            this.downloadProgressView = itemView.findViewById(ResId.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Position minus the two fixed cells. The image is kept in a field because the click
            // and download callbacks all work on it.
            serverImage = serverImages.get(position - 2);
            int downloadState = DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            if (downloadState == 3) {
                // For state 3 with the folder already unzipped, the local thumb is used. If the
                // folder is missing, the remote thumbnail is shown and an unzip starts with no
                // listener, so a later bind can find the folder.
                if (FileUtil.fileExists(serverImage.getUnzipPath())) {
                    ImageLoader.loadImage(mActivity, serverImage.getUnzipPath().concat("/thumb"), thumb, 5);
                } else {
                    ImageLoader.loadImage(mActivity, serverImage.getThumb(), thumb, 5);
                    FontFileUtils.unzipAsync(serverImage.getSavePath(), serverImage.getUnzipPath(), null);
                }
            } else {
                ImageLoader.loadImage(mActivity, serverImage.getThumb(), thumb, 5);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
            int downloadState = DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            // States 1 and 2 leave the click without effect.
            if (downloadState == 2 || downloadState == 1) {
                // clicks are ignored in these states
            } else if (downloadState == 0) {
                // State 0 needs the network. Without it, a toast is shown and nothing is
                // downloaded.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, ResStyle.no_network, 500);
                    return;
                }
                // The progress view switches to state 1 before the download starts, and this
                // holder is passed as its listener.
                downloadProgressView.setState(1);
                DownloadManager.startDownload(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
            } else {
                // Any other state requires a completed unzip; if checkUnzip fails, the click does
                // nothing.
                if (!FontFileUtils.checkUnzip(serverImage.getSavePath(), serverImage.getUnzipPath())) {
                    return;
                }
                // Clicking the image that is already applied opens the crop screen with the
                // editor's crop info. Any other image is decoded from its "picture" file and
                // applied.
                if (serverImage.equals(mActivity.cutoutEditView.getServerImage())) {
                    mActivity.startFragment(CropBgFragment.create(mActivity.cutoutEditView.getCropInfo()));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(serverImage.getUnzipPath().concat("/picture"));
                    mActivity.cutoutEditView.setServerImageBg(bitmap, serverImage);
                }
            }
        }

        @Override
        public void onDownloadEnd(final String url, int status) {
            // Holders are recycled, so each callback checks that the url belongs to the image this
            // holder currently shows before touching its views.
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(url)) {
                // Status 2 resets the view and shows the error dialog, and status 0 moves on to
                // unzipping. Every other status only resets the view to 0.
                if (status == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (status == 0) {
                    // 解压
                    downloadProgressView.setState(3);
                    // Captured in a final local so the unzip callback applies the image that was
                    // downloaded, even if the holder is rebound meanwhile.
                    final ServerImage downloadedImage = serverImage;
                    FontFileUtils.unzipAsync(downloadedImage.getSavePath(), downloadedImage.getUnzipPath(), new FontFileUtils.UnzipListener() {
                        @Override
                        public void onFinish() {
                            // The image is applied only while the fragment is visible, its view is
                            // shown, and the registry still contains the url. Decoding and
                            // applying are posted through UiHandler instead of running inside
                            // onFinish.
                            if (CutoutBgImagePagerFragment.this.isVisible() && CutoutBgImagePagerFragment.this.getView().isShown() && DownloadRegistry.getInstance().contains(url)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(downloadedImage.getUnzipPath().concat("/picture"));
                                        mActivity.cutoutEditView.setServerImageBg(bitmap, downloadedImage);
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

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // For example, 512 of 2048 bytes gives 0.25. A total of 0 yields NaN or infinity
                // from float division rather than an exception.
                downloadProgressView.setProgress((float) current / (float) total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(url)) {
                // A started download shows state 2 with its progress reset to zero.
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
            }
        }

        public void refreshCheckState() {
            // Download state and listener registration are refreshed on every bind and payload
            // refresh. This holder is registered under the url of the image it currently shows.
            int downloadState = DownloadManager.getDownloadState(serverImage.getDownloadPath(), serverImage.getSavePath());
            downloadProgressView.setState(downloadState);
            AppBus.addDownloadListener(serverImage.getDownloadPath(), this);
            // State 3 hides the progress view; every other state keeps it visible.
            if (downloadState == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }

            // The selected image also shows the adjust icon, matching the click path that opens
            // cropping for the image already applied.
            if (serverImage.equals(mActivity.cutoutEditView.getServerImage())) {
                ((FrameLayout) itemView).setForeground(imageAdapter.checkDrawable);
                adjustIcon.setVisibility(View.VISIBLE);
            } else {
                ((FrameLayout) itemView).setForeground(null);
                adjustIcon.setVisibility(View.GONE);
            }
        }
    }

}
