/*
 * Shows a vertical list of font groups, where each row holds its own nested RecyclerView that
 * lists the group's fonts through a ShopTextItemAdapter. setGroups stores the caller's list and
 * triggers a full rebind. Each bind hands one group's fonts to that row's nested adapter, which
 * the view holder creates once and then reuses.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.widget.library.DensityUtil;
import com.widget.library.ListUtils;

import app.res.IdRes;
import res.LayoutRes;

import app.decoration.SpaceItemDecoration2;

import java.util.List;

public class FontGroupAdapter extends RecyclerView.Adapter<FontGroupAdapter.FontGroupViewHolder> {
    public final BaseActivity activity;
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements must be FontEntityGroup instances, because getGroup and
     * onBindViewHolder cast each one. setGroups keeps the caller's list itself, so later edits to
     * it show only after another notify.
     */
    public List fonts;

    public FontGroupAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public FontEntityGroup getGroup(int position) {
        return (FontEntityGroup) fonts.get(position);
    }

    @Override
    public FontGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontGroupViewHolder(activity, inflater.inflate(LayoutRes.item_font_group, parent, false));
    }

    @Override
    public void onBindViewHolder(FontGroupViewHolder holder, int position) {
        holder.bindGroup((FontEntityGroup) fonts.get(position));
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(fonts);
    }

    public void setGroups(List fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    public static class FontGroupViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final BaseActivity activity;
        public final ShopTextItemAdapter textAdapter;

        public FontGroupViewHolder(BaseActivity activity, View view) {
            super(view);
            this.activity = activity;
            // The 4 dp spacing is converted to pixels for this screen and passed as every int
            // argument of the item decoration.
            int topMargin = DensityUtil.dp2px(activity, 4.0F);
            recyclerView = view.findViewById(IdRes.recycler_view);
            recyclerView.addItemDecoration(new SpaceItemDecoration2(topMargin, false, true, topMargin, topMargin));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            textAdapter = new ShopTextItemAdapter(activity);
            recyclerView.setAdapter(textAdapter);
        }

        public void bindGroup(FontEntityGroup group) {
            textAdapter.setFonts(group.getFonts());
        }
    }
}
