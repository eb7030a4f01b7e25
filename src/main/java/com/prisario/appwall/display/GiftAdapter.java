/*
 * Adapter for the gift list that reuses inflated rows through a ViewHolder kept in each row's tag.
 * Each row binds the title, the icon and a badge chosen from two flags returned by GiftFilter. A
 * tap hides the row's badge and hands the entity to AppWallManager.openGift. Unlike
 * GameListAdapter, it does no click counting or reporting of its own.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.DialogThemeColors;
import com.prisario.appwall.GiftEntity;
import com.widget.library.ListUtils;

import java.util.List;

import image.BitmapLoader;
import appwall.AppWallManager;
import util.GiftFilter;

public class GiftAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Raw list cast to GiftEntity in getItem. It may be null before setGifts is called.
     */
    public List gifts;

    public GiftAdapter(Activity context) {
        this.activity = context;
    }

    @Override
    public int getCount() {
        // ListUtils.getSize is used here so a list that was never set is not dereferenced.
        return ListUtils.getSize(gifts);
    }

    @Override
    public GiftEntity getItem(int i) {
        return (GiftEntity) gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stores the given list itself and triggers a redraw. A caller that mutates the list later
     * must call this again or call notifyDataSetChanged.
     */
    public void setGifts(List gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(AdLayoutIds.gameListItem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind(getItem(i), i);
        return viewHolder.itemView;
    }

    public class ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;
        public ImageView newView;
        public View itemView;

        public GiftEntity giftEntity;
        public int position;

        public ViewHolder(View view) {
            this.itemView = view;
            iconView = (ImageView) view.findViewById(AdViewIds.gameItemIcon);
            titleView = (TextView) view.findViewById(AdViewIds.gameItemTitle);
            newView = (ImageView) view.findViewById(AdViewIds.gameItemNew);
            view.setOnClickListener(this);
        }

        public void bind(GiftEntity giftEntity, int position) {
            this.giftEntity = giftEntity;
            this.position = position;
            titleView.setText(giftEntity.getTitle());
            // Index 0 is checked before index 1, so when both flags are true the new badge wins.
            // The array needs at least two entries whenever the first flag is false.
            boolean[] isNew = GiftFilter.getBadgeFlags(giftEntity);
            if (isNew[0]) {
                newView.setImageResource(DialogThemeColors.badgeNew);
                newView.setVisibility(View.VISIBLE);
            } else if (isNew[1]) {
                newView.setImageResource(DialogThemeColors.badgeHot);
                newView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without a badge takes no space for it. A
                // recycled row that had a badge loses it here.
                newView.setVisibility(View.GONE);
            }
            BitmapLoader.loadImage(iconView, giftEntity.getIconPath());
        }

        @Override
        public void onClick(View v) {
            // Only the on-screen state changes here; a later bind sets the badge again from the
            // flags.
            newView.setVisibility(View.GONE);
            AppWallManager.getInstance().openGift(giftEntity);
        }
    }
}
