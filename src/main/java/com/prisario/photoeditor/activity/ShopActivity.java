/*
 * Hosts the shop as a ViewPager2, showing either one tab per configured FilterSet or a single page
 * chosen by the caller. Launchers pass a module id, a page index and an all-pages flag as intent
 * extras, which bindView reads to build the adapter, tabs and starting page. The shop fragments
 * call the use* methods: when a module id was supplied the chosen item is returned to the caller
 * as the activity result, otherwise a photo picker opens carrying the item. Back navigation always
 * reports RESULT_OK, with an empty intent.
 */
package com.prisario.photoeditor.activity;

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
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import tabs.TabLayoutHelper;

import java.util.List;

import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import res.ResourceStrings;
import config.FilterSet;
import theme.ThemeColor;

public class ShopActivity extends BaseActivity {

    /**
     * These values are compared both with FilterSet.getType() from the shop config and with the
     * requested page index.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    /**
     * Left at -1 when the launch carried no module id; the use* methods then open the photo picker
     * instead of returning a result.
     */
    private int mOpenModule;

    public static void openActivity(Activity activity, int openModule, int pagerIndex, boolean openAllPager, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", pagerIndex);
        intent.putExtra("key_shop_show_all_pager", openAllPager);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int openModule, int pagerIndex, boolean openAllPager, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", pagerIndex);
        intent.putExtra("key_shop_show_all_pager", openAllPager);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.activity_shop;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ResourceIdsGroupOne.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        // Missing extras default to the layout page and all pages shown.
        int openPage = getIntent().getIntExtra("key_shop_open_pager", PAGER_LAYOUT);
        boolean openAll = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
        tabLayout = findViewById(ResourceIdsGroupOne.tab_layout);
        viewPager = findViewById(ResourceIdsGroupOne.view_pager);
        viewPager.setOffscreenPageLimit(3);
        List<FilterSet> sets = EditorManager.getInstance().getShopConfig().getShopTabs();
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // In all-pages mode each position maps to its FilterSet's type, and any type
                // outside 0-4 yields a frame page.
                if (openAll) {
                    FilterSet filterSet = sets.get(position);
                    if (filterSet.getType() == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (filterSet.getType() == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (filterSet.getType() == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (filterSet.getType() == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (filterSet.getType() == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                }
                // Single-page mode shows one page and also sets the toolbar title; for example
                // openPage 4 gives a background page titled shop_background, and any value outside
                // 0-4 gives the frame page.
                if (openPage == PAGER_LAYOUT) {
                    toolbar.setTitle(ResourceStrings.shop_layout);
                    return new ShopLayoutFragment();
                } else if (openPage == PAGER_STICKER) {
                    toolbar.setTitle(ResourceStrings.shop_sticker);
                    return new ShopStickerFragment();
                } else if (openPage == PAGER_DECORATE) {
                    toolbar.setTitle(ResourceStrings.shop_decorate);
                    return new ShopDecorateFragment();
                } else if (openPage == PAGER_TEXT) {
                    toolbar.setTitle(ResourceStrings.shop_text);
                    return new ShopTextFragment();
                } else if (openPage == PAGER_BACKGROUND) {
                    toolbar.setTitle(ResourceStrings.shop_background);
                    return new ShopBackgroundFragment();
                } else {
                    toolbar.setTitle(ResourceStrings.shop_frame);
                    return new ShopFrameFragment();
                }
            }

            @Override
            public int getItemCount() {
                if (openAll) {
                    return sets.size();
                }
                return 1;
            }
        });
        // In single-page mode no tabs are built, so the tab layout is hidden and setup stops here.
        if (!openAll) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        ViewPagerTabHelper helper = new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(ShopActivity.this).inflate(ResourceIdsGroupTwo.item_shop_tab, tab.view, false);
                TextView textView = view.findViewById(ResourceIdsGroupOne.tab_title);
                // Tab text takes one theme colour when selected and the other otherwise, through a
                // selected-state colour list.
                textView.setTextColor(ColorMixer.createSelectedStateList(ThemeColor.getColor(ShopActivity.this, IdRes.searchViewId), ThemeColor.getColor(ShopActivity.this, IdRes.recyclerId)));
                textView.setText(sets.get(position).getTitleRes());
                tab.setCustomView(view);
            }
        });
        helper.attach();
        // The indicator is built from 30 dp and 4 dp sizes converted to pixels for this screen.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this,
                DensityUtil.dp2px(this, 30), DensityUtil.dp2px(this, 4)));
        TabLayoutHelper.setup(tabLayout);
        // Finds the tab whose type equals the requested page; if several match, the last wins, and
        // with none it stays on the first tab. For example, types [0,1,2,3,4,5] with openPage 4
        // select index 4.
        int temp = 0;
        for (int i = 0; i < sets.size(); i++) {
            FilterSet set = sets.get(i);
            if (set.getType() == openPage) {
                temp = i;
            }
        }
        // Jumps without the scroll animation so the shop opens directly on that tab.
        viewPager.setCurrentItem(temp, false);
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK on back, but with no key_use_* extra, so it can tell
        // nothing was chosen.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * With a module id the font is returned under key_use_font and the shop closes; otherwise the
     * photo picker opens with up to 18 photos and the font attached.
     */
    public void useFont(FontEntity fontEntity) {
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_font", fontEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getPhotoSelectListener(), new PhotoSelectParams()
                    .setPickMode(-1).setMaxCount(18).setFontEntity(fontEntity));
        }
    }

    /**
     * Same split as useFont, returning the frame under key_use_frame.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_frame", frame);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getPhotoSelectListener(),
                    new PhotoSelectParams().setPickMode(-1)
                            .setMaxCount(18).setFrame(frame));
        }
    }

    public void useResource(int mode, String group) {
        // A null group is ignored without closing the shop or opening the picker.
        if (group == null) {
            return;
        }
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_group", group);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getPhotoSelectListener(),
                    new PhotoSelectParams().setPickMode(-1)
                            .setMaxCount(mode == 2 ? 1 : 18)
                            .setResourceType(mode).setGroupName(group));
        }
    }

    /**
     * Always opens the picker regardless of mOpenModule, with the photo limit taken from the
     * template's amount.
     */
    public void useLayout(Template template) {
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getPhotoSelectListener(), new PhotoSelectParams().setPickMode(-1)
                .setMaxCount(template.getAmount())
                .setTemplate(template));
    }
}
