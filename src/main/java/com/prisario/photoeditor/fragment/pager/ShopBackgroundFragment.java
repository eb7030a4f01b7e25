/*
 * Lists the shop's background resources vertically through ShopResourcesAdapter.
 * loadDataInBackgroundThread takes the ResourceBean from ConfigRegistry, and onDataLoaded passes
 * its backgrounds to the adapter. This reload runs once when the view is bound and again on each
 * BackgroundUpdateEvent from the app bus. An OK result for request code 0x25 refreshes the
 * adapter's check marks and hands the returned group to ShopActivity.useResource.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.widget.library.DensityUtil;
import photoeditor.event.BackgroundUpdateEvent;
import app.decoration.SpaceItemDecoration2;
import bus.EventSubscribe;
import photoeditor.config.ConfigRegistry;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopBackgroundFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @EventSubscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // The event itself is never read, so onBindView can call this handler with null to start
        // the first load.
        loadData();
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_resources;
    }


    @Override
    public boolean isRegisterAppBus() {
        // The @EventSubscribe handler above relies on this to receive update events.
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        return ConfigRegistry.getBackgroundBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x25 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.notifyCheckChanged();
            String group = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(0, group);
        }
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIdsGroupOne.recycler_view);
        // This 0 matches the 0 given to useResource in onActivityResult, so change both together.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int spaceSize = DensityUtil.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spaceSize, false, true, spaceSize, spaceSize));
        recyclerView.setAdapter(shopResourcesAdapter);

        // Loads what ConfigRegistry holds now, then asks it to load the background config; a later
        // BackgroundUpdateEvent reloads the list.
        onBackgroundUpdate(null);
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public void onDataLoaded(Object param, Object result) {
        // A null bean keeps the list already shown.
        if (result == null) {
            return;
        }
        ResourceBean backgroundBean = (ResourceBean) result;
        shopResourcesAdapter.setResources(backgroundBean.getBackgrounds());
    }

}
