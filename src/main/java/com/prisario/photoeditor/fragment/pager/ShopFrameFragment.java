/*
 * Builds a tabbed pager of shop frames, one tab per frame type. onDataLoaded stores the FrameBean
 * from ConfigRegistry in frameBean. It then installs a fresh FragmentStateAdapter, with one page
 * per type, each page a ShopFramePagerFragment fed by getFrameByType. It also attaches a
 * ViewPagerTabHelper that labels each tab with the localized type name. The load runs at bind time
 * and again on every FrameUpdateEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;
import photoeditor.event.FrameUpdateEvent;
import java.util.ArrayList;
import bus.EventSubscribe;
import photoeditor.config.ConfigRegistry;
import app.editor.CategoryLabels;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class ShopFrameFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Shared by onDataLoaded, getFrameByType and the adapter and tab callbacks, which read it when
     * they run rather than when they were created.
     */
    private FrameBean frameBean;

    @EventSubscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    /**
     * Keeps the frames whose type equals the given one, in their original order. For types [A, B],
     * page 1 gets the frames of type B, and a type with no frames yields an empty list.
     */
    private ArrayList<FrameBean.Frame> getFrameByType(String type) {
        ArrayList<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                frames.add(frame);
            }
        }
        return frames;
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_shop_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        return ConfigRegistry.getFrameBean();
    }

    @Override
    public void onBindView(@NonNull View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);
        viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);

        // The event is unused, so null just triggers the first load before ConfigRegistry is asked
        // to load the frame config.
        onFrameUpdate(null);
        ConfigRegistry.loadFrameConfig();
    }

    @Override
    public void onDataLoaded(Object param, Object result) {
        // Without a bean, the pager keeps its previous adapter and tabs.
        if (result == null) {
            return;
        }
        frameBean = (FrameBean) result;
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ShopFramePagerFragment.create(getFrameByType(frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });

        new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_shop_frame_tab, tab.view, false);
                TextView tvType = customView.findViewById(ResourceIdsGroupOne.tab_title);
                tvType.setText(CategoryLabels.localize(mActivity, frameBean.getTypes().get(position).getType()));
                tab.setCustomView(customView);
            }
        }).attach();
    }

}
