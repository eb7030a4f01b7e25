/*
 * Fills one pager page with a grid of frames for the editor, with a leading "no frame" cell, and
 * passes the tapped choice to the host fragment in the activity's fragment container, which is
 * either a FrameFragment or a CollageFrameFragment. Each cell's holder reads the host's current
 * frame to draw the check mark. For frames that are not built in, the holder also reads the
 * download state, starts a download on tap and listens for download events by path. When a
 * download ends with status 0, the archive is unzipped in the background and the frame is then
 * applied. Selection marks are redrawn with a "check" payload on resume and on FrameChangedEvent,
 * so cells update without reloading previews.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.ScreenUtil;
import com.widget.library.UiHandler;

import bus.EventSubscribe;

import app.decoration.SpaceItemDecoration2;

import app.download.DownloadConfig;
import app.download.DownloadManager;
import download.DownloadRegistry;

import bus.AppBus;
import api.DownloadListener;

import event.FrameChangedEvent;

import photoeditor.frame.FrameDrawableUtils;

import app.editor.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableRes;
import res.Ids;
import res.Layouts;
import res.Strings;

import config.ShopDownloadGate;

import theme.ThemeColor;

import com.widget.library.FileUtil;
import util.FontFileUtils;
import com.widget.library.ToastUtil;

public class FramePagerFragment extends BaseFragment {

    private static final String KEY_FRAME = "key_frame";
    private List<FrameBean.Frame> frames;
    private FrameAdapter frameAdapter;
    private BaseActivity mActivity;
    /**
     * Host editing fragment, looked up in the activity's fragment container at attach time; every
     * selection read and write goes through it.
     */
    private BaseFragment baseFragment;
    private DialogFrameDownload dialogDownload;

    /**
     * Pages should be built through this factory so the frame list travels in the arguments
     * Bundle, which is where onBindView reads it back from.
     */
    public static FramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        FramePagerFragment addFrameFragment = new FramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        addFrameFragment.setArguments(bundle);
        return addFrameFragment;
    }

    /**
     * Any host that is not a FrameFragment is cast to CollageFrameFragment, so the container must
     * hold one of those two types. A null result means no frame is applied, which is what checks
     * the "no frame" cell.
     */
    public FrameBean.Frame getCurrentFrame() {
        return baseFragment instanceof FrameFragment ? ((FrameFragment) baseFragment).getCurrentFrame() : ((CollageFrameFragment) baseFragment).getCurrentFrame();
    }

    @Override
    public int getViewLayoutId() {
        return Layouts.fragment_pager_list;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a BaseActivity. The next line uses its support fragment manager, so
        // the host must already be in the container when this page attaches.
        mActivity = (BaseActivity) context;
        baseFragment = (BaseFragment) mActivity.getSupportFragmentManager().findFragmentById(Ids.fragment_container);
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        frames = getArguments().getParcelableArrayList(KEY_FRAME);
        RecyclerView recyclerView = rootView.findViewById(Ids.recycler_view);
        // Six columns on large screens and four otherwise, with 4dp of spacing between cells.
        int spanCount = ScreenUtil.isLargeScreen(mActivity) ? 6 : 4;
        int graySpace = DensityUtil.dp2px(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(graySpace));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        recyclerView.setAdapter(frameAdapter = new FrameAdapter(mActivity));
        frameAdapter.setItems(frames);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Selection may have changed while the page was off screen, so only the check and download
        // marks are redrawn here.
        frameAdapter.notifyCheckChanged();
    }

    /**
     * Delivered through AppBus because isRegisterAppBus returns true; a frame change made anywhere
     * redraws the marks on this page.
     */
    @EventSubscribe
    public void onSetFrame(FrameChangedEvent event) {
        frameAdapter.notifyCheckChanged();
    }

    /**
     * Uses the same host dispatch as getCurrentFrame; passing null applies "no frame".
     */
    public void setFrame(FrameBean.Frame frame) {
        if (baseFragment instanceof FrameFragment) {
            ((FrameFragment) baseFragment).setFrame(frame);
        } else {
            ((CollageFrameFragment) baseFragment).setFrame(frame);
        }
    }

    /**
     * Positions are shifted by one: position 0 is the "no frame" cell and position n shows
     * items.get(n - 1).
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public List<FrameBean.Frame> items;
        public Drawable checkDrawable;

        public FrameAdapter(Activity context) {
            inflater = context.getLayoutInflater();
            // Loaded once per adapter and shared by every holder as the foreground of the selected
            // cell.
            checkDrawable = ThemeColor.getDrawable(mActivity, DrawableRes.item_check_foreground);
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(Layouts.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(((FrameHolder) holder), position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindItemPayload(((FrameHolder) holder), position, payloads);
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the "no frame" entry, e.g. 5 frames give 6 cells. A null list
            // gives an empty grid with no "no frame" cell either.
            return items == null ? 0 : items.size() + 1;
        }

        public void setItems(List<FrameBean.Frame> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        public void bindItem(FrameHolder holder, int position) {
            // Position 0 is the "no frame" entry
            holder.bind(position == 0 ? null : items.get(position - 1));
        }


        /**
         * An empty payload list means a full bind: the base adapter's payload overload forwards to
         * the two-argument onBindViewHolder, which reaches bindItem. Any payload, such as the
         * "check" sent by notifyCheckChanged, only refreshes the selection and download marks and
         * leaves the loaded preview as it is.
         */
        public void bindItemPayload(FrameHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        private void notifyCheckChanged() {
            // Covers every cell including the "no frame" one, since getItemCount already counts
            // it.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Cell holder that also acts as the download listener for its frame. Holders are recycled, so
     * frame can change between a download's start and its callbacks, which is why each callback
     * checks the path first.
     */
    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(Ids.root_view);
            ivPreview = itemView.findViewById(Ids.iv_preview);
            downloadProgressView = itemView.findViewById(Ids.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // A null frame is the "no frame" cell: ImageLoader.clear runs on the reused view
            // before the fixed icon is set, and CENTER_INSIDE keeps the icon from being scaled up.
            if(frame == null){
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(mActivity, ivPreview);
                ivPreview.setImageResource(DrawableRes.ic_frame_none);
            }else {
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The preview URL is the configured resource base URL with the frame's preview
                // path appended.
                ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + frame.getPreview(), ivPreview);
                // A frame that is not built in, whose download state is 3 but whose unzip folder
                // is missing, is unzipped here synchronously during bind.
                if (!FrameDrawableUtils.isBuiltIn(frame) && DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath()) == 3 && !FileUtil.fileExists(frame.getUnzipPath())) {
                    FontFileUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The "no frame" cell applies null straight away, with no download checks.
            if (this.frame == null) {
                setFrame(this.frame);
                return;
            }
            if(!FrameDrawableUtils.isBuiltIn(frame)){
                int state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                // In states 1 and 2 the tap is ignored, so this path never calls startDownload
                // twice for a frame in those states.
                if (state == 2 || state == 1) {
                    return;
                }
                // In state 0, and only with a network, the cell is set to state 1 and the download
                // starts with this holder as listener. The frame is applied later from
                // onDownloadEnd, not here.
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)){
                        ToastUtil.showToast(mActivity, Strings.network_unavailable, 500);
                        return;
                    }
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    ShopDownloadGate downloadGate = EditorManager.shopDownloadGate;
                    return;
                }
                // In any other state, the frame is applied only if checkUnzip succeeds for its
                // archive and unzip folder.
                if (!FontFileUtils.checkUnzip(frame.getSavePath(), frame.getUnzipPath())) return;
            }
            setFrame(this.frame);
        }

        @Override
        public void onDownloadStart(final String path) {
            // Events for another path are dropped, because a recycled holder may now show a
            // different frame.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path))
                return;
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(path);
            }
        }

        @Override
        public void onDownloadProgress(final String path, long completeSize, long totalSize) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path))
                return;
            downloadProgressView.setState(2);
            // Progress is a fraction, e.g. 512 of 2048 bytes gives 0.25. The raw byte counts are
            // also passed to the dialog if one is showing.
            downloadProgressView.setProgress((float) completeSize / totalSize);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadProgress(path, completeSize, totalSize);
            }
        }

        @Override
        public void onDownloadEnd(final String path, int status) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path))
                return;
            // Status 2 resets the cell to state 0 and shows the download error dialog. Status 0
            // marks the cell state 3 and starts the unzip. Any other status just resets the cell
            // to state 0.
            if (status == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadErrorDialog(mActivity);
            } else {
                if (status == 0) {
                    downloadProgressView.setState(3);
                    // The frame is captured now because this holder may be rebound to another
                    // frame before the background unzip finishes.
                    final FrameBean.Frame downloadedFrame = frame;
                    FontFileUtils.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), new FontFileUtils.UnzipListener() {
                        @Override
                        public void onFinish() {
                            // The frame is applied only if the page is still visible and
                            // DownloadRegistry still lists the path. setFrame is posted through
                            // UiHandler rather than called directly from the unzip callback.
                            if (isVisible() && DownloadRegistry.getInstance().contains(path)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setFrame(downloadedFrame);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
            // The dialog is told about the end after the cell's own handling, whatever the status.
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadEnd(path, status);
            }
        }

        /**
         * Redraws only the marks: the progress view's state and visibility, plus the check
         * foreground. It is called from bind and for every "check" payload.
         */
        public void refreshCheckState() {
            if (this.frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                // The "no frame" cell is checked exactly when the host has no current frame.
                rootView.setForeground(getCurrentFrame() != null ? null : frameAdapter.checkDrawable);
                return;
            }
            if(!FrameDrawableUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                // Registration by path happens on every refresh, so a rebound holder is registered
                // for the path of the frame it now shows.
                AppBus.addDownloadListener(frame.getDownloadPath(), this);
                // The progress view stays visible in every state except 3.
                downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
            // Selection is decided with equals, not identity, against the host's current frame.
            rootView.setForeground(frame.equals(getCurrentFrame()) ? frameAdapter.checkDrawable : null);
        }
    }
}
