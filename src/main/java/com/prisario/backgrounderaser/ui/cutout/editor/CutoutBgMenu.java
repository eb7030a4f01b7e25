/*
 * Builds the background-editing panel for the cutout editor: a tabbed pager whose first page
 * offers colors and whose remaining pages each show one picture category. The panel drives a
 * shared CutoutEditView, which its image loading, color picking and removal button all update.
 * show() snapshots the view's background settings and opens an undo batch, and hide() compares
 * against that snapshot, pushing one undo state only when something changed before closing the
 * batch, so the two must be called in that order. A custom picture path is decoded off the main
 * thread, applied on the main thread, then handed to a crop screen.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.fragment.CropBgFragment;
import com.prisario.backgrounderaser.fragment.pager.CutoutBgColorFragment;
import com.prisario.backgrounderaser.fragment.pager.CutoutBgImagePagerFragment;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import app.concurrent.ExecutorPools;
import photoeditor.config.ConfigRegistry;
import res.R;
import app.support.TemplateTitleResolver;
import theme.ThemeColor;
import app.editor.state.CropState;
import app.editor.state.UndoManager;
import tabs.TabLayoutHelper;

import java.util.concurrent.ExecutionException;

/**
 * Menu panel that shows over the editor and hides the action bar while open.
 */
public class CutoutBgMenu extends MenuView implements View.OnClickListener {

    /**
     * Each entry is both the category handed to a picture page and the key for its tab label;
     * entry i sits at pager position i + 1 because position 0 is the color page.
     */
    private String[] titles = {
            "Landscape", "Life", "Season", "Romantic", "Christmas",
            "New Year", "Flash", "Wall", "Gradient", "Building", "Magazine", "Bokeh", "Car",
            "Pattern", "Sky", "Flower"};
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private CutoutEditorActivity mActivity;
    private CutoutEditView cutoutEditView;
    private String customImagePath;

    /**
     * Decodes customImagePath on the IO pool, applies it as the view's background, then opens the
     * crop screen on the view's crop info; call after the path field is set.
     */
    public void setCustomImagePath() {
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks until decoding ends, which is why this runs on the IO
                    // executor; override(720, 720) bounds the decoded size.
                    Bitmap bitmap = Glide.with(mActivity)
                            .asBitmap()
                            .load(customImagePath)
                            .override(720, 720)
                            .submit()
                            .get();
                    // The view update and fragment start touch UI objects, so they are posted back
                    // to the main thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cutoutEditView.setCustomImageBg(bitmap, customImagePath);
                            mActivity.startFragment(
                                    CropBgFragment.create(cutoutEditView.getCropInfo()));
                        }
                    });
                } catch (ExecutionException | InterruptedException e) {
                    // On a failed or interrupted load only the trace is printed: the background
                    // stays as it was and no crop screen opens.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Background settings captured in show(), used by hide() as the undo backup.
     */
    private CropState.CropSnapshot lastBgParams;

    /**
     * Fields are assigned before initView() because its adapters and tab setup read mActivity.
     */
    public CutoutBgMenu(CutoutEditorActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        mActivity = activity;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    public String getCustomImagePath() {
        return customImagePath;
    }

    /**
     * Stores the path first, since the no-argument overload loads whatever the field holds.
     */
    public void setCustomImagePath(String customImagePath) {
        this.customImagePath = customImagePath;
        setCustomImagePath();
    }

    /**
     * Leaves background-edit mode and records at most one undo step for the whole session between
     * show() and hide().
     */
    @Override
    public void hide() {
        cutoutEditView.editBg = false;
        cutoutEditView.invalidate();
        CropState.CropSnapshot bgParams = cutoutEditView.getBgParams();
        // Unchanged settings push nothing, so opening and closing the panel without edits leaves
        // the undo stack as it was.
        if (!bgParams.equals(lastBgParams)) {
            CropState state = new CropState();
            state.setBackup(lastBgParams);
            state.setCurrent(bgParams);
            UndoManager.getInstance().push(state);
        }
        // Closes the batch opened in show(), on both the changed and unchanged paths.
        UndoManager.getInstance().setBatching(false);
    }

    public void initView() {
        view.findViewById(R.id.iv_remove_custom_image_bg).setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.background_tab_layout);
        viewPager = (ViewPager2) view.findViewById(R.id.background_view_pager);
        // One page per title plus the leading color page: 16 titles give 17 pages.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                return titles.length + 1;
            }

            @Override
            public Fragment createFragment(int position) {
                // Position 0 is colors; any other position p shows titles[p - 1], e.g. position 3
                // shows "Season".
                if (position == 0) {
                    return new CutoutBgColorFragment();
                }
                return CutoutBgImagePagerFragment.create(titles[position - 1]);
            }
        });
        // Tab labels follow the same offset as the pages: tab 0 uses a string resource, tab p
        // resolves titles[p - 1] to a display title.
        new ViewPagerTabHelper(tabLayout, viewPager,
                new ViewPagerTabHelper.TabConfigurator() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        View bgView = LayoutInflater.from(mActivity)
                                .inflate(R.layout.item_background_title_layout, tab.view, false);
                        TextView textView = bgView.findViewById(R.id.background_title_name);
                        textView.setTextColor(ColorMixer.createSelectedStateList(
                                ThemeColor.getColor(mActivity, R.color.theme_text_color),
                                ThemeColor.getColor(mActivity, R.color.tab_text_normal)));
                        if (position == 0) {
                            textView.setText(R.string.available);
                        } else {
                            textView.setText(TemplateTitleResolver.resolveTitle(mActivity,
                                    titles[position - 1]));
                        }
                        tab.setCustomView(bgView);
                    }
                }).attach();
        // Indicator sized from 60 dp and 2 dp converted to pixels for the current screen density.
        tabLayout.setSelectedTabIndicator(
                new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60.0f),
                        DensityUtil.dp2px(mActivity, 2.0f)));
        TabLayoutHelper.setup(tabLayout);

        // Switching pages ends any color picking started on another page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                mActivity.onColorPickerEnd();
            }
        });
        // The picture pages list the background config's groups and refill on its update event, as
        // the other background panels do.
        ConfigRegistry.loadBackgroundConfig();
    }

    @Override
    public int getHeight() {
        // Panel height fixed at 300 dp in pixels.
        return DensityUtil.dp2px(mActivity, 300.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cutout_bg_menu;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean isHideActionBar() {
        return true;
    }

    /**
     * Only the remove-custom-image button registers this listener; it ends color picking and asks
     * the activity to hide the menu.
     */
    @Override
    public void onClick(View v) {
        mActivity.onColorPickerEnd();
        mActivity.hideMenu();
    }

    public void setPickerColor(int color) {
        cutoutEditView.setColorBg(color, true);
    }

    /**
     * Begins the undo batch and takes the snapshot that hide() compares against, then redraws the
     * view in background-edit mode.
     */
    @Override
    public void show() {
        UndoManager.getInstance().setBatching(true);
        lastBgParams = cutoutEditView.getBgParams();
        cutoutEditView.editBg = true;
        cutoutEditView.invalidate();
    }
}
