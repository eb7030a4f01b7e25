/*
 * Builds the catalogue of crop aspect ratios and shows it in a RecyclerView as icon-and-label
 * items, tinting the ones reported as selected. createRatios makes a fresh list on every call, and
 * getPresetRatios and findRatio each filter or search their own new copy. The adapter keeps no
 * selection of its own. Each row asks the RatioSelectionListener whether its entry is selected,
 * and a click goes to that listener before every row is repainted with a "check" payload, so only
 * the label color and the icon's selected state change.
 */
package com.prisario.backgrounderaser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.ListUtils;
import com.widget.library.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

import theme.ThemeColor;

public class CutoutRatioAdapter extends RecyclerView.Adapter {

    /**
     * Owns the selection. The adapter asks it about each row when binding and tells it about
     * clicks, so isRatioSelected must already reflect a click by the time onRatioClick returns.
     */
    public interface RatioSelectionListener {
        boolean isRatioSelected(RatioEntity ratioEntity);

        void onRatioClick(RatioEntity ratioEntity);
    }

    public AppCompatActivity activity;
    /**
     * Raw list of RatioEntity items; bind casts each element, so any other element type fails
     * there with a ClassCastException.
     */
    public List ratioList;
    public RatioSelectionListener listener;
    public int normalColor;
    public int selectedColor;

    /**
     * Entries are added with positions -1 through 30 in order, so an entry's list index is its
     * position plus one, e.g. position 3 sits at index 4. Widths and heights are kept as given
     * rather than reduced, so 210 by 297 stays as is. The Context is needed for the localized
     * names and for position 20, which takes the screen size from ScreenUtil at the moment of the
     * call.
     */
    public static List createRatios(Context context) {
        List list = new ArrayList();
        list.add(new RatioEntity(-1, context.getString(ResStyle.ratio_minus_two), ResDrawable.ic_ratio_minus_two, -2.0f, -2.0f));
        list.add(new RatioEntity(0, context.getString(ResStyle.ratio_square), ResDrawable.ic_ratio_square, 1.0f, 1.0f));
        list.add(new RatioEntity(1, context.getString(ResStyle.ratio_minus_one), ResDrawable.ic_ratio_minus_one, -1.0f, -1.0f));
        list.add(new RatioEntity(2, context.getString(ResStyle.ratio_zero), ResDrawable.ic_ratio_zero, 0.0f, 0.0f));
        list.add(new RatioEntity(3, "3:4", ResDrawable.ic_ratio_3_4, 3.0f, 4.0f));
        list.add(new RatioEntity(4, "4:3", ResDrawable.ic_ratio_4_3, 4.0f, 3.0f));
        list.add(new RatioEntity(5, "5:4", ResDrawable.ic_ratio_5_4, 5.0f, 4.0f));
        list.add(new RatioEntity(6, "IG 1:1", ResDrawable.ic_ratio_ig_1_1, 1.0f, 1.0f));
        list.add(new RatioEntity(7, "IG 4:5", ResDrawable.ic_ratio_ig_4_5, 4.0f, 5.0f));
        list.add(new RatioEntity(8, "Ins Story", ResDrawable.ic_ratio_ins_story, 76.0f, 135.0f));
        list.add(new RatioEntity(9, "Movie", ResDrawable.ic_ratio_movie, 40.0f, 17.0f));
        list.add(new RatioEntity(10, "1:2", ResDrawable.ic_ratio_1_2, 1.0f, 2.0f));
        list.add(new RatioEntity(11, "2:3", ResDrawable.ic_ratio_2_3, 2.0f, 3.0f));
        list.add(new RatioEntity(12, "3:2", ResDrawable.ic_ratio_3_2, 3.0f, 2.0f));
        list.add(new RatioEntity(13, "9:16", ResDrawable.ic_ratio_9_16, 9.0f, 16.0f));
        list.add(new RatioEntity(14, "16:9", ResDrawable.ic_ratio_16_9, 16.0f, 9.0f));
        list.add(new RatioEntity(15, "Post", ResDrawable.ic_ratio_post_4_3, 4.0f, 3.0f));
        list.add(new RatioEntity(16, "Cover", ResDrawable.ic_ratio_cover_45_17, 45.0f, 17.0f));
        list.add(new RatioEntity(17, "Post", ResDrawable.ic_ratio_post_2_3, 2.0f, 3.0f));
        list.add(new RatioEntity(18, "A4", ResDrawable.ic_ratio_a4, 210.0f, 297.0f));
        list.add(new RatioEntity(19, "A5", ResDrawable.ic_ratio_a5, 148.0f, 210.0f));
        list.add(new RatioEntity(20, context.getString(ResStyle.ratio_screen), ResDrawable.ic_ratio_screen, ScreenUtil.getScreenWidth(context, true), ScreenUtil.getScreenHeight(context, true)));
        list.add(new RatioEntity(21, "Cover", ResDrawable.ic_ratio_cover_135_76, 135.0f, 76.0f));
        list.add(new RatioEntity(22, "Post", ResDrawable.ic_ratio_post_2_1, 2.0f, 1.0f));
        list.add(new RatioEntity(23, "Header", ResDrawable.ic_ratio_header, 3.0f, 1.0f));
        list.add(new RatioEntity(24, "Linkedin Banner", ResDrawable.ic_ratio_linkedin_banner, 4.0f, 1.0f));
        list.add(new RatioEntity(25, "Linkedin Profile", ResDrawable.ic_ratio_linkedin_profile, 1.0f, 1.0f));
        list.add(new RatioEntity(26, "Shopify landscape", ResDrawable.ic_ratio_shopify_landscape, 16.0f, 9.0f));
        list.add(new RatioEntity(27, "Shopify Portrait", ResDrawable.ic_ratio_shopify_portrait, 4.0f, 5.0f));
        list.add(new RatioEntity(28, "EBay", ResDrawable.ic_ratio_ebay, 1.0f, 1.0f));
        list.add(new RatioEntity(29, "Amazon", ResDrawable.ic_ratio_amazon, 1.0f, 1.0f));
        list.add(new RatioEntity(30, "Lazada", ResDrawable.ic_ratio_lazada, 1.0f, 1.0f));
        return list;
    }

    /**
     * Returns every ratio except the width -1 entry, assuming ListUtils.removeIf removes the items
     * the predicate accepts.
     */
    public static List getPresetRatios(Context context) {
        List list = createRatios(context);
        // Among the fixed entries only position 1 has width -1, so that is the entry this filter
        // drops.
        ListUtils.removeIf(list, new ListUtils.Filter() {
            @Override
            public boolean accept(Object o) {
                return matches((RatioEntity) o);
            }

            public boolean matches(RatioEntity ratioEntity) {
                return ratioEntity.getWidth() == -1.0f;
            }
        });
        return list;
    }

    /**
     * Matches on position, not on list index, inside a freshly built list, so the result is never
     * the same instance as any entry of an existing adapter list. An unknown position such as 99
     * falls back to index 6, the 5:4 entry at position 5.
     */
    public static RatioEntity findRatio(Context context, int i) {
        List list = createRatios(context);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RatioEntity ratioEntity = (RatioEntity) it.next();
            if (ratioEntity.getPosition() == i) {
                return ratioEntity;
            }
        }
        return (RatioEntity) list.get(6);
    }

    public CutoutRatioAdapter(AppCompatActivity activity, List list, RatioSelectionListener ratioSelectionListener) {
        this.activity = activity;
        this.ratioList = list;
        this.listener = ratioSelectionListener;
        this.selectedColor = ThemeColor.getColor(activity, ResColor.color_ratio_selected);
        // The unselected label color is a fixed ARGB int, while the selected color comes from the
        // theme through ThemeColor.
        this.normalColor = -7434610;
    }

    public void refreshChecks() {
        // Rebinds every row with the "check" payload, which the three-argument onBindViewHolder
        // turns into a recolor instead of a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        return this.ratioList.size();
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RatioHolder(LayoutInflater.from(this.activity).inflate(ResString.item_cutout_ratio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((RatioHolder) holder).bind(i);
    }

    /**
     * An empty payload list goes to the superclass, which does the full bind through the
     * two-argument overload. Any non-empty payload, whatever it holds, only refreshes the selected
     * look.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        RatioHolder ratioHolder = (RatioHolder) holder;
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, i, list);
        } else {
            ratioHolder.refreshCheckState(i);
        }
    }

    public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private RatioEntity ratioEntity;
        private TextView tvName;

        public RatioHolder(View view) {
            super(view);
            this.ivIcon = (ImageView) view.findViewById(ResId.iv_icon);
            this.tvName = (TextView) view.findViewById(ResId.tv_name);
            view.setOnClickListener(this);
        }

        public void bind(int i) {
            // Caches the entity so that clicks and later payload refreshes use it without reading
            // the list again.
            this.ratioEntity = (RatioEntity) CutoutRatioAdapter.this.ratioList.get(i);
            this.ivIcon.setImageResource(this.ratioEntity.getDrawableId());
            this.tvName.setText(this.ratioEntity.getRatioName());
            refreshCheckState(i);
        }

        @Override
        public void onClick(View view) {
            // The listener is told first so the repaint that follows sees the new selection;
            // swapping the two calls would paint the previous state.
            CutoutRatioAdapter.this.listener.onRatioClick(this.ratioEntity);
            CutoutRatioAdapter.this.refreshChecks();
        }

        public void refreshCheckState(int i) {
            // One answer from the listener drives both the label color and the icon's selected
            // flag, so the two always agree.
            boolean isRatioSelected = CutoutRatioAdapter.this.listener.isRatioSelected(this.ratioEntity);
            this.tvName.setTextColor(isRatioSelected ? CutoutRatioAdapter.this.selectedColor : CutoutRatioAdapter.this.normalColor);
            this.ivIcon.setSelected(isRatioSelected);
        }
    }
}
