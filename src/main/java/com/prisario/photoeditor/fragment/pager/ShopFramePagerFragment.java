/*
 * Shows one frame type as a grid of previews and handles downloading and using each frame. create
 * packs the frames into the argument bundle, and onBindView reads them back into FrameAdapter.
 * From DownloadManager's state, each FrameHolder decides whether a tap uses the frame, starts a
 * download, does nothing, or checks the unzipped files first. Holders register as download
 * listeners for their frame's path and move the progress view through its states as start,
 * progress and end callbacks arrive. A finished download is unzipped.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.ScreenUtil;
import com.widget.library.ToastUtil;
import photoeditor.frame.FrameDrawableUtils;
import com.widget.library.FileUtil;
import util.FontFileUtils;
import app.decoration.SpaceItemDecoration2;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import bus.AppBus;
import api.DownloadListener;
import config.ShopDownloadGate;
import java.util.ArrayList;
import java.util.List;
import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.res.ResIdsH;

public class ShopFramePagerFragment extends BaseFragment {

    private static final String KEY_FRAME = "key_frame";
    private List<FrameBean.Frame> frames;
    private RecyclerView recyclerView;
    private FrameAdapter frameAdapter;
    private DialogFrameDownload dialogDownload;

    /**
     * The frames travel through the argument bundle, so onBindView must read them under the same
     * KEY_FRAME.
     */
    public static ShopFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        ShopFramePagerFragment fragment = new ShopFramePagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_FRAME, frames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_frame_pager;
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        frames = getArguments().getParcelableArrayList(KEY_FRAME);

        recyclerView = view.findViewById(ResourceIdsGroupOne.recycler_view);
        // Three columns on large screens, two otherwise, with the same 8dp spacing for every cell.
        int col = ScreenUtil.isLargeScreen(mActivity) ? 3 : 2;
        int spaceSize = DensityUtil.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spaceSize));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, col);
        recyclerView.setLayoutManager(layoutManager);
        frameAdapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(frameAdapter);
        frameAdapter.setFrames(frames);

    }


    /**
     * Binds the frames list into FrameHolder views; while no list is set it reports zero items.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        private List<FrameBean.Frame> frames;
        private LayoutInflater layoutInflater;

        public FrameAdapter(Activity activity) {
            layoutInflater = activity.getLayoutInflater();
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }


        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(layoutInflater.inflate(ResourceIdsGroupTwo.item_shop_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list delegates to the two-argument onBindViewHolder for a full
            // bind. Any payload only refreshes the download state and skips reloading the preview
            // image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }
    }

    /**
     * Each holder remembers the frame it was last bound to. The download callbacks act only on
     * events whose path equals that frame's download path, so events for a frame the holder no
     * longer shows are dropped.
     */
    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        private FrameBean.Frame frame;

        public FrameHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ResourceIdsGroupOne.root_view);
            ivPreview = itemView.findViewById(ResourceIdsGroupOne.iv_preview);
            downloadProgressView = itemView.findViewById(ResourceIdsGroupOne.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // The preview URL is DownloadConfig.resourceBaseUrl followed by the frame's preview
            // path.
            ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + frame.getPreview(), ivPreview);
            if (!FrameDrawableUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                // A download in state 3 whose unzip path is missing is unzipped again here, so the
                // frame is usable without a new download.
                if (state == 3 && !FileUtil.fileExists(frame.getUnzipPath())) {
                    FontFileUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        /**
         * Built-in frames hide the progress view entirely. Otherwise the view takes
         * DownloadManager's current state and is hidden only for state 3, and this holder is added
         * as the listener for the frame's download path on every call.
         */
        public void refreshCheckState() {
            if (FrameDrawableUtils.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                int state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                AppBus.addDownloadListener(frame.getDownloadPath(), this);
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Built-in frames are used directly. For the others, states 1 and 2 ignore the tap,
            // and state 0 starts a download when the network is available. Any other state uses
            // the frame only once checkUnzip reports it ready.
            if (FrameDrawableUtils.isBuiltIn(frame)) {
                ((ShopActivity) mActivity).useFrame(frame);
            } else {
                int state = DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath());
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        ToastUtil.showToast(mActivity, ResIdsH.no_network, 500);
                        return;
                    }
                    // Setting state 1 before the download starts changes the tile at once;
                    // onDownloadStart then moves it to 2.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    ShopDownloadGate downloadGate = EditorManager.shopDownloadGate;
                    return;
                }
                boolean readyToUse = FontFileUtils.checkUnzip(frame.getSavePath(), frame.getUnzipPath());
                if (!readyToUse) {
                    return;
                }
                ((ShopActivity) mActivity).useFrame(frame);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            // Skips callbacks that arrive before bind or for a frame without a download path.
            if (frame == null || frame.getDownloadPath() == null) {
                return;
            }
            if (frame.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                // The dialog only receives events while it is shown.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(path);
                }
            }
        }

        @Override
        public void onDownloadProgress(String path, long soFarBytes, long totalBytes) {
            if (frame == null || frame.getDownloadPath() == null) {
                return;
            }
            if (frame.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is a 0 to 1 fraction, for example 512 of 2048 bytes gives 0.25. A
                // totalBytes of 0 makes the float division give NaN or Infinity.
                downloadProgressView.setProgress((float) soFarBytes / totalBytes);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(path, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int state) {
            if (frame == null || frame.getDownloadPath() == null) {
                return;
            }
            if (frame.getDownloadPath().equals(path)) {
                // The end state has its own numbering. 2 resets the tile to 0 and shows the
                // download error dialog, 0 marks it 3 and unzips at once, and any other value
                // resets it to 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    FontFileUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(path, state);
                }
            }
        }
    }

}
