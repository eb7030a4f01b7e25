/*
 * Shows home-screen templates as a vertical list that alternates a title row and a horizontal
 * strip for each template type, two adapter items per type. Each strip holds a nested
 * TemplateListAdapter whose holders track one template's download state through DownloadManager
 * and AppBus callbacks. Tapping a tile starts its download, does nothing in states 1 and 2 (the
 * states set when a download is requested or reports progress), or opens the editor once the files
 * are unpacked. Tapping a title opens the list screen for that type. Nothing shows until
 * setTemplateBean is called.
 */
package com.prisario.backgrounderaser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.activity.CutoutTemplateListActivity;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.base.BaseAdapter2;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;

import app.editor.ImageLoader;
import app.support.TemplateTitleResolver;

import cutout.CutoutTemplateUtils;

import app.download.DownloadManager;

import com.widget.library.FileUtil;
import util.FontFileUtils;

import app.decoration.SpaceItemDecoration2;

import java.util.List;

import bus.AppBus;
import api.DownloadListener;

import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;
import com.widget.library.ToastUtil;

public class HomeTemplateAdapter extends BaseAdapter2 {
    public CutoutTemplateBean templateBean;

    public HomeTemplateAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getItemLayoutId(int i) {
        return i == 0 ? ResString.item_home_template_title : ResString.item_home_template_row;
    }

    @Override
    public BaseViewHolder createHolder(View view, int i) {
        return i == 0 ? new TemplateTitleHolder(view, this.activity) : new TemplateRowHolder(view, this.activity);
    }

    public void bindItem(BaseViewHolder baseViewHolder, int i) {
        getItemViewType(i);
        List<CutoutTemplateBean.Type> types = this.templateBean.getTypes();
        // Positions 2k and 2k+1 both bind type k. For example, with 3 types there are 6 items;
        // position 4 gives index 2 for a title, and position 5 gives index 2 for a strip.
        int typeIndex = i / 2;
        baseViewHolder.bind(i, types.get(typeIndex));
    }

    public void setTemplateBean(CutoutTemplateBean cutoutTemplateBean) {
        this.templateBean = cutoutTemplateBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        CutoutTemplateBean cutoutTemplateBean = this.templateBean;
        if (cutoutTemplateBean == null) {
            return 0;
        }
        // Two rows per type. A null bean yields 0 items, so no row binds before setTemplateBean.
        return cutoutTemplateBean.getTypes().size() * 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Even positions are titles (type 0) and odd positions are strips (type 1), matching
        // getItemLayoutId and createHolder.
        return i % 2 == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((BaseViewHolder) holder, i);
    }

    /**
     * Holder for one template tile inside a strip. It acts as its own download listener, so
     * download callbacks update this tile's progress view directly.
     */
    public class TemplateHolder extends BaseViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private CutoutTemplateBean.Template template;

        public TemplateHolder(View view, AppCompatActivity appCompatActivity) {
            super(view, appCompatActivity);
            this.ivPreview = (ImageView) view.findViewById(ResId.iv_preview);
            this.downloadProgressView = (DownloadProgressView) view.findViewById(ResId.download_progress_view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int i, Object obj) {
            this.template = (CutoutTemplateBean.Template) obj;
            ImageLoader.loadImage(HomeTemplateAdapter.this.activity, this.template.getPreview(), this.ivPreview, 8);
            // When the state is 3 but the unpack folder is absent, the archive is unpacked again
            // during bind, so the folder exists before the tile is opened.
            if (DownloadManager.getDownloadState(this.template.getDownloadPath(), this.template.getSavePath()) == 3 && !FileUtil.fileExists(this.template.getUnzipPath())) {
                FontFileUtils.unzip(this.template.getSavePath(), this.template.getUnzipPath());
            }
            refresh(i);
        }

        @Override
        public void onClick(View view) {
            // State 0 is checked for network first; without a connection only a toast is shown and
            // the state stays unchanged. The view is set to 1 before startDownload, so the tile
            // changes before the first callback arrives. Any state other than 0, 1 and 2 opens the
            // editor only when FontFileUtils.checkUnzip returns true.
            int state = DownloadManager.getDownloadState(this.template.getDownloadPath(), this.template.getSavePath());
            if (!(state == 2 || state == 1)) {
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(HomeTemplateAdapter.this.activity)) {
                        ToastUtil.showToast(HomeTemplateAdapter.this.activity, ResStyle.network_unavailable, 500);
                        return;
                    }
                    this.downloadProgressView.setState(1);
                    DownloadManager.startDownload(this.template.getDownloadPath(), this.template.getSavePath(), true, this);
                } else if (FontFileUtils.checkUnzip(this.template.getSavePath(), this.template.getUnzipPath())) {
                    CutoutEditorActivity.openActivity(HomeTemplateAdapter.this.activity, this.template);
                }
            }
        }

        @Override
        public void onDownloadEnd(String url, int result) {
            // Callbacks are matched by URL, so a recycled holder ignores results for templates it
            // no longer shows. Result 0 marks the tile as state 3 and unpacks the archive. Result
            // 2 resets the tile to 0 and shows an error dialog, and any other result just resets
            // it to 0.
            if (this.template != null && this.template.getDownloadPath().equals(url)) {
                if (result == 2) {
                    this.downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(HomeTemplateAdapter.this.activity);
                } else if (result == 0) {
                    this.downloadProgressView.setState(3);
                    FontFileUtils.unzip(this.template.getSavePath(), this.template.getUnzipPath());
                } else {
                    this.downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloaded, long total) {
            if (this.template != null && this.template.getDownloadPath().equals(url)) {
                this.downloadProgressView.setState(2);
                // Float division gives the fraction, e.g. 512 of 1024 bytes gives 0.5. A total of
                // 0 yields NaN or infinity rather than an exception.
                this.downloadProgressView.setProgress(((float) downloaded) / ((float) total));
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (this.template != null && this.template.getDownloadPath().equals(url)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);
            }
        }

        @Override
        public void refresh(int i) {
            // Reads the state afresh and registers this holder with AppBus under the template URL
            // so later callbacks reach it. The progress view is hidden only in state 3.
            int state = DownloadManager.getDownloadState(this.template.getDownloadPath(), this.template.getSavePath());
            this.downloadProgressView.setState(state);
            AppBus.addDownloadListener(this.template.getDownloadPath(), this);
            this.downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adapter for one strip. As an inner class, the TemplateHolder it creates belongs to the same
     * outer HomeTemplateAdapter and uses that adapter's activity.
     */
    public class TemplateListAdapter extends BaseAdapter2 {
        public List templates;

        @Override
        public int getItemLayoutId(int i) {
            return ResString.item_home_template;
        }

        @Override
        public BaseViewHolder createHolder(View view, int i) {
            return new TemplateHolder(view, this.activity);
        }

        public void bindHolder(BaseViewHolder baseViewHolder, int i) {
            baseViewHolder.bind(i, this.templates.get(i));
        }

        public void setTemplates(List list) {
            this.templates = list;
            notifyDataSetChanged();
        }

        public TemplateListAdapter(AppCompatActivity appCompatActivity) {
            super(appCompatActivity);
        }

        @Override
        public int getItemCount() {
            List list = this.templates;
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((BaseViewHolder) holder, i);
        }
    }

    public class TemplateRowHolder extends BaseViewHolder {
        public RecyclerView recyclerView;
        public TemplateListAdapter rowAdapter;
        public CutoutTemplateBean.Type templateType;

        public TemplateRowHolder(View view, AppCompatActivity appCompatActivity) {
            super(view, appCompatActivity);
            this.recyclerView = (RecyclerView) view.findViewById(ResId.recycler_view);
            // Converts 8 dp to pixels for the current density, e.g. 24 px at density 3, and uses
            // it for every spacing argument.
            int spacing = DensityUtil.dp2px(appCompatActivity, 8.0f);
            this.recyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, true, false, spacing, spacing));
            // Orientation 0 is horizontal, so each type's templates scroll sideways within the
            // vertical list.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity, 0, false));
            // One nested adapter per row holder, reused across binds; bind only swaps its template
            // list.
            this.rowAdapter = new TemplateListAdapter(appCompatActivity);
            this.recyclerView.setAdapter(this.rowAdapter);
        }

        @Override
        public void bind(int i, Object obj) {
            this.templateType = (CutoutTemplateBean.Type) obj;
            // Templates are picked by type from the outer bean, so that bean must be set before
            // this row binds.
            this.rowAdapter.setTemplates(CutoutTemplateUtils.getTemplatesByType(HomeTemplateAdapter.this.templateBean, this.templateType.getType()));
        }

        @Override
        public void refresh(int i) {
            this.rowAdapter.refreshHolders();
        }
    }

    public class TemplateTitleHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private CutoutTemplateBean.Type type;

        public TemplateTitleHolder(View view, AppCompatActivity appCompatActivity) {
            super(view, appCompatActivity);
            this.tvTitle = (TextView) view.findViewById(ResId.tv_title);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int i, Object obj) {
            this.type = (CutoutTemplateBean.Type) obj;
            this.tvTitle.setText(TemplateTitleResolver.resolveTitle(HomeTemplateAdapter.this.activity, this.type.getType()));
        }

        @Override
        public void onClick(View view) {
            // Halves the adapter position to get the type index, e.g. the title at position 4
            // opens index 2.
            CutoutTemplateListActivity.openActivity(HomeTemplateAdapter.this.activity, 0, getAdapterPosition() / 2);
        }

        @Override
        public void refresh(int i) {
        }
    }
}
