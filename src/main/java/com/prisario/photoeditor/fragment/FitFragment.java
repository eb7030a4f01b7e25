/*
 * Runs the fit editor. The activity's current bitmap is shown in a FitView that is sized to a
 * chosen aspect ratio inside the parent frame, and one bottom panel is swapped in for each
 * navigation item: ratio, background, border, shadow or size. Each panel is built the first time
 * its item is picked and is later brought to front in the shared one-level container. Nested menus
 * live in the two-level and three-level views, and back closes those first. A Palette pass over
 * the bitmap fills the colour list that panels read through getPaletteColors. Apply renders
 * FitView at the export width on the I/O executor and hands the bitmap to the activity on the UI
 * thread.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.ImageLoader;
import app.concurrent.ExecutorPools;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.fit.FitBorderView;
import com.prisario.photoeditor.ui.fit.FitPanel;
import com.prisario.photoeditor.ui.fit.FitPositionView;
import com.prisario.photoeditor.ui.fit.FitRatioPanel;
import com.prisario.photoeditor.ui.fit.FitShadowView;
import com.prisario.photoeditor.ui.fit.FitThreeLevelView;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.seekbar.CustomSeekBar;

import tabs.TabLayoutHelper;

import navigation.NavigationClickListener;

import java.util.ArrayList;
import java.util.List;

import androidx.palette.graphics.Palette;

import bus.AppBus;

public class FitFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, NavigationClickListener, ColorPickerView.ColorPickerListener {
    private Bitmap mCurrentBitmap;
    private FrameLayout layoutParent;
    private FrameLayout layoutTitle;
    private FitView fitView;
    private NavigationLayout navigationLayout;
    private FrameLayout fitOneLevelView;
    private FitTwoLevelView fitTwoLevelView;
    /**
     * Image paths offered as blur backgrounds, with the most recently picked first. It is null
     * until the posted setup in onBindView runs, and that setup seeds it with the activity's
     * current path.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    private PhotoEditorActivity mActivity;
    private RatioEntity currentRatio;
    private ColorPickerView colorPickerView;
    /**
     * Filled asynchronously by the Palette callback. It is cleared and refilled on each generation
     * and may be empty while generation is still running.
     */
    private final List<Integer> paletteColors = new ArrayList<>();
    private FitRatioPanel fitRatioView;
    private FitPanel fitBgView;
    private FitBorderView fitBorderView;
    private FitShadowView fitShadowView;
    private FitPositionView fitPositionView;
    private FitThreeLevelView fitThreeLevelView;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_fit;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Paired with onTouch, which always returns true, so touches landing on the fragment's
        // root are consumed.
        rootView.setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        // Generation is asynchronous, so paletteColors is still empty when the code below runs.
        // Anything built before the callback must be refreshed afterwards.
        Palette.from(mCurrentBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette ts) {
                if (ts != null) {
                    // -1 is the fallback for a missing swatch, so any swatch whose value equals -1
                    // (opaque white) is skipped as well.
                    int vibrantColor = ts.getVibrantColor(-1);
                    int Color_DarkVibrant = ts.getDarkVibrantColor(-1);
                    int Color_LightVibrant = ts.getLightVibrantColor(-1);
                    // This reads the same vibrant swatch as vibrantColor, so when that swatch
                    // exists the list holds its colour twice.
                    int Color_Vibrant = ts.getVibrantColor(-1);
                    int Color_DarkMuted = ts.getDarkMutedColor(-1);
                    int Color_LightMuted = ts.getLightMutedColor(-1);
                    paletteColors.clear();
                    if (vibrantColor != -1)
                        paletteColors.add(vibrantColor);
                    if (Color_DarkVibrant != -1) {
                        paletteColors.add(Color_DarkVibrant);
                    }
                    if (Color_LightVibrant != -1) {
                        paletteColors.add(Color_LightVibrant);
                    }
                    if (Color_Vibrant != -1) {
                        paletteColors.add(Color_Vibrant);
                    }
                    if (Color_DarkMuted != -1) {
                        paletteColors.add(Color_DarkMuted);
                    }
                    if (Color_LightMuted != -1) {
                        paletteColors.add(Color_LightMuted);
                    }

                    // The border panel exists only if its menu has already been opened. Refreshing
                    // it lets a panel built before the palette was ready pick up the new colours.
                    if (fitBorderView != null) {
                        fitBorderView.refreshColors();
                    }
                }
            }
        });
        layoutTitle = (FrameLayout) rootView.findViewById(R.id.titleLayout);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        rootView.findViewById(R.id.btnApply).setOnClickListener(this);
        layoutParent = (FrameLayout) rootView.findViewById(R.id.fitLayout);
        fitView = rootView.findViewById(R.id.fitView);
        colorPickerView = rootView.findViewById(R.id.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);
        navigationLayout = rootView.findViewById(R.id.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigationFit(mActivity, navigationLayout, EditorManager.getInstance().getFitConfig().getFitNavigationItems());
        fitOneLevelView = (FrameLayout) rootView.findViewById(R.id.oneLevelLayout);
        fitTwoLevelView = new FitTwoLevelView((FrameLayout) rootView.findViewById(R.id.camera_two), layoutTitle);
        fitThreeLevelView = new FitThreeLevelView((FrameLayout) rootView.findViewById(R.id.camera_three));
        // Posted so it runs after layout. setRatio divides layoutParent and fitView sizes, which
        // are still zero before the first measure.
        fitView.post(new Runnable() {
            @Override
            public void run() {
                // 默认选择
                RatioEntity fitRatioEntity = RatioEntity.getRatioEntity(mActivity, 6);
                setRatio(fitRatioEntity);
                fitView.setOriginalBitmap(mCurrentBitmap, true);
                mBackgroundBlurPictures = new ArrayList<>();
                mBackgroundBlurPictures.add(mActivity.getCurrentPath());
                // Loads the current image as the default blur background. When it is ready, the
                // blur level is set to 2 and the picture seekbar is moved to match.
                ImageLoader.loadBitmap(mActivity, mBackgroundBlurPictures.get(0), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        fitView.setBlurBg(resource);
                        fitView.setBlurProgress(2);
                        ((CustomSeekBar) getRootView().findViewById(R.id.seekbar_picture)).setProgress(2);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                    }
                });
                fitView.setBlurImagePath(mBackgroundBlurPictures.get(0));
                // Selects the second navigation item when there is more than one, otherwise the
                // first. With items [ratio, background] this gives position 1, whose tag is then
                // dispatched below.
                int defaultPostion = EditorManager.getInstance().getFitConfig().getFitNavigationItems().size() > 1 ? 1 : 0;
                navigationLayout.selectItem(defaultPostion);
                // navigation item tags: 0 ratio, 1 background, 2 border, 3 shadow, 4 size
                int itemId = (int) navigationLayout.getChildAt(defaultPostion).getTag();
                // No panel exists yet, so nothing needs hiding here, unlike onNavigationClick.
                if (itemId == 0) {
                    showRatioMenu();
                } else if (itemId == 1) {
                    showBgMenu(true);
                } else if (itemId == 2) {
                    showBorderMenu(true);
                } else if (itemId == 3) {
                    showShadowMenu();
                } else if (itemId == 4) {
                    showSizeMenu();
                }
            }
        });
    }

    /**
     * Null until the posted setup in onBindView has called setRatio.
     */
    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Builds a new list on each call, wrapping each stored colour with 0 as the first ColorEntity
     * argument. Callers therefore cannot change paletteColors through it.
     */
    public List<ColorEntity> getPaletteColors() {
        List<ColorEntity> list = new ArrayList<>();
        for (int i = 0; i < paletteColors.size(); i++) {
            list.add(new ColorEntity(0, paletteColors.get(i)));
        }
        return list;
    }

    /**
     * Fits a box of the ratio's aspect inside layoutParent, applies the same size to fitView and
     * colorPickerView, and rounds the computed side to the nearest pixel.
     */
    public void setRatio(RatioEntity ratio) {
        this.currentRatio = ratio;
        float entityScale = ratio.getWidth() / ratio.getHeight();
        float viewScale = (float) layoutParent.getWidth() / layoutParent.getHeight();
        // Resizes only when fitView's current aspect differs from the target. An unmeasured
        // fitView with zero height gives NaN or infinity, so the check fails and the resize goes
        // ahead.
        if (entityScale != (float) fitView.getWidth() / fitView.getHeight()) {
            int width, height;
            // A wider target fills the parent's width; otherwise it fills the height. With a
            // 1080x1440 parent (0.75): a 1:1 ratio gives 1080x1080, and a 9:16 ratio (0.5625)
            // gives height 1440 and width (int)(810+0.5) = 810.
            if (entityScale > viewScale) {
                width = layoutParent.getWidth();
                height = (int) (layoutParent.getWidth() / entityScale + 0.5f);
            } else {
                height = layoutParent.getHeight();
                width = (int) (layoutParent.getHeight() * entityScale + 0.5f);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fitView.getLayoutParams();
            params.width = width;
            params.height = height;
            fitView.setLayoutParams(params);
            // The picker gets the same size so that its overlay covers exactly the fit area it
            // samples.
            params = (FrameLayout.LayoutParams) colorPickerView.getLayoutParams();
            params.width = width;
            params.height = height;
            colorPickerView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:
                // Hides the picker first so it is not left over the view while the render runs.
                onColorPickerEnd();
                mActivity.processing(true);
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The export size is the target width. For size 2048 and a 1024x768
                        // fitView, scale is 2 and the output is 2048x1536.
                        int size = AppSettings.getInstance().getExportSize();
                        float scale = (float) size / fitView.getWidth();
                        Bitmap bitmap = fitView.createBitmap(scale, size, (int) (fitView.getHeight() * scale));
                        // The busy state, the bitmap hand-off and closing the fragment all touch
                        // views, so they are posted back to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                mActivity.onBitmapChanged(bitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onColorPicker(int color) {
        // Maps the selected position to its item tag. A picked colour goes to the background panel
        // (tag 1) or the border panel (tag 2); other tags ignore it.
        int itemId = navigationLayout.getSelectedIndex();
        itemId = (int) navigationLayout.getChildAt(itemId).getTag();
        if (itemId == 1) {
            fitBgView.onColorPicked(color);
        } else if (itemId == 2) {
            fitBorderView.applyColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot taken in onColorPickerStart so the picker no longer holds it.
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Samples a capture of fitView, so picked colours match what is currently drawn, including
        // background and border.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(fitView));
        colorPickerView.reset();
    }

    @Override
    public void onNavigationClick(final int position) {
        // Reselecting the current item does nothing, so the panel state and the picker stay as
        // they are.
        if (navigationLayout.getSelectedIndex() == position) {
            return;
        }
        navigationLayout.selectItem(position);
        int itemId = (int) navigationLayout.getChildAt(position).getTag();
        // Only the border and background panels get an explicit show=false, which turns their
        // seekbars off. The ratio, shadow and size panels are simply covered when another panel is
        // brought to front.
        if (itemId == 0) {
            showRatioMenu();
            showBorderMenu(false);
            showBgMenu(false);
        } else if (itemId == 1) {
            showBgMenu(true);
            showBorderMenu(false);
        } else if (itemId == 2) {
            showBorderMenu(true);
            showBgMenu(false);
        } else if (itemId == 3) {
            showShadowMenu();
            showBorderMenu(false);
            showBgMenu(false);
        } else if (itemId == 4) {
            showSizeMenu();
            showBorderMenu(false);
            showBgMenu(false);
        }
        // The colour picker closes on every navigation change, because it routes colours by the
        // newly selected tag.
        onColorPickerEnd();
    }

    /**
     * Built on first use and added to the one-level container; later calls only bring it to front.
     * The shadow and ratio menus follow the same pattern.
     */
    private void showSizeMenu() {
        if (fitPositionView == null) {
            fitPositionView = new FitPositionView(mActivity, fitView);
            fitPositionView.addToLayout(fitOneLevelView);
        } else {
            fitPositionView.bringToFront(fitOneLevelView);
        }
    }

    private void showShadowMenu() {
        if (fitShadowView == null) {
            fitShadowView = new FitShadowView(mActivity, this, fitView, fitThreeLevelView);
            fitShadowView.addToLayout(fitOneLevelView);
        } else {
            fitShadowView.bringToFront(fitOneLevelView);
        }
    }

    /**
     * With show=false and no panel yet built, nothing happens. With an existing panel, only its
     * seekbar visibility changes.
     */
    private void showBorderMenu(boolean show) {
        if (show) {
            if (fitBorderView == null) {
                fitBorderView = new FitBorderView(mActivity, this, fitView, fitThreeLevelView);
                fitBorderView.addTo(fitOneLevelView);
            } else {
                fitBorderView.showIn(fitOneLevelView);
            }
        }
        if (fitBorderView != null) {
            fitBorderView.setSeekbarVisible(show);
        }
    }

    private void showBgMenu(boolean show) {
        if (show) {
            if (fitBgView == null) {
                fitBgView = new FitPanel(mActivity, this, fitTwoLevelView, fitView);
                fitBgView.addToLayout(fitOneLevelView);
            } else {
                fitBgView.bringToFront(fitOneLevelView);
            }
        }
        if (fitBgView != null) {
            fitBgView.updateSeekbar(show);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are seen here. It is
     * null before the posted setup runs.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    private void showRatioMenu() {
        if (fitRatioView == null) {
            fitRatioView = new FitRatioPanel(mActivity, this);
            fitRatioView.addToLayout(fitOneLevelView);
        } else {
            fitRatioView.bringToFront(fitOneLevelView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 34 and 39 refresh the background panel's data. When the result names a group,
        // that group is then opened.
        if (requestCode == 34 || requestCode == 39) {
            if (fitBgView != null) {
                fitBgView.refreshData();
                if (data != null) {
                    String path = data.getStringExtra("key_use_group");
                    if (path != null) {
                        fitBgView.openGroup(path);
                    }
                }
            }
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    fitBgView.onBlurImagePicked(photo.getData(), false);
                }
            }
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    fitBgView.onBlurImagePicked(photo.getData(), true);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; any other host fails this cast.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onDestroy() {
        AppBus.release();
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        // Back closes the innermost open level first (three, then two). Returning false lets the
        // default back handling run.
        if (fitThreeLevelView.dismiss()) {
            return true;
        }
        if (fitTwoLevelView.dismiss()) {
            return true;
        }
        return false;
    }
}
