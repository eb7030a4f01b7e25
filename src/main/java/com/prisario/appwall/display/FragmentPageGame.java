/*
 * Shows games in two grids, with progress and empty states, and loads the list off the main
 * thread. onBindView builds both grids and their adapters, shows the spinner when the app wall
 * reports gifts, starts a load and registers for data and load callbacks, which onDestroyView
 * removes. Each load runs loadGames on the IO executor and posts the result to the UI thread.
 * There fillGiftData skips installed games, splits the rest by position and picks the view state.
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
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.widget.library.ScreenUtil;
import app.concurrent.ExecutorPools;
import app.appwall.GiftListManager;
import app.wall.gift.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏推广
 */
public class FragmentPageGame extends FragmentGiftBase implements DataSource.LoadCallback, DataSource.DataChangedListener {

    private View mGridContentView;
    private View mGridContentFirstView;
    private View mGridContentSecondView;
    private View mProgressView;
    private View mEmptyView;
    private GridView mFirstGridView;
    private GridView mSecondGridView;
    private GameListAdapter mFirstAdapter;
    private GameListAdapter mSecondAdapter;

    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;


    /**
     * True until the first fillGiftData call clears it, so only the first result can trigger a
     * refresh.
     */
    private boolean mFirstDataLoaded = true;

    /**
     * Exactly one of content, progress and empty is visible. Each grid section appears only in the
     * content state and only when its adapter is not empty.
     */
    private void setViewShown(int type) {
        mGridContentView.setVisibility(type == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(type == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(type == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        mGridContentFirstView.setVisibility(type == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(type == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);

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
        mGridContentFirstView = rootView.findViewById(AdViewIds.gift_grid_first_content);
        mGridContentSecondView = rootView.findViewById(AdViewIds.gift_grid_second_content);
        mProgressView = rootView.findViewById(AdViewIds.gift_progress);
        mEmptyView = rootView.findViewById(AdViewIds.gift_empty);
        // Four columns in landscape and three in portrait, shared by both grids.
        int numColumns = ScreenUtil.isLandscape(mActivity) ? 4 : 3;
        mFirstGridView = mGridContentView.findViewById(AdViewIds.gift_grid_first);
        mFirstGridView.setNumColumns(numColumns);
        mFirstAdapter = new GameListAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);
        mSecondGridView = mGridContentView.findViewById(AdViewIds.gift_grid_second);
        mSecondGridView.setNumColumns(numColumns);
        mSecondAdapter = new GameListAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);
        // When gifts are available the spinner shows until the list is loaded;
        // the list is loaded right away in either case.
        if (AppWallManager.getInstance().hasGifts()) {
            setViewShown(SHOW_PROGRESS);
        }
        loadData();
        AppWallManager.getInstance().addGiftListener(this);
        AppWallManager.getInstance().addWallListener(this);
    }

    /**
     * Every call starts a separate background load, so overlapping calls each fill the grids in
     * the order they finish.
     */
    private void loadData() {
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<GiftEntity> list = GiftListManager.getInstance().loadGames(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after onDestroyView is dropped, so the released
                        // views are not touched.
                        if (isDestroyed()) return;
                        fillGiftData(list);
                    }
                });
            }
        });
    }

    private void fillGiftData(List<GiftEntity> list) {
        // Ask for a refresh once when the very first load comes back empty
        if (mFirstDataLoaded) {
            mFirstDataLoaded = false;
            if ((list.isEmpty())) {
                AppWallManager.getInstance().getGiftManager().refresh();
            }
        }
        List<GiftEntity> firstGifts = new ArrayList<>();
        List<GiftEntity> secondGifts = new ArrayList<>();
        for (GiftEntity entity : list) {
            // Installed games are left out of both grids. Example: an uninstalled game at position
            // 5 goes to the first grid, and one at position 6 goes to the second.
            if (entity.isInstalled()) continue;
            if (entity.getPosition() < 6) {
                firstGifts.add(entity);
            } else {
                secondGifts.add(entity);
            }
        }
        mFirstAdapter.setGifts(firstGifts);
        mSecondAdapter.setGifts(secondGifts);
        // Unlike the app page, the empty state is judged after filtering, so a list holding only
        // installed games shows as empty.
        setViewShown((firstGifts.isEmpty() && secondGifts.isEmpty()) ? SHOW_EMPTY : SHOW_CONTENT);
    }

    @Override
    public void onDataChanged() {
        // Any data change reloads the whole list instead of reusing what the adapters hold.
        loadData();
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
        // Keeps shown games visible during a load and shows the spinner only when both grids are
        // empty.
        setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
    }

    @Override
    public void onLoadFinished() {
        if (isDestroyed()) return;
        // The finished load is read back through a fresh background query.
        loadData();
    }
}
