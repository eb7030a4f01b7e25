/*
 * Drives the sticker picker panel: a tab strip bound to a ViewPager2 with one page per sticker
 * group. loadDataInBackgroundThread reads the groups from ConfigRegistry's decorate bean.
 * onDataLoaded stores the list it is handed and rebuilds the pages through initData. A group
 * requested by name before the list exists is kept in openGroupName and applied once initData runs
 * with data. The panel slides in and out by animating its bottom margin between 0 and minus its
 * own height. The store button shows only when the shop is enabled, and the close button either
 * leaves the fragment or just hides the panel.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.ActivityComponent;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.sticker.adapter.DecorateStickerAdapter;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.SimpleAnimatorListener;
import com.welmerix.common.view.viewpager.CustomTabLayout;
import com.welmerix.common.view.viewpager.TabPagerBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photoeditor.config.ConfigRegistry;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import app.editor.ImageLoader;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class DecorateStickerMenu extends ActivityComponent implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    private final PhotoEditorActivity mActivity;
    private final DecorateFragment decorateFragment;
    private final StickerView stickerView; //当前编辑图片的视图类
    private final TabPagerBinder mediator;
    private final CustomTabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final ViewGroup mView; // 贴纸列表的总布局
    private DecorateStickerAdapter decorateStickerAdapter; //贴纸列表页面的适配器
    private ConstraintLayout.LayoutParams layoutParams;
    /**
     * The adapter's backing list; it is final and is cleared and refilled in place by initData.
     */
    private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>(); //所有的贴纸包数据
    private List<ResourceBean.GroupBean> onlineGroupList;   //获取服务器上的贴纸包数据
    /**
     * A group name waiting for the online list to arrive; initData applies it and then clears it.
     */
    private String openGroupName;
    /**
     * Tracks the selected page, so the same group can be re-selected after the list is rebuilt.
     */
    private ResourceBean.GroupBean currentGroup; // 当前选中的贴纸包
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    public DecorateStickerMenu(final PhotoEditorActivity activity, final DecorateFragment decorateFragment, final StickerView stickerView) {
        super(activity);
        mActivity = activity;
        this.decorateFragment = decorateFragment;
        this.stickerView = stickerView;

        mView = decorateFragment.getRootView().findViewById(ResourceIdsGroupOne.decorate_menu_content_layout);
        // Consumes every touch on the panel so it does not pass to views behind it.
        mView.setOnTouchListener((v, event) -> true);
        mView.findViewById(ResourceIdsGroupOne.decorate_store).setOnClickListener(this);//打开编辑贴纸的入口图标
        mView.findViewById(ResourceIdsGroupOne.decorate_store).setVisibility(EditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        mView.findViewById(ResourceIdsGroupOne.decorate_close).setOnClickListener(this);
        tabLayout = mView.findViewById(ResourceIdsGroupOne.tab_layout_sticker);
        viewPager = mView.findViewById(ResourceIdsGroupOne.pager_sticker);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position indexes allGroupList, the same list the adapter shows.
                currentGroup = allGroupList.get(position);
            }
        });
        decorateStickerAdapter = new DecorateStickerAdapter(activity, decorateFragment);
        viewPager.setAdapter(decorateStickerAdapter);
        mediator = new TabPagerBinder(tabLayout, viewPager, new TabPagerBinder.TabItemProvider() {
            @Override
            public int getTabLayoutRes() {
                return ResourceIdsGroupTwo.item_sticker_tab_layout;
            }

            @Override
            public void bindTab(View tabView, final int position) {
                ImageView imageView = tabView.findViewById(ResourceIdsGroupOne.sticker_item_tab_image_item);
                // A tab icon is cached under the download directory, named by the hash code of its
                // background URL. If that file exists it is loaded locally. Otherwise the image is
                // loaded from the resource base URL and a download to the cache path starts, so
                // later binds can find it on disk.
                ResourceBean.GroupBean groupBean = onlineGroupList.get(position);
                String imageUrl = DownloadConfig.downloadDir + groupBean.getGroup_bg_url().hashCode();
                if (new File(imageUrl).exists()) {
                    ImageLoader.loadImage(activity, imageUrl, imageView);
                } else {
                    String url = DownloadConfig.resourceBaseUrl + groupBean.getGroup_bg_url();
                    ImageLoader.loadImage(activity, url, imageView);
                    DownloadManager.startDownload(url, imageUrl, true, null);
                }
            }
        });
        mediator.attach();
        // The same LayoutParams object is captured once and then mutated on every animation frame.
        layoutParams = (ConstraintLayout.LayoutParams) mView.getLayoutParams();

        // Created with no values; show sets the start and end values before each run.
        showAnimator = ValueAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        // The panel becomes visible as the slide-in starts, so the movement is seen.
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mView.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator = ValueAnimator.ofInt();
        showAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        // The panel stays visible until the slide-out ends, then is removed from layout.
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mView.setVisibility(View.GONE);
            }
        });

        // The pages start out empty from initData; refreshData then requests the data, and
        // loadDecorateConfig asks ConfigRegistry for the decorate config.
        initData();
        refreshData();
        ConfigRegistry.loadDecorateConfig();
    }

    public void initData() {
        // 贴纸列表中对应每页贴纸的数据，因为贴纸数据后台获取
        allGroupList.clear();
        // A null online list leaves the pages empty.
        if (onlineGroupList != null) {
            allGroupList.addAll(onlineGroupList);
        }
        decorateStickerAdapter.setItems(allGroupList);
        // A pending group name takes priority, but only once the online list exists.
        if(!TextUtils.isEmpty(openGroupName) && onlineGroupList != null) {
            setSelectPager(openGroupName);
            openGroupName = null;
        }else {
            // indexOf gives -1 when currentGroup is null or is missing from the rebuilt list.
            viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);// 设置对应位置贴纸页
        }
    }

    @Override
    public Object loadDataInBackgroundThread(Object obj) {
        // With no decorate bean this returns null, which onDataLoaded stores as the list, so
        // initData then shows no pages.
        ResourceBean resourceBean = ConfigRegistry.getDecorateBean();
        if (resourceBean != null) {
            return resourceBean.getDecorates();
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a margin in pixels. For example, hiding a 600 px tall panel runs
        // the margin from 0 to -600, which slides the panel down out of its constrained position.
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.decorate_store) {
            ShopActivity.openActivity(decorateFragment, 0, 2, false, 33);
        } else if (id == ResourceIdsGroupOne.decorate_close) {
            // With no bitmap stickers on the canvas, closing leaves the fragment through its back
            // handling; otherwise the panel is only hidden.
            if (stickerView.getBitmapStickerCount() == 0) {
                decorateFragment.onBackPressed();
            } else {
                show(false);
            }
        }
    }

    @Override//在异步线程中加载好数据
    public void onDataLoaded(Object obj, Object data) {
        // Unchecked cast: data must be a list of GroupBean, as loadDataInBackgroundThread returns.
        onlineGroupList = (List<ResourceBean.GroupBean>) data;
        initData();
    }

    public void refreshData() {
        loadData();
    }

    /**
     * Selects the first group whose name matches. A name with no match changes nothing. Before the
     * list has loaded, the name is stored for initData instead.
     */
    public void setSelectPager(String group_name) {
        if (onlineGroupList != null) {
            for (ResourceBean.GroupBean groupBean : onlineGroupList) {
                if (groupBean.getGroup_name().equals(group_name)) {
                    // This index also fits allGroupList, which initData fills from onlineGroupList
                    // in the same order.
                    final int index = onlineGroupList.indexOf(groupBean);
                    // Posted, so the page change runs after the current pass through the message
                    // queue, for example after initData has given the adapter its items.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(index, false);
                        }
                    });
                    break;
                }
            }
        }else {
            openGroupName = group_name;
        }
    }

    /**
     * The opposite animator is cancelled so the two never run together. Each run starts from the
     * current margin, so reversing halfway continues from where the panel is, e.g. from -300 back
     * up to 0.
     */
    public void show(boolean isShow) {
        ValueAnimator animator;
        if (isShow) {
            hideAnimator.cancel();
            showAnimator.setIntValues(layoutParams.bottomMargin, 0);
            animator = showAnimator;
        } else {
            showAnimator.cancel();
            hideAnimator.setIntValues(layoutParams.bottomMargin, -mView.getHeight());
            animator = hideAnimator;
        }
        animator.start();
    }
}
