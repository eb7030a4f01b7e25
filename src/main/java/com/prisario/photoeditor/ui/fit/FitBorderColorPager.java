/*
 * Builds the border color page of the fit editor: a none option, a color picker slot, a palette
 * list and a fixed solid list, plus the fragment's border width seek bar. The border color lives
 * in FitView together with two flags, picker and palette. When neither flag is set, a nonzero
 * color counts as a solid list color and color 0 counts as no border. Every selection path here
 * sets the color and both flags, then refreshes both highlight frames, both adapters and the seek
 * bar, so the page redraws from FitView's state after each one. A picked color is stored through
 * setPickerColor, which turns the picker flag on.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

import app.palette.BackgroundColorManager;
import theme.ThemeColor;
import app.decoration.SpaceItemDecoration2;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

/**
 * @Description: 描边颜色样式
 */
public class FitBorderColorPager extends BasePager implements View.OnClickListener, OnSeekBarChangeListener {
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitBorderView fitBorderView;

    private FrameLayout layoutColorNull;
    private FrameLayout layoutColorPicker;
    private ColorAdapter colorAdapter;
    private ColorAdapter paletteColorAdapter;
    private ColorButton colorNullButton;
    private ColorButton colorPickerButton;
    private List<ColorEntity> paletteColors;
    private RecyclerView rvColor;
    private RecyclerView rvPaletteColor;
    /**
     * Highlight used as the foreground of both the none frame and the picker frame: a 2dp stroke
     * in the theme color with 4dp corners.
     */
    private GradientDrawable selectDrawable;

    private LinearLayout seekBarLayout;
    /**
     * The seek bar and its layout both come from the fragment's root view, not from this page's
     * content, so the visibility set here changes the fragment's layout.
     */
    private CustomSeekBar seekBarBorder;

    public FitBorderColorPager(PhotoEditorActivity mActivity, FitFragment fitFragment, FitView fitView, FitBorderView fitBorderView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitBorderView = fitBorderView;

        selectDrawable = new GradientDrawable();
        int selectCorner = DensityUtil.dp2px(mActivity, 4);
        selectDrawable.setStroke(DensityUtil.dp2px(mActivity, 2), ThemeColor.getColor(mActivity, IdRes.recyclerId));
        selectDrawable.setCornerRadius(selectCorner);
        // initView reads fitView, fitFragment and selectDrawable, so it has to come after they are
        // assigned.
        initView();
    }

    private void refreshColorNull() {
        // Any picker or palette color, or any nonzero solid color, clears the none highlight. For
        // example, solid red with both flags false has color != 0, so the frame loses its
        // foreground.
        if (fitView.isPickerBorderColor() || fitView.isPaletteBorderColor() || fitView.getBorderColor() != 0) {
            layoutColorNull.setForeground(null);
        } else {
            layoutColorNull.setForeground(selectDrawable);
        }
    }

    private void refreshColorPicker() {
        if (fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            // The picker button shows the current border color only while the picker owns it;
            // otherwise it is reset to 0 with false as the second argument.
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(0, false);
        }
    }

    private void setColorNull() {
        fitView.setBorderColor(0);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        // Each selection path on this page ends a running color pick, except setPickerColor, which
        // handles the picker's own result.
        fitFragment.onColorPickerEnd();
        showSeekbar(false);
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.notifyCheckChanged();
        paletteColorAdapter.notifyCheckChanged();
    }

    @Override
    public void attachToParent(ViewGroup container) {
        super.attachToParent(container);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.fitBorderColorLayout, null);
        layoutColorNull = mContentView.findViewById(ResourceIdsGroupOne.layoutColorNull);
        layoutColorPicker = mContentView.findViewById(ResourceIdsGroupOne.layoutColorPicker);
        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);

        colorNullButton = mContentView.findViewById(ResourceIdsGroupOne.colorNullButton);
        colorNullButton.setStyle(0);
        colorPickerButton = mContentView.findViewById(ResourceIdsGroupOne.colorPickerButton);
        colorPickerButton.setStyle(1);

        rvPaletteColor = mContentView.findViewById(ResourceIdsGroupOne.rvPaletteColor);
        rvColor = mContentView.findViewById(ResourceIdsGroupOne.rvColor);

        seekBarLayout = fitFragment.getRootView().findViewById(ResourceIdsGroupOne.seekBarLayout);
        seekBarBorder = fitFragment.getRootView().findViewById(ResourceIdsGroupOne.seekBarBorder);
        // The listener is set before setProgress, but onProgressChanged ignores changes that are
        // not from the user, so seeding the bar from FitView does not write the width back.
        seekBarBorder.setOnSeekBarChangeListener(this);
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(true);
                fitFragment.onColorPickerEnd();
                showSeekbar(true);
                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.notifyCheckChanged();
                colorAdapter.notifyCheckChanged();
            }

            // Reports the border color only when the palette owns it and Color.TRANSPARENT
            // otherwise. Together with the solid list's rule, at most one of the two lists reports
            // a real selection at a time.
            @Override
            public int getSelectedColor() {
                if (fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                }
                return Color.TRANSPARENT;
            }
        });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        int margin = DensityUtil.dp2px(mActivity, 8);
        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        // The spacing values are 0, then 8dp and 16dp; at a density of 2.0 that is 16px and 32px.
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, margin, margin * 2));
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, BackgroundColorManager.getInstance(mActivity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(false);
                fitFragment.onColorPickerEnd();
                showSeekbar(true);
                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.notifyCheckChanged();
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // The solid list owns the color only when neither flag is set, which also covers
                // the none state, where it reports 0.
                if (!fitView.isPickerBorderColor() && !fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                }
                return Color.TRANSPARENT;
            }
        });
        rvColor.setAdapter(colorAdapter);

        refreshColorNull();
        refreshColorPicker();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.layoutColorNull) {
            setColorNull();
            refreshColorNull();
        } else if (id == ResourceIdsGroupOne.layoutColorPicker) {
            // This only starts the pick; setPickerColor is where a picked color gets stored with
            // the picker flag.
            fitFragment.onColorPickerStart();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out calls to setProgress made in code, such as the first one in
        // initView, so only drags change the border width.
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // animStart(true) on touch and animStart(false) on release bracket each drag of the bar.
        seekBarBorder.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(false);
    }

    public void refreshPaletteColors() {
        paletteColors = fitFragment.getPaletteColors();
        // Only the list contents change. The palette flag and the border color in FitView stay as
        // they are, so a palette color that is set stays set even if the new list no longer
        // contains it.
        paletteColorAdapter.setColors(paletteColors);
    }

    /**
     * Stores a picked color as the border with the picker flag on and the palette flag off, then
     * refreshes the page like the list taps do, without calling onColorPickerEnd.
     */
    public void setPickerColor(int color) {
        fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);
        showSeekbar(true);
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.notifyCheckChanged();
        paletteColorAdapter.notifyCheckChanged();
    }

    public void showSeekbar(boolean show) {
        // The seek bar shows only when show is true, the border type is 1 and a color is set. For
        // example, showSeekbar(true) with type 1 and color 0xFFFF0000 shows it, while the same
        // call with color 0 or type 0 hides it.
        if (!show || fitView.getBorderType() != 1 || fitView.getBorderColor() == 0) {
            seekBarLayout.setVisibility(View.GONE);
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
