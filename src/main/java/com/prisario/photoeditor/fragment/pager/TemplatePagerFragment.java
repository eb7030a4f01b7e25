/*
 * Shows one page of templates as a two-column staggered grid, each card sized to its template's
 * aspect ratio and overlaid with a download progress view. A tap is ignored while the download
 * state is 1 or 2, starts the download (optionally with a progress dialog) in state 0, and
 * otherwise posts a TemplateSelectEvent once the archive is unzipped. Holders register as download
 * listeners through AppBus and filter callbacks by download path, forwarding them to the dialog
 * while it is visible. onResume sends a "check" payload so holders re-read their download state
 * without a full rebind.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.ScreenUtil;

import bus.EventBus;
import app.decoration.SpaceItemDecoration2;
import app.download.DownloadManager;
import app.download.DownloadConfig;
import event.TemplateSelectEvent;
import com.widget.library.FileUtil;
import util.FontFileUtils;
import app.res.ResIdsH;
import res.Ids;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import bus.AppBus;
import api.DownloadListener;
import app.editor.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public class TemplatePagerFragment extends BaseFragment {

    /**
     * Bundle key for the template list written in create and read back in onBindView.
     */
    private static final String KEY_TEMPLATE = "key_template";
    private RecyclerView recyclerView;
    private TemplateAdapter templateAdapter;

    private List<TemplateBean.Template> templates;
    /**
     * One dialog shared by all holders: each click that starts a download with the dialog enabled
     * replaces it, and holders forward callbacks only while it is visible.
     */
    private DialogTemplateDownload dialogDownload;

    /**
     * Templates travel through the arguments Bundle so they are restored when the system recreates
     * the fragment; putParcelableArrayList requires an ArrayList of Parcelable items.
     */
    public static TemplatePagerFragment create(ArrayList<TemplateBean.Template> templates) {
        TemplatePagerFragment groupFragment = new TemplatePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATE, templates);
        groupFragment.setArguments(bundle);
        return groupFragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragmentTemplatePager;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATE);
        recyclerView = view.findViewById(ResourceIdsGroupOne.recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(mActivity, 8)));
        // Two columns laid out vertically; the anonymous subclass makes onDetachedFromWindow do
        // nothing when the RecyclerView leaves the window.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) { }
        };
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
        templateAdapter.setTemplates(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the "check" payload to every item, so each holder re-reads its download state and
        // re-registers as a listener instead of reloading its preview.
        TemplateAdapter.refreshCheckStates(templateAdapter);
    }

    /**
     * One card; it keeps the bound template so clicks and path-tagged download callbacks can be
     * matched against it.
     */
    public class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private TemplateBean.Template mTemplate;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(Ids.iv_preview);
            downloadProgressView = itemView.findViewById(Ids.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) { // 设置封面
            this.mTemplate = template;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Card width is half of the screen width minus 32dp, and height keeps the template's
            // width/height ratio; e.g. a 1080px screen at 3x density gives (1080-96)/2 = 492px
            // wide, and a 600x900 template (scale 0.667) gets 738px tall.
            float scale = (float) mTemplate.getWidth() / mTemplate.getHeight();
            params.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32)) / 2;
            params.height = (int) (params.width / scale);
            ivPreview.setLayoutParams(params);
            ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + template.getPreview(), ivPreview, 8);
            // 已下载但未解压时进行解压
            if (DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                // The unzip folder's existence serves as the marker that extraction already
                // happened, so rebinding does not unzip again.
                if (!FileUtil.fileExists(mTemplate.getUnzipPath())) {
                    FontFileUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // States 1 and 2 are treated as busy, so repeated taps do nothing.
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, ResIdsH.networkUnavailable, 500);
                    return;
                }
                // The progress view switches to state 1 at once, before any listener callback
                // arrives.
                downloadProgressView.setState(1);
                // This holder is the listener; its callbacks compare paths, so a recycled holder
                // now bound to another template ignores them.
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                // The dialog appears only when EditorManager.showDownloadDialog is set, and then
                // receives the same callbacks this holder forwards below.
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(((BaseActivity) mActivity).getSupportFragmentManager(), dialogDownload.getTag());
                }
                return;
            }
            // Every other state reaches here; selection is posted only when checkUnzip returns
            // true, otherwise the tap does nothing.
            if (!FontFileUtils.checkUnzip(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                return;
            }
            EventBus.getDefault().post(new TemplateSelectEvent(mTemplate));
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(downloadPath);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long current, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Progress is passed as a fraction, e.g. 300 of 1200 bytes gives 0.25.
                downloadProgressView.setProgress(current / (float) total);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(downloadPath, current, total);
                }
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int state) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                // End state 2 resets the view to 0 and shows the error dialog; end state 0 sets
                // the view to 3 and unzips; any other end state resets the view to 0 without
                // unzipping.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else {
                    downloadProgressView.setState(state == 0 ? 3 : 0);
                    if (state == 0) {
                        // 完成解压
                        FontFileUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                    }
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(downloadPath, state);
                }
            }
        }

        /**
         * Called from bind and for "check" payloads: it re-reads the state, re-registers this
         * holder with AppBus under the template's path, and hides the progress view only for state
         * 3.
         */
        public void refreshCheckState() {
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            AppBus.addDownloadListener(mTemplate.getDownloadPath(), this);
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        }
    }

    public class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        public LayoutInflater inflater;
        /**
         * Holds the same list object passed to setTemplates; null until then, which getItemCount
         * treats as zero items.
         */
        public List<TemplateBean.Template> items;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        public void setTemplates(List<TemplateBean.Template> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public static void refreshCheckStates(TemplateAdapter adapter) {
            adapter.notifyCheckChanged();
        }

        private void notifyCheckChanged() {
            // The "check" payload routes every item through the three-argument onBindViewHolder,
            // which only refreshes the download state.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(ResourceIdsGroupTwo.itemTemplate, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                // An empty payload list means a full bind; RecyclerView's default forwards it to
                // the two-argument onBindViewHolder, which calls bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
