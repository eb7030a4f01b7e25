/*
 * Shows the fit editor's background groups as a horizontal strip and routes taps on them.
 * refreshData calls loadData, whose result comes from loadDataInBackgroundThread (the background
 * config bean). onDataLoaded copies that bean's groups into groups and rebinds the adapter.
 * Tapping an entry opens the shop, opens a single-photo picker, or opens the group's images as a
 * FitBgImageView inside twoLevelView. While attached the pager is registered on the EventBus, so
 * each BackgroundUpdateEvent reloads the list.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;

import photoeditor.event.BackgroundUpdateEvent;
import app.decoration.SpaceItemDecoration2;
import bus.EventSubscribe;
import bus.EventBus;

import app.editor.CategoryLabels;
import app.editor.EditorUtils;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import photoeditor.config.ConfigRegistry;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ObjectUtil;

public class FitBackgroundListView extends BasePager {

    public PhotoEditorActivity activity;
    public FitFragment fragment;
    public FitView fitView;
    public FitPanel panel;
    public FitTwoLevelView twoLevelView;
    public BgAdapter bgAdapter;
    /**
     * Filled in place by onDataLoaded. Its order gives the positions that showBackgroundGroup
     * passes on and scrolls to.
     */
    public List<ResourceBean.GroupBean> groups = new ArrayList<>();
    public RecyclerView recyclerView;

    public FitBackgroundListView(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitPanel panel, FitTwoLevelView twoLevelView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.panel = panel;
        this.twoLevelView = twoLevelView;
        initView();
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registration is paired with the unregister in detachFromParent, so update events only
        // reload the list while the pager is attached.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    public void initData() {
        bgAdapter.setGroups(groups);
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_fit_background_list, null);
        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.bg_recycler_view);

        // 4dp between items.
        int itemSpace = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, itemSpace, itemSpace));

        bgAdapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public void onGroupClick(BgGroup group) {
                // -1 opens the shop, -4 picks a photo from the gallery
                if (group.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(fragment, 0, 4, false, 34);
                } else if (group.getResourcesIndex() == -4) {
                    // One photo at most. The result goes back to fragment.
                    PhotoSelectActivity.openActivity(fragment, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMode(6));
                } else {
                    showBackgroundGroup(group.getGroupBean());
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean group) {
                // Downloading happens through the shop details screen, whose result also returns
                // to fragment.
                ShopDetailsActivity.openActivity(fragment, 0, group, 39);
            }

            @Override
            public int getSelectedIndex() {
                // The highlighted entry follows the panel's state, which other background lists
                // such as FitBgColorListView also set.
                return panel.getState();
            }

            @Override
            public int getSelectedColor() {
                // No color entry is ever highlighted in this list.
                return 0;
            }
        }, true);

        recyclerView.setAdapter(bgAdapter);
        // Binds the still-empty groups first so the adapter's fixed entries show at once, then
        // refreshData starts the real load.
        initData();
        refreshData();
    }

    /**
     * Matches by name with ObjectUtil.isEqual and opens the first match only. Nothing happens when
     * no loaded group has that name, including before the first load finishes.
     */
    public void openGroup(String group_name) {
        if (!groups.isEmpty()) {
            for (ResourceBean.GroupBean groupBean : groups) {
                if (ObjectUtil.isEqual(groupBean.getGroup_name(), group_name)) {
                    showBackgroundGroup(groupBean);
                    break;
                }
            }
        }
    }

    @Override
    public Object loadDataInBackgroundThread(Object arg) {
        return ConfigRegistry.getBackgroundBean();
    }

    @Override
    public void onDataLoaded(Object arg, Object result) {
        // A null result keeps whatever groups were loaded before.
        if (result == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) result;
        List<ResourceBean.GroupBean> groupBeans = resourceBean.getBackgrounds();
        // Cleared and refilled in place rather than replaced, so the list object given to the
        // adapter stays the same.
        groups.clear();
        groups.addAll(groupBeans);
        initData();
    }

    private void showBackgroundGroup(ResourceBean.GroupBean group) {
        // indexOf uses equals, so a bean that is not in groups yields -1.
        int position = groups.indexOf(group);
        List<String> previewPaths = EditorUtils.buildResourcePaths(group.getDataList(), group.getGroup_name(), 0);
        new FitBgImageView(activity, fitView, panel, position, previewPaths, CategoryLabels.localize(activity, group.getGroup_name())).attach(twoLevelView);
        // The adapter lists its fixed entries before the loaded groups. For example, with 3 fixed
        // entries and position 2 it scrolls to item 5.
        recyclerView.scrollToPosition(bgAdapter.getBaseGroupCount() + position);
    }

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // Any background update reloads the whole list.
        refreshData();
    }
}
