/*
 * Builds the background menu: a tab strip over a pager that cannot be swiped, whose pages are made
 * from the configured collage background types (blur, colour and group list). Pages and detail
 * panels report the kind of background applied through applyAction, which stores it as
 * pendingAction and refreshes every page. currentPager tracks the visible page and decides whether
 * the blur seekbar shows, and back presses go to the visible page. One FreestyleSubPanel over the
 * seekbar container is shared by the colour and group pages.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;
import config.FilterSet;

import java.util.ArrayList;
import java.util.List;

import res.R;

public class FreestyleBgMenu extends MenuView {

    public FreestyleActivity activity;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public FreestyleBgBlurPager blurPager;
    public FreestyleBgColorMenu mattePager;
    public FreestyleBgListMenu groupPager;

    public FreestyleBgView bgView;

    /**
     * Raw lists holding BasePager pages and String titles. titles can be longer than pagers,
     * because a configured type with no page still adds a title.
     */
    public List pagers;
    public List titles;

    public static final int ACTION_BLUR = -3;
    public static final int ACTION_COLOR = -2;
    public static final int ACTION_SHADER = -9;

    /**
     * Kind of background last applied: one of the ACTION constants, or another value such as the
     * openIndex an image panel passes. The starting -7 matches none of the constants.
     */
    public int pendingAction = -7;

    public int getPendingAction() {
        return pendingAction;
    }

    /**
     * Runs refreshData on every page, not only the visible one, so hidden pages also pick up the
     * new pendingAction.
     */
    public void applyAction(int pendingAction) {
        this.pendingAction = pendingAction;
        for (Object obj : pagers) {
            ((BasePager) obj).refreshData();
        }
    }

    public BasePager currentPager;
    public FreestyleSubPanel colorPicker;

    /**
     * Only the blur page shows its seekbar, and only while it is the current page. For example,
     * showBlurSeekbar(true) while the colour page is current hides the blur seekbar. Does nothing
     * when no blur type is configured.
     */
    public void showBlurSeekbar(boolean show) {
        if (blurPager != null) {
            if (currentPager == blurPager) {
                blurPager.showSeekbar(show);
                return;
            }
            blurPager.showSeekbar(false);
        }
    }

    public FreestyleBgMenu(FreestyleActivity activity, FreestyleBgView bgView) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        initView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.freestyle_bg_menu_layout;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 152);
    }

    @Override
    public void hide() {
        showBlurSeekbar(false);
    }

    @Override
    public void show() {
        // Reloads the blur page's pictures each time the menu is shown, before deciding whether
        // the seekbar is visible.
        if (blurPager != null) {
            blurPager.refreshPictures();
            showBlurSeekbar(true);
        }
    }

    public void initView() {
        // The seekbar container is wrapped once here and handed to both the colour and group
        // pages, so it must exist before the loop below builds them.
        colorPicker = new FreestyleSubPanel(view.findViewById(R.id.fl_bg_seekbar));

        pagers = new ArrayList();
        titles = new ArrayList();
        // Background types map to pagers: 0 blur, 1 colour, 2 group; other types add a title but no
        // pager, leaving titles and pagers different lengths.
        for (Object objSet : EditorManager.getInstance().getConfig().getCollageBgTypes()) {
            FilterSet filterSet = (FilterSet) objSet;
            if (filterSet.getType() == 0) {
                blurPager = new FreestyleBgBlurPager(activity, bgView, this);
                pagers.add(blurPager);
            } else if (filterSet.getType() == 1) {
                mattePager = new FreestyleBgColorMenu(activity, bgView, this, colorPicker);
                pagers.add(mattePager);
            } else if (filterSet.getType() == 2) {
                groupPager = new FreestyleBgListMenu(activity, bgView, this, colorPicker);
                pagers.add(groupPager);
            }
            titles.add(activity.getString(filterSet.getTitleRes()));
        }

        tabLayout = view.findViewById(R.id.freestyle_bg_tabs);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(activity).inflate(R.layout.bg_fragment_layout_tab_item, tab.view, false);
                ((TextView) view.findViewById(R.id.tab_item_title)).setText((CharSequence) titles.get(position));
                tab.setCustomView(view);
            }
        });
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60), DensityUtil.dp2px(activity, 2)));
        // With only one page the tab strip is hidden.
        tabLayout.setVisibility(pagers.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager = view.findViewById(R.id.freestyle_bg_viewpager);
        TabPagesAdapter adapter = new TabPagesAdapter(activity, pagers, titles);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tabs or setCurrentItem calls such as
        // the one in openGroup.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages ends any running colour pick, then shows or hides the blur
                // seekbar for the new page.
                currentPager = (BasePager) pagers.get(position);
                activity.onColorPickerEnd();
                showBlurSeekbar(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view.findViewById(R.id.iv_bg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        // Opens on the second page when there are several, or else on the first. For example,
        // types blur, colour and group open on the colour page.
        currentPager = (BasePager) pagers.get(pagers.size() <= 1 ? 0 : 1);
        viewPager.setCurrentItem(pagers.indexOf(currentPager));
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever the visible page's onBackPressed returns, so that page decides the
        // result.
        return ((BasePager) this.pagers.get(this.viewPager.getCurrentItem())).onBackPressed();
    }

    public void openGroup(String groupName) {
        if (groupPager != null) {
            // Switches to the group page before opening the named group; ignored when no group
            // type is configured.
            viewPager.setCurrentItem(pagers.indexOf(groupPager));
            groupPager.openGroup(groupName);
        }
    }

    public void refreshImageData() {
        if (groupPager != null) {
            groupPager.refreshData();
        }
    }

    public void onImageBlurPickBack(String str, boolean isTemp) {
        if (blurPager != null) {
            blurPager.onImageBlurPickBack(str, isTemp);
            // Records blur as the applied background after the blur page has taken the picked
            // image.
            applyAction(ACTION_BLUR);
        }
    }

    public void setPickerColor(int i) {
        // A colour from the shared picker is set on the background, then ACTION_COLOR is recorded
        // so every page refreshes.
        bgView.setColorBg(i, true);
        applyAction(ACTION_COLOR);
    }
}
