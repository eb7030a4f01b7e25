/*
 * Lists shop collage templates in groups, with one header row before each group showing its group
 * index, or a fixed text for group 0. Positions are mapped by arithmetic. A group's start adds the
 * sizes TemplateHelper reports for earlier groups plus one header per earlier group, and a
 * template's list index is its position minus its group index minus one. This holds only when the
 * list given to setTemplates keeps templates in group order with those same sizes. Tapping a
 * template hands it to the hosting ShopActivity.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.List;

import app.editor.ImageLoader;
import app.editor.StoragePaths;
import res.ResourceStrings;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    /**
     * Null until setTemplates is called; until then the adapter reports no rows.
     */
    private List templates;

    public class CountHolder extends RecyclerView.ViewHolder {
        public TextView countView;

        public CountHolder(View view) {
            super(view);
            this.countView = (TextView) view.findViewById(ResourceIdsGroupOne.countText);
        }

        public void bind(int position) {
            // Group 0's header shows a fixed text; other headers show the group index as a number.
            if (getGroupIndex(position) == 0) {
                this.countView.setText(ResourceStrings.emptyText);
            } else {
                this.countView.setText(String.valueOf(getGroupIndex(position)));
            }
        }
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        /**
         * The activity must be a ShopActivity, otherwise the cast throws.
         */
        @Override
        public void onClick(View view) {
            ((ShopActivity) activity).useLayout(this.template);
        }

        public LayoutHolder(View view) {
            super(view);
            this.ivLayout = (ImageView) view.findViewById(ResourceIdsGroupOne.layoutImage);
            this.ivShape = (ImageView) view.findViewById(ResourceIdsGroupOne.shapeImage);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.template = ShopLayoutAdapter.this.getTemplateAt(position);
            ImageLoader.loadImage(activity, StoragePaths.assets.concat(this.template.getThumbPath()), this.ivLayout);
            // Visibility is set in both branches because a recycled holder may still show a
            // previous shape.
            if (this.template.getShapePath() != null) {
                this.ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadShape(activity, StoragePaths.assets.concat(this.template.getShapePath()), 0, this.ivShape);
                return;
            }
            this.ivShape.setVisibility(View.GONE);
        }
    }

    // Each group is preceded by one header item
    public int getGroupStartPosition(int group) {
        // Example: with group sizes 3 and 5, group 1 starts at 3+1 = 4 and group 2 at 3+5+2 = 10.
        int start = 0;
        for (int i = 0; i < group; i++) {
            start += TemplateHelper.get().getTemplatesByPhotoSize(i).size();
        }
        return start + group;
    }

    public int getGroupIndex(int pos) {
        int index = 0;
        // Returns the last group whose start is at or before pos; with the sizes above, position 5
        // is below 10 and so falls in group 1. Only groups 0 to 18 are checked, so any later
        // position reports 18.
        for (int i = 0; i <= 18; i++) {
            if (pos < getGroupStartPosition(i)) {
                return index;
            }
            index = i;
        }
        return index;
    }

    private Template getTemplateAt(int position) {
        // Subtracts one header for each group up to and including this one: position 5 in group 1
        // gives 5-1-1 = 3, the first template after the three in group 0.
        return (Template) this.templates.get((position - getGroupIndex(position)) - 1);
    }

    public boolean isGroupHeader(int position) {
        // A position is a header exactly when it equals the start of its own group.
        return position == getGroupStartPosition(getGroupIndex(position));
    }

    public void setTemplates(List list) {
        this.templates = list;
        // Full refresh, since both the item count and the group layout depend on the list.
        notifyDataSetChanged();
    }

    public ShopLayoutAdapter(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override
    public int getItemCount() {
        // One header row is counted per shop template group on top of the templates.
        return this.templates == null ? 0 : this.templates.size() + TemplateHelper.get().getShopTemplateGroups();
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroupHeader(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((LayoutHolder) holder).bind(position);
        } else {
            ((CountHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new LayoutHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.shopLayoutItem, parent, false));
        }
        return new CountHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.shopLayoutHeaderItem, parent, false));
    }
}
