/*
 * Fills one pager page with a grid of poster templates and applies the tapped template to the
 * PosterFragment found in the activity's fragment container. Every template is treated as
 * downloadable: each cell reads its download state, starts a download on tap, can show a progress
 * dialog, and listens for download events by path. A download that ends with status 0 is unzipped
 * in the background and the template is then applied. Check marks follow the PosterFragment's
 * current template and are redrawn with a "check" payload on resume, on SetPosterEvent and after
 * each selection.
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

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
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

import event.SetPosterEvent;

import app.editor.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableRes;
import res.Ids;
import res.Layouts;
import res.Strings;

import theme.ThemeColor;

import com.widget.library.FileUtil;
import util.FontFileUtils;
import com.widget.library.ToastUtil;

public class PosterPagerFragment extends BaseFragment {

    private static final String KEY_TEMPLATE = "key_template";
    private PosterFragment posterFragment;
    private List<TemplateBean.Template> templates;
    private TemplateAdapter templateAdapter;
    /**
     * Set only when a tap starts a download while EditorManager.showDownloadDialog is true;
     * holders forward download events to it while it is visible.
     */
    private DialogTemplateDownload dialogDownload;
    private RecyclerView recyclerView;

    public static PosterPagerFragment create(ArrayList<TemplateBean.Template> templates) {
        PosterPagerFragment posterPagerFragment = new PosterPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATE, templates);
        posterPagerFragment.setArguments(bundle);
        return posterPagerFragment;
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
        // The context must be a PhotoEditorActivity and the container must already hold a
        // PosterFragment, or these casts fail.
        mActivity = (PhotoEditorActivity) context;
        posterFragment = (PosterFragment) ((BaseActivity) mActivity).getSupportFragmentManager().findFragmentById(Ids.fragment_container);
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATE);
        recyclerView = rootView.findViewById(Ids.recycler_view);
        // Six columns on large screens and four otherwise, spaced 4dp apart.
        int spanCount = ScreenUtil.isLargeScreen(mActivity) ? 6 : 4;
        int graySpace = DensityUtil.dp2px(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(graySpace));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(templateAdapter = new TemplateAdapter(mActivity));
        templateAdapter.setItems(templates);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A template may have been applied elsewhere while this page was hidden, so the marks are
        // redrawn without reloading previews.
        templateAdapter.notifyCheckChanged();
    }

    @EventSubscribe
    public void onSetPoster(SetPosterEvent event) {
        templateAdapter.notifyCheckChanged();
    }

    public class TemplateAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public List<TemplateBean.Template> items;
        public Drawable checkDrawable;

        public TemplateAdapter(Activity context) {
            inflater = context.getLayoutInflater();
            checkDrawable = ThemeColor.getDrawable(mActivity, DrawableRes.item_check_foreground);
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(Layouts.item_template, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(((TemplateHolder) holder), position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindItemPayload(((TemplateHolder) holder), position, payloads);
        }

        @Override
        public int getItemCount() {
            // One cell per template with no extra entry, so position n shows items.get(n); a null
            // list gives an empty grid.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<TemplateBean.Template> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        public void bindItem(TemplateHolder holder, int position) {
            TemplateBean.Template template = items.get(position);
            holder.bind(template);
        }


        /**
         * An empty payload list falls back to the base adapter, which forwards to the two-argument
         * onBindViewHolder and so to a full bind with a new preview load. Any payload only
         * refreshes the marks.
         */
        public void bindItemPayload(TemplateHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        private void notifyCheckChanged() {
            // Marks every cell with the "check" payload, so only refreshCheckState runs for each
            // of them.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Cell holder and download listener for its template. Holders are recycled, so each callback
     * first checks that the event path still matches mTemplate.
     */
    public class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(Ids.root_view);
            ivPreview = itemView.findViewById(Ids.iv_preview);
            downloadProgressView = itemView.findViewById(Ids.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template frame) {
            this.mTemplate = frame;
            // The preview URL is the resource base URL plus the template's preview path.
            ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + frame.getPreview(), ivPreview, 8);
            // When the download state is 3 but the unzip folder is missing, the archive is
            // unzipped here synchronously during bind.
            if (DownloadManager.getDownloadState(frame.getDownloadPath(), frame.getSavePath()) == 3 && !FileUtil.fileExists(frame.getUnzipPath())) {
                FontFileUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // Taps in state 1 or 2 do nothing.
            if (state == 2 || state == 1) {
                return;
            }
            // State 0 needs a network. The cell is set to state 1, the download starts with this
            // holder as listener, and, if enabled, a dialog for this template is created and
            // shown. The template is applied later from onDownloadEnd.
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)){
                    ToastUtil.showToast(mActivity, Strings.network_unavailable, 500);
                    return;
                }
                downloadProgressView.setState(1);
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(((BaseActivity) mActivity).getSupportFragmentManager(), dialogDownload.getTag());
                }
                return;
            }
            // In any other state, the template is applied only when checkUnzip succeeds, and all
            // marks are then redrawn right away instead of waiting for an event.
            if (FontFileUtils.checkUnzip(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                posterFragment.setTemplate(mTemplate);
                templateAdapter.notifyCheckChanged();
            }
        }

        @Override
        public void onDownloadStart(final String path) {
            // Events for other paths are ignored, e.g. those from a download started before this
            // holder was rebound.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) return;
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(path);
            }
        }

        @Override
        public void onDownloadProgress(final String path, long completeSize, long totalSize) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) return;
            downloadProgressView.setState(2);
            // Fraction of bytes done, e.g. 300 of 1200 gives 0.25; the dialog receives the raw
            // counts.
            downloadProgressView.setProgress((float) completeSize / totalSize);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadProgress(path, completeSize, totalSize);
            }
        }

        @Override
        public void onDownloadEnd(final String path, int status) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(path)) return;
            // Status 2 resets the cell to state 0 and shows the error dialog. Status 0 sets state
            // 3 and starts the unzip. Other statuses reset the cell to state 0.
            if (status == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadErrorDialog(mActivity);
            } else {
                if (status == 0) {
                    downloadProgressView.setState(3);
                    // Captured so the unzip callback applies the template that was downloaded,
                    // even if this holder is rebound in the meantime.
                    final TemplateBean.Template template = mTemplate;
                    FontFileUtils.unzipAsync(mTemplate.getSavePath(), mTemplate.getUnzipPath(), new FontFileUtils.UnzipListener() {
                        @Override
                        public void onFinish() {
                            // The template is applied only if the page is still visible and
                            // DownloadRegistry still contains the path; the work is posted through
                            // UiHandler instead of running inside the unzip callback.
                            if (isVisible() && DownloadRegistry.getInstance().contains(path)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        posterFragment.setTemplate(template);
                                        templateAdapter.notifyCheckChanged();
                                    }
                                });

                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
            // The dialog hears about the end after the cell's own handling, whatever the status.
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadEnd(path, status);
            }
        }

        /**
         * Called from bind and for each "check" payload; it reads the download state afresh
         * instead of relying on the last callback.
         */
        public void refreshCheckState() {
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            // Registered by path on every refresh, so a rebound holder is registered for its
            // current template's path.
            AppBus.addDownloadListener(mTemplate.getDownloadPath(), this);
            // The progress view is hidden only in state 3.
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // The template is compared with equals against the PosterFragment's current template.
            rootView.setForeground(mTemplate.equals(posterFragment.getCurrentTemplate()) ? templateAdapter.checkDrawable : null);
        }
    }
}
