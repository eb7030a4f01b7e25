/*
 * Lists the shop's decorate resources in a vertical ShopResourcesAdapter list.
 * loadDataInBackgroundThread reads the ResourceBean from ConfigRegistry, and onDataLoaded gives
 * the adapter its decorates. The load happens when the view is bound and again whenever a
 * DecorateUpdateEvent arrives on the app bus. An OK result for request code 0x25 refreshes the
 * adapter's check marks and passes the returned group to ShopActivity.useResource.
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
import photoeditor.event.DecorateUpdateEvent;
import app.decoration.SpaceItemDecoration2;
import bus.EventSubscribe;
import photoeditor.config.ConfigRegistry;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopDecorateFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @EventSubscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        // The event argument is ignored, which lets onBindView pass null to trigger the first
        // load.
        loadData();
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_resources;
    }


    @Override
    public boolean isRegisterAppBus() {
        // The @EventSubscribe handler above needs this to get update events.
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        return ConfigRegistry.getDecorateBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x25 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.notifyCheckChanged();
            String group = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(2, group);
        }
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIdsGroupOne.recycler_view);
        // The 2 given to the adapter is the same 2 passed to useResource in onActivityResult; keep
        // the two in step.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int spaceSize = DensityUtil.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spaceSize, false, true, spaceSize, spaceSize));
        recyclerView.setAdapter(shopResourcesAdapter);

        // Shows whatever decorate bean ConfigRegistry has now, then requests the decorate config;
        // a DecorateUpdateEvent afterwards reloads the list.
        onDecorateUpdate(null);
        ConfigRegistry.loadDecorateConfig();
    }

    @Override
    public void onDataLoaded(Object param, Object result) {
        // With no bean, the adapter keeps its current items.
        if (result == null) {
            return;
        }
        ResourceBean decorateBean = (ResourceBean) result;
        shopResourcesAdapter.setResources(decorateBean.getDecorates());
    }

}
