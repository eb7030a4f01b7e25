/*
 * Lets the user blur or pixelate the current photo and saves the result back to the editor
 * activity. The chosen effect filter is rendered over the whole bitmap with GPUImage on a
 * background executor. The rendered bitmap goes to BlurView, which also receives the original
 * bitmap, the area type and the hand-painted brush settings. Two tab pages choose the area type
 * and the effect. The effect list, the level slider, the reset button and the undo/redo buttons
 * all act on the shared mCurrentFilter and blurView fields. Picking the manual area type swaps the
 * bottom menu for a brush panel, which onBack and the confirm button close again before anything
 * is saved.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.editor.blur.BlurView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;

import app.concurrent.ExecutorPools;
import app.decoration.SpaceItemDecoration2;
import app.editor.ImageLoader;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import navigation.NavigationClickListener;
import app.res.DrawableRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.res.StringIds;

import blur.BlurEffect1Filter;
import blur.BlurEffect2Filter;
import blur.BaseFilter;
import blur.BlurMosaic1Filter;
import blur.BlurMosaic2Filter;
import blur.BlurMosaic3Filter;
import blur.BlurMosaic4Filter;

import java.util.ArrayList;
import java.util.List;

public class BlurFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, BlurView.OnStackChangedListener {
    private CustomSeekBar blurSeekBar;
    /**
     * Host activity, cast in onAttach; it supplies the source bitmap and the busy indicator, and
     * it receives the saved bitmap.
     */
    private PhotoEditorActivity mActivity;
    /**
     * Filter last chosen for rendering; the slider, reset button, effect list and background
     * render all read or replace it, and the effect list highlights the item equal to it.
     */
    private BaseFilter mCurrentFilter;
    private BlurView blurView;
    private ImageView btnUndo;
    private ImageView btnRedo;
    private Bitmap mCurrentBitmap;
    private List<BaseFilter> effectFilters;
    private List<BasePager> pagerItems;
    private List<String> titles;
    private View layoutMenu;
    private TextView tvBlurSize;
    private TextView tvPathSize;
    private Group groupManualTitle;
    private View layoutManual;
    private ExtendTabLayout tabLayout;
    private NavigationLayout navigationLayoutManual;
    private NoScrollViewPager viewPager;
    private CustomSeekBar sizeSeekBar;
    /**
     * Holds mCurrentBitmap as its source image, set once in onBindView; every render reuses it
     * with a different filter.
     */
    private GPUImage gpuImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is PhotoEditorActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (PhotoEditorActivity) context;
    }


    @Override
    public boolean onBack() {
        // While the manual brush panel is showing, back only restores the bottom menu and hides
        // the manual title and panel, returning true so back counts as handled; otherwise false
        // lets normal back handling run.
        if (layoutManual.getVisibility() == View.VISIBLE) {
            layoutMenu.setVisibility(View.VISIBLE);
            groupManualTitle.setVisibility(View.GONE);
            layoutManual.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consuming every touch on the root keeps taps from falling through to views beneath this
        // fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // 底部菜单
        mCurrentBitmap = mActivity.getCurrentBitmap();
        // Order matters: the effect list shows the filters in this order, and index 0 is the
        // effect rendered when the screen opens.
        effectFilters = new ArrayList<>();
        effectFilters.add(new BlurEffect1Filter(mActivity, DrawableRes.blur_effect_1));
        effectFilters.add(new BlurEffect2Filter(mActivity, DrawableRes.blur_effect_2));
        effectFilters.add(new BlurMosaic1Filter(mActivity, DrawableRes.blur_mosaic_1));
        effectFilters.add(new BlurMosaic2Filter(mActivity, DrawableRes.blur_mosaic_2));
        effectFilters.add(new BlurMosaic3Filter(mActivity, DrawableRes.blur_mosaic_3));
        effectFilters.add(new BlurMosaic4Filter(mActivity, DrawableRes.blur_mosaic_4));
        gpuImage = new GPUImage(mActivity);
        gpuImage.setImage(mCurrentBitmap);
        view.findViewById(ResourceIdsGroupOne.btn_cancel).setOnClickListener(this);// 取消
        view.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);// 确认
        view.findViewById(ResourceIdsGroupOne.btn_select_area).setOnClickListener(this);// 是否选中
        // The original-image button uses a touch listener rather than a click listener so the
        // original shows only while the button is held; see onTouch.
        view.findViewById(ResourceIdsGroupOne.btn_original).setOnTouchListener(this);//原图
        blurView = view.findViewById(ResourceIdsGroupOne.blur_view);
        blurView.setOnManualStackChangedListener(this);
        blurView.setOriginalBitmap(mCurrentBitmap);
        layoutMenu = view.findViewById(ResourceIdsGroupOne.layout_menu);
        view.findViewById(ResourceIdsGroupOne.btn_reset).setOnClickListener(this);// 模糊的重置
        blurSeekBar = view.findViewById(ResourceIdsGroupOne.blur_seek_bar);
        tvBlurSize = view.findViewById(ResourceIdsGroupOne.tv_blur_size);
        blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rendering waits until the drag ends, so one GPU pass runs per drag instead of
                // one per progress step.
                setBlurEffectFilter(mCurrentFilter);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the filter level; programmatic setProgress calls, such as
                // the one from the reset button, still update the label below but leave the level
                // to the caller.
                if (fromUser) {
                    mCurrentFilter.onLevelChanged(progress);
                }
                tvBlurSize.setText(String.valueOf(progress));
            }
        });
        AreaTypePager areaTypePager = new AreaTypePager(mActivity);
        EffectPager effectPager = new EffectPager(mActivity);
        pagerItems = new ArrayList<>();
        pagerItems.add(areaTypePager);
        pagerItems.add(effectPager);
        titles = new ArrayList<>();
        titles.add(mActivity.getString(StringIds.tab_area));
        titles.add(mActivity.getString(StringIds.tab_effect));

        tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int pos) {
                View itemView = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_tab, tab.view, false);
                TextView textView = itemView.findViewById(ResourceIdsGroupOne.tv_tab_title);
                textView.setText(titles.get(pos));
                tab.setCustomView(itemView);
            }
        });
        viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);
        TabPagesAdapter pagesAdapter = new TabPagesAdapter(mActivity,pagerItems,titles);
        viewPager.setAdapter(pagesAdapter);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // 手绘
        groupManualTitle = view.findViewById(ResourceIdsGroupOne.group_manual_title);
        btnUndo = view.findViewById(ResourceIdsGroupOne.btn_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled until onStackChanged reports non-empty stacks.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = view.findViewById(ResourceIdsGroupOne.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        layoutManual = view.findViewById(ResourceIdsGroupOne.layout_manual);
        sizeSeekBar = view.findViewById(ResourceIdsGroupOne.size_seek_bar);
        tvPathSize = view.findViewById(ResourceIdsGroupOne.tv_path_size);
        sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // showGuide and hideGuide bracket each drag of the brush-size slider.
                blurView.showGuide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurView.hideGuide();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Brush size reaches blurView only for user drags; the label still tracks
                    // every progress change.
                    blurView.setManualPathSize(progress);
                }
                tvPathSize.setText(String.valueOf(progress));
            }
        });
        navigationLayoutManual = view.findViewById(ResourceIdsGroupOne.navigation_layout_manual);
        navigationLayoutManual.setOnNavigationClickListener(new NavigationClickListener() {
            @Override
            public void onNavigationClick(int index) {
                navigationLayoutManual.selectItem(index);
                // Navigation item 1 switches the brush to eraser mode; any other index paints.
                blurView.setManualEraser(index == 1);

            }
        });
        view.findViewById(ResourceIdsGroupOne.btn_close).setOnClickListener(this);// 关闭
        // Initial render with the first effect; it must run after gpuImage and blurView are set up
        // above.
        setBlurEffectFilter(effectFilters.get(0));
    }

    /**
     * Makes the given filter current and renders it asynchronously. The busy indicator goes on,
     * GPUImage applies the filter on the IO executor, and the bitmap is handed to blurView on the
     * UI thread before the indicator goes off. The task reads mCurrentFilter rather than the
     * parameter, so if another call replaces the field before the task starts, the later filter is
     * rendered.
     */
    private void setBlurEffectFilter(final BaseFilter filterIndex) {
        mCurrentFilter = filterIndex;
        mActivity.processing(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                gpuImage.setFilter(mCurrentFilter);
                final Bitmap blurBitmap = gpuImage.getBitmapWithFilterApplied();
                // View changes must happen on the UI thread, hence the hop back from the executor.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blurView.setBlurBitmap(blurBitmap);
                        mActivity.processing(false);
                    }
                });
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_blur;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Cancel and close both leave without saving.
        if (viewId == ResourceIdsGroupOne.btn_cancel || viewId == ResourceIdsGroupOne.btn_close) {// 取消
            onBackPressed();
        } else if (viewId == ResourceIdsGroupOne.btn_confirm) {// 确认
            // If the manual panel is open, confirm only closes it back to the menu and saves
            // nothing.
            if (onBack()) {
                return;
            }
            mActivity.processing(true);
            // blurView is made transparent while the save bitmap is built on the IO executor.
            blurView.setAlpha(0);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap saveBitmap = blurView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            // The activity receives the saved bitmap before the fragment is
                            // popped.
                            mActivity.onBitmapChanged(saveBitmap);
                            onBackPressed();
                        }
                    });

                }
            });
        } else if (viewId == ResourceIdsGroupOne.btn_select_area) {// 是否选中
            boolean selected = view.isSelected();
            // Flips the button's selected state and passes the new value to blurView. It then
            // reapplies eraser mode from the manual navigation's current item, where item 1 means
            // eraser, as in the listener in onBindView.
            view.setSelected(!selected);
            blurView.setBlurSelectArea(!selected);
            blurView.setManualEraser(navigationLayoutManual.getSelectedIndex() == 1);
        } else if (viewId == ResourceIdsGroupOne.btn_reset) {// 模糊的重置
            // Reset sets the slider to the filter's level field. Because setProgress is not a user
            // change, the slider listener won't call onLevelChanged, so it is called here before
            // re-rendering.
            int blurLevel = mCurrentFilter.level;
            blurSeekBar.setProgress(blurLevel);
            mCurrentFilter.onLevelChanged(blurLevel);
            setBlurEffectFilter(mCurrentFilter);
        } else if (viewId == ResourceIdsGroupOne.btn_undo) {// 手绘撤销
            blurView.manualUndo();
        } else if (viewId == ResourceIdsGroupOne.btn_redo) {// 手绘重做
            blurView.manualRedo();
        }
    }

    /**
     * Called by blurView with the sizes of its manual undo and redo stacks. Each button is enabled
     * and fully opaque only when its stack is non-empty; e.g. undoSize 0 gives alpha 0.4 and a
     * disabled button.
     */
    @Override
    public void onStackChanged(int undoSize, int redoSize) {

        btnUndo.setAlpha(undoSize > 0 ? 1f : 0.4f);
        btnUndo.setEnabled(undoSize > 0);

        btnRedo.setAlpha(redoSize > 0 ? 1f : 0.4f);
        btnRedo.setEnabled(redoSize > 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_original) {
            // Press-and-hold comparison: ACTION_DOWN shows the original, and release, cancel or an
            // outside touch switch back to the blurred view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    blurView.setShowOriginal(true);
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    blurView.setShowOriginal(false);
                    v.setPressed(false);
                    break;
            }
            // Returning true for the button keeps the rest of the gesture coming here, which the
            // release branch depends on; touches on other views return false.
            return true;
        }
        return false;
    }

    /**
     * Area-type page. Navigation items 0 and 1 map directly to area types 0 and 1, and any other
     * item selects type 2 and opens the manual brush panel in place of the bottom menu.
     */
    public class AreaTypePager extends BasePager {
        public AreaTypePager(final AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_blur_area_pager, null);
            final NavigationLayout navigationLayout = mContentView.findViewById(ResourceIdsGroupOne.navigation_layout_area);
            navigationLayout.setOnNavigationClickListener(new NavigationClickListener() {
                @Override
                public void onNavigationClick(int index) {
                    navigationLayout.selectItem(index);
                    if (index == 0) {
                        blurView.setAreaType(0);
                    } else if (index == 1) {
                        blurView.setAreaType(1);
                    } else {
                        blurView.setAreaType(2);
                        layoutMenu.setVisibility(View.GONE);
                        groupManualTitle.setVisibility(View.VISIBLE);
                        layoutManual.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public class EffectPager extends BasePager {
        private RecyclerView recyclerView;
        private EffectAdapter adapter;

        public EffectPager(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_blur_effect_pager, null);
            // 8 dp is converted to pixels so the item gaps and margins look the same on every
            // screen density.
            int defaultMargin = DensityUtil.dp2px(activity, 8);
            recyclerView = mContentView.findViewById(ResourceIdsGroupOne.recycler_view);
            recyclerView.addItemDecoration(new SpaceItemDecoration2(defaultMargin, true, false, defaultMargin, defaultMargin));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                    RecyclerView.HORIZONTAL, false));
            adapter = new EffectAdapter();
            recyclerView.setAdapter(adapter);
        }

        /**
         * Lists one thumbnail per entry in effectFilters, in list order.
         */
        public class EffectAdapter extends RecyclerView.Adapter<EffectHolder> {

            @NonNull
            @Override
            public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new EffectHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_blur_effect, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public void onBindViewHolder(@NonNull EffectHolder holder, int position, @NonNull List<Object> payloads) {
                // An empty payload list means a full bind through the two-argument overload. Any
                // payload, such as the "check" sent by refreshChecks, only redraws the selection
                // highlight and skips reloading the thumbnail.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads);
                } else {
                    holder.refreshCheck();
                }
            }

            @Override
            public int getItemCount() {
                return effectFilters.size();
            }

            /**
             * Sends the "check" payload to every item so all highlights are recomputed after the
             * selection changes.
             */
            public void refreshChecks() {
                notifyItemRangeChanged(0, getItemCount(), "check");
            }
        }

        public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private BaseFilter filter;
            private ImageView ivEffect;

            public EffectHolder(@NonNull View itemView) {
                super(itemView);
                ivEffect = itemView.findViewById(ResourceIdsGroupOne.iv_effect);
                itemView.setOnClickListener(this);
            }

            public void bind(int position) {
                filter = effectFilters.get(position);
                ImageLoader.loadResource(mActivity, filter.getThumb(), ivEffect);
                refreshCheck();
            }

            @Override
            public void onClick(View v) {
                // Tapping an effect makes it current and gives it the slider's present level, so
                // the chosen strength carries across effects. It then renders the effect and
                // refreshes every highlight.
                int position = getAdapterPosition();
                mCurrentFilter = effectFilters.get(position);
                mCurrentFilter.onLevelChanged(blurSeekBar.getProgress());
                setBlurEffectFilter(mCurrentFilter);
                adapter.refreshChecks();
            }

            /**
             * The item whose filter equals mCurrentFilter gets the selected foreground drawable,
             * and every other item's foreground is cleared. The cast assumes the item layout's
             * root is a FrameLayout.
             */
            public void refreshCheck() {
                ((FrameLayout) itemView).setForeground(filter.equals(mCurrentFilter) ? ContextCompat.getDrawable(mActivity, DrawableRes.effect_selected_foreground) : null);
            }
        }
    }
}
