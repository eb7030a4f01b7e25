/*
 * Shows a horizontal list of background groups for the collage and opens a chosen group's images
 * in a CollageBgImageView that is attached to backHandler. Group data comes from ConfigRegistry.
 * refreshData calls the base loadData, loadDataInBackgroundThread returns the background bean, and
 * onDataLoaded copies that bean's backgrounds into groups and passes them to the adapter through
 * initData. A group requested by name before any data has arrived is kept in pendingGroupName and
 * opened once groups is filled. While attached, the panel listens on the EventBus and reloads on
 * each BackgroundUpdateEvent.
 */
package com.prisario.photoeditor.ui.collage;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bus.EventBus;
import photoeditor.config.ConfigRegistry;
import app.decoration.SpaceItemDecoration2;
import app.editor.CategoryLabels;
import app.editor.EditorUtils;
import photoeditor.event.BackgroundUpdateEvent;
import res.R;
import bus.EventSubscribe;
import com.widget.library.ObjectUtil;

public class CollageBgPanel extends BasePager {
    public BgAdapter adapter;
    public CollageActivity activity;
    public RecyclerView recyclerView;
    /**
     * Holds ResourceBean.GroupBean items; the same list object goes to the adapter and is refilled
     * in place by onDataLoaded.
     */
    public List groups = new ArrayList();
    /**
     * Set only by openGroup while groups is empty; initData consumes it and clears it.
     */
    public String pendingGroupName;
    public CollageBgView bgView;
    public CollageBgMenu bgMenu;
    public CollageMenuContainer backHandler;

    public CollageBgPanel(CollageActivity activity, CollageBgView bgView, CollageBgMenu bgMenu, CollageMenuContainer backHandler) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.backHandler = backHandler;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // Pairs with the unregister in detachFromParent, so update events reach the panel only
        // while it is attached.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    public void initData() {
        // At construction groups is still empty, so the adapter starts with no groups; the call
        // runs again after each load.
        adapter.setGroups(groups);
        // open a group that was requested before the data was loaded
        if (!TextUtils.isEmpty(pendingGroupName) && !groups.isEmpty()) {
            openGroup(pendingGroupName);
            pendingGroupName = null;
        }
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.photoedit_bg_list, null);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        int space = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {

            @Override
            public int getSelectedIndex() {
                // The highlighted entry follows the background menu's state, not anything stored
                // in this panel.
                return bgMenu.getCurrentState();
            }

            @Override
            public int getSelectedColor() {
                return 0;
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                // -1 is the shop entry, -4 the entry for picking an own photo
                if (bgGroup.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(activity, 1, 4, false, 34);
                } else if (bgGroup.getResourcesIndex() == -4) {
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
                } else {
                    showGroupBackground(bgGroup.getGroupBean());
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean groupBean) {
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }
        }, true);
        recyclerView.setAdapter(adapter);
        initData();
        // initData has just set an empty list; this call starts loading the background bean.
        refreshData();
    }

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent backgroundUpdateEvent) {
        // Each update reloads the full group list rather than patching it.
        refreshData();
    }

    @Override
    public Object loadDataInBackgroundThread(Object obj) {
        return ConfigRegistry.getBackgroundBean();
    }

    @Override
    public boolean onBackPressed() {
        // showGroupBackground attaches each group's image view to backHandler, so back first
        // closes that view and falls through to the base handling only when nothing is removed.
        if (backHandler.removeCurrent()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDataLoaded(Object obj, Object obj2) {
        // A null result leaves the previously loaded groups in place.
        if (obj2 == null) {
            return;
        }
        List backgrounds = ((ResourceBean) obj2).getBackgrounds();
        // Clearing before adding replaces the list instead of appending to it, so repeated loads
        // do not duplicate groups.
        groups.clear();
        groups.addAll(backgrounds);
        initData();
    }

    public void openGroup(String groupName) {
        // Example: openGroup("x") before loading stores "x"; after onDataLoaded fills groups,
        // initData calls openGroup("x") again, which now finds the match and shows it. When groups
        // is non-empty and no name matches, nothing is opened and nothing is stored.
        if (!groups.isEmpty()) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) it.next();
                if (ObjectUtil.isEqual(groupBean.getGroup_name(), groupName)) {
                    showGroupBackground(groupBean);
                    return;
                }
            }
            return;
        }
        pendingGroupName = groupName;
    }

    @Override
    public void refreshData() {
        loadData();
    }

    public final void showGroupBackground(ResourceBean.GroupBean groupBean) {
        // indexOf returns -1 for a bean that is not in groups.
        int index = groups.indexOf(groupBean);
        new CollageBgImageView(activity, bgView, bgMenu, index, EditorUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0), CategoryLabels.localize(activity, groupBean.getGroup_name())).attach(backHandler);
        // The scroll target is offset by the adapter's base entries that come before the groups;
        // with 2 base entries and index 3 it scrolls to position 5.
        recyclerView.scrollToPosition(adapter.getBaseGroupCount() + index);
    }
}
