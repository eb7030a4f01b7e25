/*
 * Shows a two-column staggered grid of cutout templates, taken from the Parcelable list that
 * create stores in the fragment arguments. Each cell sizes its preview to the template's aspect
 * ratio and shows the template's current download state. A tap starts a download or, once the
 * archive is unzipped, opens the editor. Holders register with AppBus as download listeners and
 * check the download path on every callback, because recycled holders can still hear about earlier
 * templates. On resume, a "check" payload goes to every item, so only the download state is
 * refreshed and previews are not reloaded.
 */
package com.prisario.backgrounderaser.fragment.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;
import com.widget.library.ScreenUtil;

import templateres.Layouts;
import templateres.Strings;
import templateres.ViewIds;

import app.download.DownloadManager;
import event.TemplateDownloadEvent;
import com.widget.library.FileUtil;
import util.FontFileUtils;
import app.decoration.SpaceItemDecoration2;
import bus.AppBus;
import api.DownloadListener;
import bus.EventBus;
import app.editor.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public class CutoutTemplatePagerFragment extends BaseFragment {

    private static final String KEY_TEMPLATE = "key_template";

    private RecyclerView recyclerView;
    private TemplateAdapter templateAdapter;
    private List<CutoutTemplateBean.Template> templates;

    /**
     * Builds the fragment with the list in its arguments; onBindView reads them back, so creating
     * the fragment any other way leaves getArguments() null there.
     */
    public static CutoutTemplatePagerFragment create(ArrayList<CutoutTemplateBean.Template> templates) {
        CutoutTemplatePagerFragment fragment = new CutoutTemplatePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATE, templates);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return Layouts.fragment_cutout_template_pager;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATE);

        recyclerView = view.findViewById(ViewIds.id_recycler_view);
        // Gives 8dp of spacing between cells, converted to pixels for the current screen density.
        int space = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space));
        // The empty override stops StaggeredGridLayoutManager's own detach handling from running
        // when the RecyclerView leaves the window.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            }
        };
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
        // The list is handed over only after the adapter is attached, and setTemplates triggers a
        // full refresh of it.
        templateAdapter.setTemplates(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onBindView having created templateAdapter before the first resume; the payload
        // path re-reads download states that may have changed while the fragment was paused.
        templateAdapter.notifyCheckStateChanged();
    }

    /**
     * Binds one template cell and receives download callbacks for it; mTemplate is replaced on
     * every bind, so a single holder serves many templates over its life.
     */
    public class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private CutoutTemplateBean.Template mTemplate;

        public TemplateHolder(@androidx.annotation.NonNull View view) {
            super(view);
            ivPreview = view.findViewById(ViewIds.id_iv_preview);
            downloadProgressView = view.findViewById(ViewIds.id_download_progress);
            view.setOnClickListener(this);
        }

        public void bind(CutoutTemplateBean.Template template) {
            this.mTemplate = template;
            // The cast assumes the preview sits in a FrameLayout in item_cutout_template.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            float ratio = (float) mTemplate.getWidth() / (float) mTemplate.getHeight();
            // The cell width is half of the screen width minus 32dp. For example, a 1080px screen
            // at density 3 gives (1080 - 96) / 2 = 492px, and a 600x800 template (ratio 0.75) then
            // gets a height of 492 / 0.75 = 656px.
            int width = (int) ((ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32)) / 2);
            layoutParams.width = width;
            layoutParams.height = (int) (width * 1f / ratio);
            ivPreview.setLayoutParams(layoutParams);

            ImageLoader.loadImage(mActivity, mTemplate.getPreview(), ivPreview, 8);


            // A template whose download state reads 3 is unzipped again here when its unzip path
            // is missing on disk.
            if (DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                if (!FileUtil.fileExists(mTemplate.getUnzipPath())) {//防止某些可能的解压失败
                    FontFileUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }
            // Also re-registers this holder as the listener for the new template's download path.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int status = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            switch (status) {
                case 0: {
                    // Offline taps only show a toast, so the progress view keeps its state and no
                    // event is posted.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        ToastUtil.showToast(mActivity, Strings.no_network, 500);
                        return;
                    }
                    // Switches the view to state 1 straight away; the listener callbacks then move
                    // it to state 2 and update the progress as bytes arrive.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                    EventBus.getDefault().post(new TemplateDownloadEvent(mTemplate.getType()));
                    break;
                }
                case 2:
                // States 1 and 2 ignore the tap, so repeated taps cannot start a second download
                // of the same file.
                case 1: {
                    return;
                }
                default: {
                    // The editor opens only if checkUnzip returns true for the saved archive and
                    // unzip path.
                    if (FontFileUtils.checkUnzip(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                        CutoutEditorActivity.openActivity(getActivity(), mTemplate);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            // Callbacks may still carry the path of a template this holder showed before being
            // recycled, so only a matching path updates the view.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long completeByte, long totalByte) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // The progress is a fraction of the total, for example 512 of 2048 bytes gives
                // 0.25.
                downloadProgressView.setProgress(completeByte * 1f / totalByte);
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int status) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                // End status 2 resets the view and shows the error dialog, status 0 marks the view
                // 3 and unzips the archive, and any other status just resets the view to 0.
                if (status == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(mActivity);
                } else if (status == 0) {
                    downloadProgressView.setState(3);
                    FontFileUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        /**
         * Reads the state from DownloadManager rather than trusting the view, sets the progress
         * view to that state, and hides it entirely when the state is 3.
         */
        public void refreshCheckState() {
            int status = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(status);
            AppBus.addDownloadListener(mTemplate.getDownloadPath(), this);
            downloadProgressView.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Keeps a raw list of templates and binds each cell in full or only its download state,
     * depending on the payload.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        public List items;
        public LayoutInflater inflater;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(Layouts.item_cutout_template, parent, false));
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setTemplates(List list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List payloads) {
            bindItemWithPayload(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // A list that has not been set counts as empty, not as an error.
            return items == null ? 0 : items.size();
        }

        public void bindItem(TemplateHolder holder, int position) {
            holder.bind((CutoutTemplateBean.Template) items.get(position));
        }

        /**
         * An empty payload list falls through to the framework's default, which calls the full
         * onBindViewHolder; any payload only refreshes the download state.
         */
        public void bindItemWithPayload(TemplateHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }


        /**
         * The "check" string is never read; a non-empty payload is enough to route every item to
         * refreshCheckState.
         */
        private void notifyCheckStateChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

    }
}
