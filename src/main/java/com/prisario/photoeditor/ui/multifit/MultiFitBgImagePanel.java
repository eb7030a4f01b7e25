/*
 * Shows background image groups in a horizontal list and opens a group's images in an overlay. The
 * list is filled in steps: refreshData calls loadData, loadDataInBackgroundThread returns the
 * background bean, and onDataLoaded refills groups and passes them to the adapter. Attaching
 * registers on the event bus and asks ConfigRegistry to load the background config, and a
 * BackgroundUpdateEvent reloads the list while attached. Index -1 opens the shop and -4 opens the
 * photo picker; any other item, or openGroup by name, opens that group's images.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import photoeditor.config.ConfigRegistry;
import app.decoration.SpaceItemDecoration2;
import app.editor.CategoryLabels;
import app.editor.EditorUtils;
import photoeditor.event.BackgroundUpdateEvent;
import photoeditor.background.BackgroundConfig;
import app.res2.ResId;
import res.ResLayout;
import bus.EventSubscribe;
import com.widget.library.ObjectUtil;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiFitBgImagePanel extends BasePager {
    public RecyclerView recyclerView;
    public BgAdapter adapter;
    // Raw list of ResourceBean.GroupBean. onDataLoaded clears and refills this same object, and
    // setGroups receives this reference each time.
    public List groups = new ArrayList();
    public MultiFitActivity activity;
    public BackgroundConfig model;
    public MultiFitBgView bgView;
    public OverlayContainer container;

    public MultiFitBgImagePanel(MultiFitActivity activity, BackgroundConfig model, MultiFitBgView bgView, OverlayContainer container) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.bgView = bgView;
        this.container = container;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registration here is paired with unregister in detachFromParent, so update events reach
        // onBackgroundUpdate while the panel is attached.
        EventBus.getDefault().register(this);
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    private void showGroupImages(ResourceBean.GroupBean item) {
        // indexOf returns -1 for an item not in groups, which would shift the scroll target below.
        int index = groups.indexOf(item);
        List list = EditorUtils.buildResourcePaths(item.getDataList(), item.getGroup_name(), 0);
        new MultiFitBgImageView(activity, model, bgView, index, list, CategoryLabels.localize(activity, item.getGroup_name())).attach(container);
        // The adapter lists its base items before the groups, so with 2 base items the third group
        // (index 2) scrolls to position 4.
        recyclerView.scrollToPosition(adapter.getBaseGroupCount() + index);
    }

    @Override
    public Object loadDataInBackgroundThread(Object obj) {
        return ConfigRegistry.getBackgroundBean();
    }

    @Override
    public void onDataLoaded(Object loader, Object obj) {
        // A null result keeps the groups already shown.
        if (obj == null) {
            return;
        }
        List<ResourceBean.GroupBean> bgList = ((ResourceBean) obj).getBackgrounds();
        // Clearing and refilling keeps the list identity the adapter was given.
        groups.clear();
        groups.addAll(bgList);
        initData();
    }

    public void initData() {
        // Also runs from initView while groups is still empty, before any data has loaded.
        adapter.setGroups(groups);
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResLayout.multi_fit_bg_image_layout, null);
        recyclerView = (RecyclerView) mContentView.findViewById(ResId.category_recycler_view);
        final int space = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public void onGroupClick(BgGroup bgGroup) {
                if (bgGroup.getResourcesIndex() == -1) {
                    // Index -1 leads to the shop screen.
                    ShopActivity.openActivity(activity, 4, 4, false, 34);
                } else if (bgGroup.getResourcesIndex() == -4) {
                    // Index -4 opens the photo picker limited to a single photo.
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(),
                            new PhotoSelectParams().setMaxCount(1).setRequestType(6));
                } else {
                    showGroupImages(bgGroup.getGroupBean());
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean item) {
                // A download request opens the group's details screen rather than downloading
                // here.
                ShopDetailsActivity.openActivity(activity, 0, item, 39);
            }

            @Override
            public int getSelectedIndex() {
                return bgView.getResetIndex();
            }

            @Override
            public int getSelectedColor() {
                return 0;
            }
        }, true);
        recyclerView.setAdapter(adapter);
        // The adapter is set first because both initData and refreshData use it.
        initData();
        refreshData();
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // Every background update reloads the whole list through loadData.
        refreshData();
    }

    public void openGroup(String groupName) {
        // Groups are matched by name with ObjectUtil.isEqual and the first match wins. Before the
        // data loads, or with no match, nothing opens.
        if (!groups.isEmpty()) {
            for (Object group : groups) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) group;
                if (ObjectUtil.isEqual(groupBean.getGroup_name(), groupName)) {
                    showGroupImages(groupBean);
                    return;
                }
            }
        }
    }
}
