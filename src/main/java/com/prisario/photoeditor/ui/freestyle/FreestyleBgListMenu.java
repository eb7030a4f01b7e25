/*
 * Lists background resource groups horizontally and opens an image panel for the tapped group. On
 * attach the pager registers on the event bus and asks ConfigRegistry to load the background
 * config. Each BackgroundUpdateEvent calls refreshData, whose loadData fetches the background bean
 * in loadDataInBackgroundThread. onDataLoaded then refills the groups list and hands it to the
 * adapter. Taps with index -1 open the shop, -4 opens a one-item photo selector, and any other
 * group opens a FreestyleBgImageView in the shared sub panel. The bus registration made in
 * attachToParent is undone in detachFromParent.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import bus.EventSubscribe;

import bus.EventBus;

import photoeditor.config.ConfigRegistry;

import app.decoration.SpaceItemDecoration2;

import app.editor.CategoryLabels;
import app.editor.EditorUtils;

import photoeditor.event.BackgroundUpdateEvent;

import resources.LayoutIds;
import resources.ViewIds;
import com.widget.library.ObjectUtil;

public class FreestyleBgListMenu extends BasePager {
    public FreestyleActivity activity;
    /**
     * Raw list of ResourceBean.GroupBean items; the same list object is passed to the adapter on
     * every initData call, and onDataLoaded refills it in place.
     */
    public List groups = new ArrayList();
    public BgAdapter bgAdapter;
    public RecyclerView recyclerView;
    public FreestyleBgView bgView;
    public FreestyleBgMenu bgMenu;
    public FreestyleSubPanel subPanel;

    public FreestyleBgListMenu(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu, FreestyleSubPanel subPanel) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.subPanel = subPanel;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // While attached, onBackgroundUpdate receives events; detachFromParent unregisters before
        // calling super, so the pager does not react after removal.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_menu_bg_list, null);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        int spaceMiddle = DensityUtil.dp2px(activity, 4.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, spaceMiddle, spaceMiddle));
        bgAdapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public int getSelectedIndex() {
                return bgMenu.getPendingAction();
            }

            @Override
            public int getSelectedColor() {
                return 0;
            }

            @Override
            public void onGroupClick(BgGroup group) {
                if (group.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(activity, 2, 4, false, 34);
                } else if (group.getResourcesIndex() == -4) {
                    // Opens the photo selector limited to a single item.
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMediaType(6));
                } else {
                    openBackgroundGroup(group.getGroupBean());
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean groupBean) {
                // The adapter's download action for a group goes to that group's shop details
                // screen.
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }
        }, true);
        recyclerView.setAdapter(bgAdapter);
        // The adapter gets the still-empty list first, so it has groups to read before the
        // asynchronous load started by refreshData completes.
        initData();
        refreshData();
    }

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        refreshData();
    }

    public void initData() {
        bgAdapter.setGroups(groups);
    }

    private void openBackgroundGroup(ResourceBean.GroupBean groupBean) {
        // indexOf returns -1 if the bean is not in the current list, and that value is passed on
        // to the image view and the scroll position.
        int index = groups.indexOf(groupBean);
        List res = EditorUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        String title = CategoryLabels.localize(activity, groupBean.getGroup_name());
        new FreestyleBgImageView(activity, bgView, bgMenu, index, res, title).attach(subPanel);
        // The position skips the adapter's base entries; for example, with a base count of 3 and
        // index 2, the list scrolls to position 5.
        recyclerView.scrollToPosition(bgAdapter.getBaseGroupCount() + index);
    }

    @Override
    public Object loadDataInBackgroundThread(Object params) {
        return ConfigRegistry.getBackgroundBean();
    }

    @Override
    public void onDataLoaded(Object params, Object result) {
        // A null result leaves the previously loaded groups and adapter contents unchanged.
        if (result == null) return;
        ResourceBean backgroundBean = (ResourceBean) result;
        List<ResourceBean.GroupBean> groupBeans = backgroundBean.getBackgrounds();
        groups.clear();
        // getBackgrounds must return a non-null list here, since addAll fails on null.
        groups.addAll(groupBeans);
        initData();
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        if (subPanel.dismiss()) {
            return true;
        }
        return super.onBackPressed();
    }

    public void openGroup(String group) {
        // Before the first load completes, the list is empty and the request is dropped with no
        // retry.
        if (groups.isEmpty()) {
            return;
        }
        for (Object o : groups) {
            ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) o;
            // Only the first group whose name matches is opened.
            if (ObjectUtil.isEqual(groupBean.getGroup_name(), group)) {
                openBackgroundGroup(groupBean);
                break;
            }
        }
    }
}
