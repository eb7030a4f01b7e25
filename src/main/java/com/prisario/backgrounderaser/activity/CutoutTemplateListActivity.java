/*
 * Shows cutout templates grouped by type, with one ViewPager2 page and one tab per type. The
 * template bean is loaded off the main thread and then handed to onDataLoaded. That method builds
 * both the page adapter and the tab labels from the same getTypes() list, so tab i always names
 * the type whose templates page i holds. The requested start page comes in with the intent and is
 * held in currentPager until the adapter exists.
 */
package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.backgrounderaser.fragment.pager.CutoutTemplatePagerFragment;
import com.prisario.photoeditor.base.BaseActivity;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import baseres.BaseResId;
import baseres.BaseResLayout;

import bus.AppBus;

import event.TemplateSelectEvent;

import app.support.TemplateTitleResolver;

import bus.EventSubscribe;

import cutout.CutoutTemplateManager;
import cutout.CutoutTemplateUtils;

public class CutoutTemplateListActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private CutoutTemplateBean cutoutTemplateBean;
    /**
     * Page to show once the data arrives. It starts from the intent and is then kept equal to the
     * visible page by the page-change callback.
     */
    private int currentPager;

    public static final String PAGER_INDEX = "pager_index";

    /**
     * Starts the screen for a result with the caller's request code. pagerIndex picks the first
     * visible type, so 0 opens the first tab.
     */
    public static void openActivity(Activity activity, int requestCode, int pagerIndex) {
        Intent intent = new Intent(activity, CutoutTemplateListActivity.class);
        intent.putExtra(PAGER_INDEX, pagerIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // If the extra is missing, the first page is used.
        currentPager = getIntent().getIntExtra(PAGER_INDEX, 0);
        Toolbar toolbar = findViewById(BaseResId.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(BaseResId.tab_layout);
        viewPager = findViewById(BaseResId.view_pager);
        // Keeps currentPager in step with swipes, so the setCurrentItem call in onDataLoaded uses
        // the latest selection.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPager = position;
            }
        });
        loadData();
    }

    @Override
    public int getLayoutId() {
        return BaseResLayout.activity_cutout_template_list;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        // The bean returned here is cast back to CutoutTemplateBean in onDataLoaded.
        return CutoutTemplateManager.getInstance().loadTemplateBean();
    }

    @Override
    public void onDataLoaded(Object tag, Object data) {
        // With no bean, the pager gets no adapter and no tabs are built.
        if (data == null) {
            return;
        }
        cutoutTemplateBean = (CutoutTemplateBean) data;
        viewPager.setAdapter(new FragmentStateAdapter(CutoutTemplateListActivity.this) {

            @Override
            public Fragment createFragment(int position) {
                // Each page gets only the templates whose type matches the type at the same index;
                // for example, position 2 filters by getTypes().get(2).
                return CutoutTemplatePagerFragment.create(CutoutTemplateUtils.getTemplatesByType(cutoutTemplateBean, cutoutTemplateBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return cutoutTemplateBean.getTypes().size();
            }
        });
        // Tabs are set up after setAdapter, so the helper sees the final page count. Each tab
        // inflates a custom view whose title comes from TemplateTitleResolver.
        ViewPagerTabHelper tabHelper = new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(CutoutTemplateListActivity.this).inflate(BaseResLayout.item_template_tab, tab.view, false);
                TextView textView = customView.findViewById(BaseResId.tab_title);
                textView.setText(TemplateTitleResolver.resolveTitle(CutoutTemplateListActivity.this, cutoutTemplateBean.getTypes().get(position).getType()));
                tab.setCustomView(customView);
            }
        });
        tabHelper.attach();
        // Jumps to the page without animation. ViewPager2 clamps an index that lies past the last
        // page.
        viewPager.setCurrentItem(currentPager, false);
    }

    @EventSubscribe
    public void onTemplateSelect(TemplateSelectEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.release();
    }
}
