/*
 * Shows shop collage templates in a four-column grid grouped under full-width headers, with a side
 * bar of group indexes kept in step with the scroll position. loadData, called last in onBindView,
 * fetches templates from TemplateHelper, and onDataLoaded passes them to ShopLayoutAdapter.
 * currentIndex serves both directions. Picking an index on the side bar scrolls that group's start
 * to the top. Scrolling updates the side bar when the first visible item falls in another group.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.LayoutSideBar;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.widget.library.DensityUtil;
import app.decoration.SpaceItemDecoration2;

import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopLayoutFragment extends BaseFragment {

    private LayoutSideBar layoutSideBar;
    private RecyclerView rvLayout;
    private GridLayoutManager layoutManager;
    private ShopLayoutAdapter shopLayoutAdapter;
    /**
     * The last group index applied; it is compared first so the side bar is only set when the
     * group really changes.
     */
    private int currentIndex;


    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_layout;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        return TemplateHelper.get().getShopTemplates();
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        layoutSideBar = view.findViewById(ResourceIdsGroupOne.layout_side_bar);
        layoutSideBar.setListener(new LayoutSideBar.IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                currentIndex = index;
                scrollItemToTopByGroup(currentIndex);
            }
        });

        rvLayout = view.findViewById(ResourceIdsGroupOne.rv_layout);
        int spaceSize = DensityUtil.dp2px(mActivity, 12f);
        rvLayout.addItemDecoration(new SpaceItemDecoration2(spaceSize));

        layoutManager = new GridLayoutManager(mActivity, 4);
        // Headers take all four spans and templates one each. The lookup reads shopLayoutAdapter,
        // which is assigned a few lines below; this works because spans are only asked for during
        // layout, after the adapter is set.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return shopLayoutAdapter.isGroupHeader(position) ? 4 : 1;
            }
        });
        rvLayout.setLayoutManager(layoutManager);
        shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
        rvLayout.setAdapter(shopLayoutAdapter);

        rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION when nothing is
                // laid out, and that value reaches getGroupIndex unchanged.
                int position = layoutManager.findFirstVisibleItemPosition();
                int index = shopLayoutAdapter.getGroupIndex(position);
                if (currentIndex != index) {
                    currentIndex = index;
                    layoutSideBar.setSelectIndex(currentIndex);
                }
            }
        });

        loadData();
    }

    @Override
    public void onDataLoaded(Object param, Object result) {
        // The result is cast without a null check, unlike the resource fragments.
        shopLayoutAdapter.setTemplates((List) result);
    }


    /**
     * Puts the group's first item at the top with offset 0. If group 2 starts at position 15 while
     * position 3 is first visible, the list jumps to 15; a group already at the top is left alone.
     */
    public void scrollItemToTopByGroup(int index) {
        int position = layoutManager.findFirstVisibleItemPosition();
        int targetPosition = shopLayoutAdapter.getGroupStartPosition(index);
        if (position != targetPosition) {
            layoutManager.scrollToPositionWithOffset(targetPosition, 0);
        }
    }

}
