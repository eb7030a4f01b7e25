/*
 * Lets the user pick a frame for the collage-style editors and applies it live through the host
 * activity. Frame data comes from ConfigRegistry in a background load. onDataLoaded builds one
 * ViewPager2 page and one tab per frame type, each page being a FramePagerFragment with that
 * type's frames. lastFrame holds the frame to keep: it is taken when data loads and when the user
 * confirms, and onBack restores it if the host shows a different one. A frame returned from the
 * shop screen is applied and its tab brought into view, and a FrameUpdateEvent reloads the data.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import photoeditor.config.ConfigRegistry;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.FramePagerFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import bus.EventSubscribe;
import app.editor.CategoryLabels;
import photoeditor.event.FrameUpdateEvent;
import photoeditor.frame.FrameDrawableUtils;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class CollageFrameFragment extends BaseFragment implements View.OnClickListener {

    private BaseActivity mActivity;
    private FrameBean frameBean;
    private FrameBean.Frame lastFrame;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Bus handler, registered because isRegisterAppBus returns true; the event itself is not read,
     * which lets onBindView call it with null.
     */
    @EventSubscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    private void scrollToPosition(FrameBean.Frame frame) {

        if (frame == null)
            return;


        // A negative index means the frame's type has no tab, so the pager stays where it is;
        // otherwise it jumps there without animation.
        int scrollIndex = FrameDrawableUtils.getTypePosition(frameBean, frame);

        if (scrollIndex >= 0)
            viewPager.setCurrentItem(scrollIndex, false);

    }

    /**
     * The host must be CollageActivity, FreestyleActivity or MultiFitActivity; any other host
     * reaches the MultiFitActivity cast, which throws ClassCastException.
     */
    public FrameBean.Frame getCurrentFrame() {
        if (mActivity instanceof CollageActivity) {
            return ((CollageActivity) mActivity).getCurrentFrame();
        } else if (mActivity instanceof FreestyleActivity) {
            return ((FreestyleActivity) mActivity).getCurrentFrame();
        }
        return ((MultiFitActivity) mActivity).getCurrentFrame();
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_collage_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        return ConfigRegistry.getFrameBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36 matches the request code that onClick passes to ShopActivity.openActivity; only a
        // successful result carrying a frame under "key_use_frame" is applied.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode && data != null) {
            FrameBean.Frame useFrame = data.getParcelableExtra("key_use_frame");
            if (useFrame != null) {
                // lastFrame is not updated here, so backing out afterwards still reverts to the
                // frame in use before.
                setFrame(useFrame);
                scrollToPosition(useFrame);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public boolean onBack() {
        FrameBean.Frame currentFrame =  getCurrentFrame();
        // Reference comparison: unless confirm made lastFrame the current frame, back puts the
        // earlier frame back on the host.
        if(lastFrame != currentFrame)
            setFrame(lastFrame);
        return super.onBack();
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.findViewById(ResourceIdsGroupOne.btn_shop).setOnClickListener(this);// 打开商城
        view.findViewById(ResourceIdsGroupOne.btn_shop).setVisibility(EditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);

        tabLayout= view.findViewById(ResourceIdsGroupOne.tab_layout);
        viewPager= view.findViewById(ResourceIdsGroupOne.view_pager);
        // Loads the frame data at once through the bus handler, then calls
        // ConfigRegistry.loadFrameConfig.
        onFrameUpdate(null);
        ConfigRegistry.loadFrameConfig();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIdsGroupOne.btn_confirm) {
            lastFrame = getCurrentFrame();
            onBackPressed();
        } else if (viewId == ResourceIdsGroupOne.btn_shop) {// 打开商城
            // Shop category depends on the host: 1 for CollageActivity, 2 for FreestyleActivity, 4
            // otherwise.
            int type = 4;
            if (mActivity instanceof CollageActivity) {
                type = 1;
            } else if (mActivity instanceof FreestyleActivity) {
                type = 2;
            }
            ShopActivity.openActivity(this, type, 5, false, 36);
        }
    }

    @Override
    public void onDataLoaded(Object tag, Object data) {
        // With no data, the pager keeps whatever adapter it already had.
        if (data == null)
            return;
        frameBean = (FrameBean) data;
        viewPager.setAdapter(new FragmentStateAdapter(CollageFrameFragment.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page position maps to the frame type at the same index in getTypes, so pages and
                // tabs stay aligned with that list.
                return FramePagerFragment.create(
                        FrameDrawableUtils.getFramesByType(frameBean, frameBean.getTypes().get(position).getType())
                );
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int pos) {
                View itemView = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_tab, tab.view, false);
                TextView textView = itemView.findViewById(ResourceIdsGroupOne.tv_tab_title);
                textView.setText(CategoryLabels.localize(mActivity, frameBean.getTypes().get(pos).getType()));
                tab.setCustomView(itemView);
            }
        }).attach();
        // Records the frame active when the picker opened as the one back restores, and shows its
        // tab.
        if ((lastFrame = getCurrentFrame()) != null) {
            scrollToPosition(lastFrame);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).setFrame(frame);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).setFrame(frame);
        } else {
            ((MultiFitActivity) mActivity).setFrame(frame);
        }
    }
}
