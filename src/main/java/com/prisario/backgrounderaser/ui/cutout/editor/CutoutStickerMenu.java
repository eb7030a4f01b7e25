/*
 * Shows a sticker browser: a ViewPager2 of sticker groups with an icon tab bar bound through
 * TabPagerBinder. Pages 0 and 1 are fixed local groups ("custom" and "default"), followed by
 * online groups. loadData() runs loadDataInBackgroundThread, which sorts the configured groups,
 * then onDataLoaded stores them and initData() rebuilds the combined list. currentGroup follows
 * the selected page, so a rebuild returns the pager to the group the user was on.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.LightingColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.adapter.CutoutStickerAdapter;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.viewpager.CustomTabLayout;
import com.welmerix.common.view.viewpager.TabPagerBinder;
import photo.text.LocalStickerLoader;
import photoeditor.config.ConfigRegistry;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import app.editor.ImageLoader;
import theme.ThemeColor;
import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CutoutStickerMenu extends MenuView implements View.OnClickListener {
    /**
     * Pager contents: defaultGroupList followed by onlineGroupList, rebuilt by initData().
     */
    private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>();
    private final List<ResourceBean.GroupBean> defaultGroupList = new ArrayList<>();

    private CutoutEditorActivity mActivity;
    private CutoutStickerAdapter stickerAdapter;
    /**
     * Stays null until background loading returns a sticker config, and again if none is returned.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    private ResourceBean.GroupBean currentGroup;

    private ViewPager2 viewPager;
    private CustomTabLayout tabLayout;
    private TabPagerBinder mediator;

    public CutoutStickerMenu(CutoutEditorActivity parent) {
        super(parent);
        this.mActivity = parent;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 300f);
    }

    @Override
    public int getLayoutId() {
        return ResString.cutout_sticker_menu;
    }


    /**
     * Rebuilds the list in place, since the adapter and tab binder read from allGroupList. It then
     * jumps, without animation, to the page of currentGroup as found by indexOf.
     */
    public void initData() {
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            allGroupList.addAll(onlineGroupList);
        }
        stickerAdapter.setStickers(allGroupList);
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    public void initView() {
        // Returning true consumes every touch on the menu, so touches do not pass through the
        // overlay to the editor below.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        view.findViewById(ResId.text_store).setOnClickListener(this);
        view.findViewById(ResId.btn_cancel).setOnClickListener(this);

        tabLayout = view.findViewById(ResId.tab_layout);
        viewPager = view.findViewById(ResId.view_pager);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selected group, not the index, so reordering or reloading the list
                // keeps the selection.
                currentGroup = allGroupList.get(position);
            }
        });

        stickerAdapter = new CutoutStickerAdapter(mActivity);
        viewPager.setAdapter(stickerAdapter);

        mediator = new TabPagerBinder(tabLayout, viewPager, new TabPagerBinder.TabItemProvider() {
            @Override
            public int getTabLayoutRes() {
                return ResString.sticker_tab_item;
            }

            @Override
            public void bindTab(View tabView, int index) {
                ImageView tabIcon = tabView.findViewById(ResId.tab_icon);
                // Tab 0 gets a local icon recolored by LightingColorFilter(0, tint). Each RGB
                // channel becomes 0·src + tint, so every pixel takes the tint color and keeps its
                // alpha.
                if (index == 0) {
                    ImageLoader.clear(mActivity, tabIcon);
                    tabIcon.setColorFilter(new LightingColorFilter(0, ThemeColor.getColor(mActivity, ResColor.sticker_tab_tint)));
                    tabIcon.setImageResource(ResDrawable.ic_sticker_custom);
                } else if (index == 1) {
                    // The filter is cleared because a tint set on this ImageView by an earlier
                    // bind would otherwise stay.
                    tabIcon.setColorFilter(null);
                    ImageLoader.loadResource(mActivity, ResDrawable.ic_sticker_default, tabIcon);
                } else {
                    ResourceBean.GroupBean group = allGroupList.get(index);
                    // Online groups whose getLight() is 1 get the same flat tint; all others get
                    // none.
                    tabIcon.setColorFilter(group.getLight() == 1 ? new LightingColorFilter(0, ThemeColor.getColor(mActivity, ResColor.sticker_tab_tint)) : null);
                    // Cache file name is the hash code of the group's background path inside the
                    // download directory.
                    String path = DownloadConfig.downloadDir + group.getGroup_bg_url().hashCode();
                    if (new File(path).exists()) {
                        ImageLoader.loadImage(mActivity, path, tabIcon);
                    } else {
                        // not cached yet: show it from the server and download it for next time
                        ImageLoader.loadImage(mActivity, DownloadConfig.resourceBaseUrl + group.getGroup_bg_url(), tabIcon);
                        DownloadManager.startDownload(DownloadConfig.resourceBaseUrl + group.getGroup_bg_url(), path, true, null);
                    }
                }
            }
        });
        mediator.attach();

        // The fixed groups are added after the adapter and tab binder are attached, and initData()
        // then fills the pager. Starting on "recent" opens the menu on page 1.
        ResourceBean.GroupBean custom = new ResourceBean.GroupBean();
        custom.setGroup_name("custom");
        defaultGroupList.add(custom);
        ResourceBean.GroupBean recent = new ResourceBean.GroupBean();
        recent.setGroup_name("default");
        defaultGroupList.add(recent);

        currentGroup = recent;
        initData();

        refreshData();
        ConfigRegistry.loadStickerConfig();
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    public boolean isSticker(String group_name) {
        if (onlineGroupList == null) {
            return false;
        }
        for (ResourceBean.GroupBean group : onlineGroupList) {
            if (group.getGroup_name().equals(group_name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object loadDataInBackgroundThread(Object what) {
        ResourceBean resourceBean = ConfigRegistry.getStickerBean();
        if (resourceBean != null) {
            List<ResourceBean.GroupBean> groupList = resourceBean.getStickers();
            // downloaded groups first, most recently downloaded first
            Collections.sort(groupList, new Comparator<ResourceBean.GroupBean>() {
                @Override
                public int compare(ResourceBean.GroupBean o1, ResourceBean.GroupBean o2) {
                    boolean f1 = LocalStickerLoader.isGroupDownloaded(o1);
                    boolean f2 = LocalStickerLoader.isGroupDownloaded(o2);

                    if (f1 && f2) {
                        File file1 = new File(DownloadConfig.STICKER_DIR + o1.getGroup_name());
                        File file2 = new File(DownloadConfig.STICKER_DIR + o2.getGroup_name());

                        // Newer folders sort first; equal timestamps compare as equal.
                        return Long.compare(file2.lastModified(), file1.lastModified());
                    }

                    if (f1) {
                        return -1;
                    }

                    if (f2) {
                        return 1;
                    }

                    return 0;
                }
            });
            return groupList;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.text_store) {
            ShopActivity.openActivity(mActivity, 11, 1, false, 33);
        } else if (id == ResId.btn_cancel) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataLoaded(Object what, Object data) {
        // Runs after the background load and replaces the online groups wholesale before the pager
        // is rebuilt.
        onlineGroupList = (List<ResourceBean.GroupBean>) data;
        initData();
    }

    /**
     * Page 0 is always the fixed custom group, so it is refreshed by position with a "state"
     * payload.
     */
    public void refreshCustomSticker() {
        stickerAdapter.notifyItemChanged(0, "state");
    }

    public void refreshData() {
        loadData();
    }

    /**
     * Page 1 is always the fixed "default" group.
     */
    public void refreshRecentSticker() {
        stickerAdapter.notifyItemChanged(1, "state");
    }

    public void setSelectPager(String group_name) {
        if (onlineGroupList == null) {
            return;
        }
        for (ResourceBean.GroupBean group : onlineGroupList) {
            if (group.getGroup_name().equals(group_name)) {
                // Online groups sit after the fixed ones. For example, the third online group
                // (index 2) lands on page 2 + 2 = 4.
                int index = defaultGroupList.size() + onlineGroupList.indexOf(group);
                // Posted to the pager's queue, so the page changes after pending view work instead
                // of during this call. An unknown name or an unloaded list leaves the page
                // unchanged.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                break;
            }
        }
    }
}
