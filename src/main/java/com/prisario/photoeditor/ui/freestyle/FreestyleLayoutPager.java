/*
 * Lists the available freestyle templates in a two-row, horizontally scrolling grid and applies
 * the tapped one to FreeStyleView. Templates come from TemplateHelper for the activity's photo
 * size, loaded through loadData. onDataLoaded then replaces the list and scrolls back to the
 * start. Selection is not stored here: each holder compares its template with the view's current
 * template. A tap sets the template and sends a "check" payload to every item, so holders refresh
 * only their selected state instead of rebinding previews.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePreviewView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.widget.library.DensityUtil;

import java.util.List;

import app.decoration.SpaceItemDecoration2;

import resources.LayoutIds;
import resources.ViewIds;

public class FreestyleLayoutPager extends BasePager {
    public FreestyleActivity activity;
    /**
     * Null until the first load; getItemCount treats null as an empty list.
     */
    public List templates;
    public FreeStyleView freeStyleView;

    public RecyclerView layoutList;
    public LayoutAdapter adapter;

    public FreestyleLayoutPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
        // Loading starts in the constructor, after initView, because onDataLoaded uses both
        // adapter and layoutList.
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_menu_layout, null);
        layoutList = mContentView.findViewById(ViewIds.layout_list);
        // With two spans in horizontal orientation, the grid fills two rows and scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false);
        layoutList.setLayoutManager(gridLayoutManager);
        int space = DensityUtil.dp2px(activity, 8.0F);
        layoutList.addItemDecoration(new SpaceItemDecoration2(space));
        adapter = new LayoutAdapter();
        layoutList.setAdapter(adapter);
    }

    @Override
    public Object loadDataInBackgroundThread(Object params) {
        return TemplateHelper.get().getTemplates(activity.getPhotoSize());
    }

    @Override
    public void onDataLoaded(Object params, Object result) {
        // The result is cast without checks; a null result simply yields an empty adapter.
        templates = (List) result;
        adapter.notifyDataSetChanged();
        layoutList.scrollToPosition(0);
    }

    @Override
    public void refreshData() {
        loadData();
    }

    public class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        @NonNull
        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(LayoutIds.layout_freestyle_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                // With no payload, super performs a full bind by calling the two-argument
                // onBindViewHolder.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // A payload only refreshes the selection state
                holder.onRefresh();
            }
        }

        private void notifySelectionChanged() {
            // Every item is notified because the previously selected position is not tracked; the
            // "check" payload routes each item to onRefresh.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FreestylePreviewView previewView;
        private Template template;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            previewView = itemView.findViewById(ViewIds.preview_view);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            template = (Template) templates.get(position);
            previewView.setTemplate(template);
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // The template field is set in onBind, so a tap applies whatever this holder last
            // displayed.
            freeStyleView.setTemplate(template);
            adapter.notifySelectionChanged();
        }

        public void onRefresh() {
            // A holder is marked selected only when its template equals the view's current
            // template.
            previewView.setSelected(template.equals(freeStyleView.getTemplate()));
        }
    }
}
