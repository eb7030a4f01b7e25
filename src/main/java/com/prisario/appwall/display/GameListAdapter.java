/*
 * Backs a scrolling list of gifts. getView reuses row views, each carrying a ViewHolder in its tag
 * that binds the title, badge and icon for that row's GiftEntity. setGifts swaps the list and asks
 * the list to redraw. Tapping a row does four things in order: it hides the row's badge, bumps the
 * entity's click count, and reports the tap both directly and through GiftListManager on an
 * executor. It then tries to launch the app by package name and shows a toast if that fails.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdStringIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.DialogThemeColors;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.appwall.GiftListManager;
import app.appwall.ReportCallback;
import app.concurrent.ExecutorPools;
import image.BitmapLoader;
import app.wall.gift.GiftReporter;
import util.GiftFilter;
import util.AppUtils;

public class GameListAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Raw list whose elements getItem casts to GiftEntity. It is null until setGifts is called,
     * and getCount treats null as empty.
     */
    public List gifts;

    public GameListAdapter(Activity context) {
        this.activity = context;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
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
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * only after another notifyDataSetChanged.
     */
    public void setGifts(List gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available. Otherwise the holder stored in the tag
        // on first inflation is reused and simply rebound.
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
            // Levels up to 2 get the new badge and higher levels get the hot badge: level 2 picks
            // badgeNew, level 3 picks badgeHot. Whether the badge shows at all is decided on the
            // next line.
            newView.setImageResource(giftEntity.getLevel() <= 2 ? DialogThemeColors.badgeNew : DialogThemeColors.badgeHot);
            newView.setVisibility(GiftFilter.shouldShowBadge(giftEntity) ? View.VISIBLE : View.GONE);
            BitmapLoader.loadImage(iconView, giftEntity.getIconPath());
        }

        @Override
        public void onClick(View v) {
            // Hidden at once on tap. The next bind sets visibility again from
            // GiftFilter.shouldShowBadge.
            newView.setVisibility(View.GONE);
            giftEntity.setClickCount(giftEntity.getClickCount() + 1);
            GiftReporter.reportGift(getActivity(GameListAdapter.this), giftEntity.getTitle(), giftEntity.getLevel());
            // reportClick is handed to the executor from getIoExecutor, so onClick returns without
            // waiting for it. The app launch below does not depend on its result.
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GiftListManager.getInstance().reportClick(giftEntity,new ReportCallback());
                }
            });

            String packageName = giftEntity.getPackageName();
            // When openApp returns false, the package could not be opened and the user gets a
            // short toast instead.
            if (!AppUtils.openApp(getActivity(GameListAdapter.this), packageName)) {
                Toast.makeText(getActivity(GameListAdapter.this), AdStringIds.openAppFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static Activity getActivity(GameListAdapter gameListAdapter){
        return gameListAdapter.activity;
    }
}
