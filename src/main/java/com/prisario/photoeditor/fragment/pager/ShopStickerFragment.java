/*
 * Lists the shop's sticker resources vertically with ShopResourcesAdapter.
 * loadDataInBackgroundThread fetches the ResourceBean from ConfigRegistry, and onDataLoaded
 * supplies its stickers to the adapter. Loading happens at bind time and again for every
 * StickerUpdateEvent on the app bus. An OK result for request code 0x25 refreshes the adapter's
 * check marks and sends the returned group to ShopActivity.useResource.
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
import photoeditor.event.StickerUpdateEvent;
import app.decoration.SpaceItemDecoration2;
import bus.EventSubscribe;
import photoeditor.config.ConfigRegistry;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopStickerFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @EventSubscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        // The event is not read, so onBindView can call this with null to kick off the first load.
        loadData();
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_resources;
    }


    @Override
    public boolean isRegisterAppBus() {
        // Lets the @EventSubscribe handler above receive update events.
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        return ConfigRegistry.getStickerBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x25 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.notifyCheckChanged();
            String group = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(1, group);
        }
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIdsGroupOne.recycler_view);
        // The 1 given here must match the 1 passed to useResource in onActivityResult; update them
        // together.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int spaceSize = DensityUtil.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spaceSize, false, true, spaceSize, spaceSize));
        recyclerView.setAdapter(shopResourcesAdapter);

        // Loads the sticker bean ConfigRegistry has now, then requests the sticker config; a later
        // StickerUpdateEvent reloads the list.
        onStickerUpdate(null);
        ConfigRegistry.loadStickerConfig();
    }

    @Override
    public void onDataLoaded(Object param, Object result) {
        // A null bean leaves the shown stickers unchanged.
        if (result == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) result;
        shopResourcesAdapter.setResources(resourceBean.getStickers());
    }

}
