/*
 * Shows the collage templates for the activity's current photo count in a two-row, horizontally
 * scrolling grid and applies the one tapped. refreshData calls loadData only when the photo count
 * differs from the one last loaded; otherwise it just rebinds and scrolls to the selected
 * template. loadDataInBackgroundThread fetches the template list for photoSize, and onDataLoaded
 * stores it and scrolls to the collage's current template. A tap sets the template on CollageView,
 * reloads bitmaps, repaints selection tints through a "check" payload and asks the owning
 * CollageLayoutMenu to update its scale panel.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.widget.library.DensityUtil;

import java.util.List;

import app.editor.ImageLoader;
import app.editor.StoragePaths;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;

public class CollageLayoutPager extends BasePager {

    public CollageActivity activity;
    public CollageView collageView;
    public CollageLayoutMenu menu;
    public RecyclerView recyclerView;
    public LayoutAdapter adapter;
    public List templates;
    /**
     * Photo count the current templates were loaded for; starts at 0, and the constructor's
     * refreshData loads whenever the activity's count differs from it.
     */
    public int photoSize;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView, CollageLayoutMenu menu) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.menu = menu;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collageLayoutPager, null);
        recyclerView = (RecyclerView) mContentView.findViewById(ResourceIdsGroupOne.recyclerView);
        // Two spans in a horizontal grid give two rows of thumbnails scrolling sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(activity, 8.0F)));
        adapter = new LayoutAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            loadData();
        } else {
            // Same photo count: only rebinding is needed, for example after the selected template
            // changed elsewhere.
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
        }
    }

    @Override
    public Object loadDataInBackgroundThread(Object object) {
        return TemplateHelper.get().getTemplates(photoSize);
    }

    @Override
    public void onDataLoaded(Object object, Object result) {
        templates = (List) ((List) result);
        adapter.notifyDataSetChanged();
        // Brings the collage's current template into view after the list is replaced.
        recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
    }

    public class LayoutAdapter extends RecyclerView.Adapter {

        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.collageLayoutItem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LayoutHolder) holder, position);
        }

        public void bindHolder(LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindHolderPartial((LayoutHolder) holder, position, payloads);
        }

        public void bindHolderPartial(LayoutHolder holder, int position, List payloads) {
            // A non-empty payload, here only the "check" sent by refreshChecks, updates just the
            // tint; an empty one falls back to RecyclerView's default, which runs the full
            // two-argument bind.
            if(!payloads.isEmpty()) {
                holder.onRefresh();
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public int getItemCount() {
            // Zero items until the first load sets templates.
            return templates == null ? 0 : templates.size();
        }

        // Partial rebind that only updates the selection tint
        private void refreshChecks() {
            // Passing a payload routes every item through the tint-only path instead of reloading
            // thumbnails.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLayout;
        private ImageView ivShape;
        /**
         * Template bound to this holder, reassigned on each onBind; taps apply it and onRefresh
         * compares it to the collage's template.
         */
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = (ImageView) itemView.findViewById(ResourceIdsGroupOne.ivLayout);
            ivShape = (ImageView) itemView.findViewById(ResourceIdsGroupOne.ivShape);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            template = (Template) templates.get(position);
            // Thumbnail path is the assets prefix joined with the template's relative thumb path.
            ImageLoader.loadImage(activity, StoragePaths.assets.concat(template.getThumbPath()), ivLayout);
            // The shape overlay is hidden when a template has none, so a recycled holder does not
            // keep the previous item's shape.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadShape(activity, StoragePaths.assets.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // Order matters: the template is set before bitmaps reload, tints are refreshed
            // against the new selection, and the menu rechecks hasUniformLines for the new layout.
            collageView.setTemplate(template);
            collageView.loadBitmaps(false);
            adapter.refreshChecks();
            menu.updatePanel(true);
        }

        public void onRefresh() {
            // The template equal to the collage's current one is tinted with a color resource;
            // every other item gets -1 instead.
            ivLayout.setColorFilter(template.equals(collageView.getTemplate()) ? activity.getResources().getColor(IdRes.recyclerId) : -1);
        }
    }
}
