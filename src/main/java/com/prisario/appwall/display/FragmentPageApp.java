/*
 * Shows app-wall gifts chosen by the wall strategy in two grids, with progress and empty states.
 * onBindView builds both grids and their adapters, loads the current gifts and registers for data
 * and load callbacks, which onDestroyView removes. Every refresh goes through fillGiftData, which
 * splits gifts by position against a configured offset. setViewShown then picks one of the three
 * states and shows each grid section only when its adapter has items.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import appwall.AppWallManager;
import com.prisario.adv.AdAnimIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdStringIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.widget.library.ScreenUtil;
import config.ConfigReader;
import app.wall.gift.DataSource;
import app.wall.strategy.WallStrategy;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

/**
 * App推广
 */
public class FragmentPageApp extends FragmentGiftBase implements DataSource.LoadCallback, DataSource.DataChangedListener {

    private View mGridContentView;
    private View mProgressView;
    private View mEmptyView;
    private View mGridContentFirstView;
    private View mGridContentSecondView;
    private GridView mFirstGridView;
    private GridView mSecondGridView;
    private GiftAdapter mFirstAdapter;
    private GiftAdapter mSecondAdapter;

    /**
     * Values for setViewShown; exactly one of content, progress and empty is visible at a time.
     */
    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;

    private void fillGiftData(List<GiftEntity> list) {
        List<GiftEntity> firstGifts = new ArrayList<>();
        List<GiftEntity> secondGifts = new ArrayList<>();
        int wallMaxCount = ConfigReader.getPosition("wall");
        // Gifts before the configured offset are skipped, the next six fill the first grid
        for (GiftEntity entity : list) {
            // Example: with an offset of 2, positions 0 and 1 are dropped, 2 through 7 go to the
            // first grid, and 8 and up go to the second.
            if (entity.getPosition() >= wallMaxCount + 6) {
                secondGifts.add(entity);
            } else if (entity.getPosition() >= wallMaxCount) {
                firstGifts.add(entity);
            }
        }
        mFirstAdapter.setGifts(firstGifts);
        mSecondAdapter.setGifts(secondGifts);
        // The empty state follows the unfiltered list. If every gift sits before the offset, the
        // content state is chosen with both sections hidden.
        setViewShown(list.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }

    private void setViewShown(int type) {
        mGridContentView.setVisibility(type == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(type == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(type == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        mGridContentFirstView.setVisibility(type == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(type == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        // Clearing first restarts the spin each time progress is shown and stops it when progress
        // is hidden.
        mProgressView.clearAnimation();
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.startAnimation(AnimationUtils.loadAnimation(mActivity, AdAnimIds.progress_rotate));
        }
    }

    @Override
    public int getViewLayoutId() {
        return AdLayoutIds.fragment_gift_page;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mGridContentView = rootView.findViewById(AdViewIds.gift_grid_content);
        mProgressView = rootView.findViewById(AdViewIds.gift_progress);
        mEmptyView = rootView.findViewById(AdViewIds.gift_empty);
        mGridContentFirstView = rootView.findViewById(AdViewIds.gift_grid_first_content);
        mGridContentSecondView = rootView.findViewById(AdViewIds.gift_grid_second_content);

        // Four columns in landscape and three in portrait, shared by both grids.
        int numColumns = ScreenUtil.isLandscape(mActivity) ? 4 : 3;
        mFirstGridView = mGridContentView.findViewById(AdViewIds.gift_grid_first);
        mFirstGridView.setNumColumns(numColumns);
        mFirstAdapter = new GiftAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);
        mSecondGridView = mGridContentView.findViewById(AdViewIds.gift_grid_second);
        mSecondGridView.setNumColumns(numColumns);
        mSecondAdapter = new GiftAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);
        DataSource giftManager = AppWallManager.getInstance().getGiftManager();
        List<GiftEntity> gifts = giftManager.queryGifts(new WallStrategy());
        // When the manager knows of gifts but none pass the wall strategy, the spinner is shown
        // instead of the empty state until a load callback arrives.
        if (giftManager.getGiftCount() > 0 && gifts.isEmpty()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            fillGiftData(gifts);
        }
        // Registered after the first fill, so callbacks find the adapters already built.
        AppWallManager.getInstance().addGiftListener(this);
        AppWallManager.getInstance().addWallListener(this);

    }

    @Override
    public void onDataChanged() {
        DataSource giftManager = AppWallManager.getInstance().getGiftManager();
        List<GiftEntity> gifts = giftManager.queryGifts(new WallStrategy());
        fillGiftData(gifts);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeGiftListener(this);
        AppWallManager.getInstance().removeWallListener(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadBegined() {
        if (isDestroyed()) return;
        // A load that starts while gifts are already shown keeps them visible instead of showing
        // the spinner.
        setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
    }

    @Override
    public void onLoadFinished() {
        if (isDestroyed()) return;

        List<GiftEntity> gifts = AppWallManager.getInstance().getGiftManager().queryGifts(new WallStrategy());
        fillGiftData(gifts);
        // A load that ends with no wall gifts shows the empty state and a failure toast.
        if (gifts.isEmpty()) {
            ToastUtil.showToast(mActivity, AdStringIds.gift_load_failed);
        }
    }
}
