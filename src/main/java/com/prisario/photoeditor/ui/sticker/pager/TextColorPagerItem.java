/*
 * Drives the color tab of the text-sticker editor. A radio group picks one of four targets on the
 * current TextSticker: text, background, border or shadow. A horizontal swatch list sets that
 * target's color, and up to two seek bars tune its alpha, corner radius, border width or shadow
 * angle. Swatch data comes from BackgroundColorManager through loadDataInBackgroundThread and
 * onDataLoaded, which fill two lists that initData binds and scrolls to match the sticker. Swatch
 * taps, slider drags and picker sessions (position 1 hands off to the host activity's picker,
 * whose colors return through setPickerColor) edit the sticker and redraw the StickerView. When
 * addOperationStack is set, they also push a StickerOperation with before and after states to
 * OperationManager.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.TextViewIndicator;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.ScreenUtil;
import com.widget.library.DensityUtil;
import com.widget.library.ColorMixer;
import com.welmerix.common.view.radio.RadioCustomGroup;
import com.welmerix.common.view.radio.RadioTextView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;

import radio.CheckableGroup;
import radio.OnCheckedChangeListener;

import app.decoration.SpaceItemDecoration2;

import photo.text.TextSticker;
import photo.text.FontLoader;

import java.util.ArrayList;
import java.util.List;

import edithistory.OperationManager;
import edithistory.StickerOperation;

import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import util.AppUtils;
import app.palette.BackgroundColorManager;
import theme.ThemeColor;

/**
 * Listens to its own tab buttons, all four seek bars and the radio group. Each callback below
 * branches on which radio button is checked, and, where a target has two sliders, on which seek
 * bar fired.
 */
public class TextColorPagerItem extends BasePager implements View.OnClickListener, OnSeekBarChangeListener,
        OnCheckedChangeListener {

    /**
     * Adapter shared by both swatch lists. setEntities only reassigns the list reference, so
     * changes the pager makes to those lists show up after the next notify call.
     */
    public class ColorAdapter2 extends RecyclerView.Adapter<ColorHolder> {

        /**
         * Single border drawable with a 2dp stroke in the theme color and 4dp corners. It is built
         * once and set as the foreground of every item frame that counts as checked.
         */
        private final GradientDrawable selectedBorder;
        private List<ColorEntity> entities;

        public ColorAdapter2() {
            int cornerRadius = DensityUtil.dp2px(mActivity, 4);
            selectedBorder = new GradientDrawable();
            selectedBorder.setStroke(DensityUtil.dp2px(mActivity, 2), ThemeColor.getColor(mActivity, IdRes.recyclerId));
            selectedBorder.setCornerRadius(cornerRadius);
        }

        /**
         * Rebinds every item with the "check" payload, which the three-argument onBindViewHolder
         * routes to refreshCheckState only, so swatch colors are not redrawn when just the
         * selection moves.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * Compares with ColorEntity.equals and returns the first match or -1; every caller in
         * initData clamps -1 to 0, so an unknown color scrolls to the first item.
         */
        public int indexOfEntity(ColorEntity entity) {
            return entities.indexOf(entity);
        }

        /**
         * An empty payload list means a full bind, which the base class forwards to the
         * two-argument overload; "check", the only payload sent here, just recomputes the
         * selection border.
         */
        @Override
        public void onBindViewHolder(@NonNull ColorHolder colorHolder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(colorHolder, position, payloads);
            } else {
                colorHolder.refreshCheckState(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
            holder.bind(position, entities.get(position));
        }

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.colorItem, parent, false));
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setEntities has been called, so the adapter can be attached before
            // any color data exists.
            return entities == null ? 0 : entities.size();
        }

        /**
         * notifyDataSetChanged rebinds all items, so bind and refreshCheckState run again against
         * the new list and the currently checked target.
         */
        public void setEntities(List<ColorEntity> entities) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    /**
     * Every color from the manager, with two placeholder entries inserted at index 0 and 1; shown
     * for the text, background and border targets.
     */
    private final List<ColorEntity> allColorEntities = new ArrayList<>();
    /**
     * Solid colors only, with the same two placeholders in front; shown for the shadow target. Its
     * size also sets where the gradient tab scrolls to and the scroll threshold for tab
     * highlighting.
     */
    private final List<ColorEntity> colorEntities = new ArrayList<>();
    private RadioCustomGroup radioCustomGroup;
    private RecyclerView mColorRv;

    private RadioTextView mTextColorBtn;
    private RadioTextView mBgColorBtn;
    private RadioTextView mBorderColorBtn;
    private RadioTextView mShadowColorBtn;
    private LinearLayout layoutAlphaSeekBar, layoutRadiusSeekBar, layoutBorderSeekBar, layoutAngleSeekBar;
    private CustomSeekBar mAlphaSeekBar, mRadiusSeekBar, mBorderSeekBar, mAngleSeekBar;
    private TextView mTvAlphaSize, mTvRadiusSize, mTvBorderSize, mTvAngleSize;
    private TextViewIndicator btnColor, btnGradient;
    private ColorAdapter2 mColorAdapter;
    /**
     * Pending undo entry opened by onStartTrackingTouch or onColorPickerStart and closed by
     * onStopTrackingTouch or onColorPickerEnd, which capture the after state, push it and reset
     * this to null; both pairs of calls share this one field.
     */
    private StickerOperation operation;
    private LinearLayoutManager linearLayoutManager0;
    /**
     * When false, no edit made in this pane is pushed onto OperationManager, though the sticker is
     * still changed.
     */
    private boolean addOperationStack;
    private StickerView mStickerView;
    private StickerTextMenuView stickerTextMenuView;

    /**
     * initView must run before initData, because initData reads the radio buttons, seek bars and
     * adapter it sets up. If the color data has not arrived yet, the lists are empty and the
     * scroll lands on position 0; onDataLoaded calls initData again once they are filled.
     */
    public TextColorPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        initView();
        initData();
    }

    /**
     * Every view field that the listeners and initData touch is looked up here. loadData is called
     * last, so onDataLoaded and the initData it calls find them all set.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.textColorPager, null);
        radioCustomGroup = mContentView.findViewById(ResourceIdsGroupOne.colorRadioGroup);
        radioCustomGroup.setOnCheckedChangeListener(this);
        mTextColorBtn = mContentView.findViewById(ResourceIdsGroupOne.textColorButton);
        mBgColorBtn = mContentView.findViewById(ResourceIdsGroupOne.bgColorButton);
        mBorderColorBtn = mContentView.findViewById(ResourceIdsGroupOne.borderColorButton);
        mShadowColorBtn = mContentView.findViewById(ResourceIdsGroupOne.shadowColorButton);
        btnColor = mContentView.findViewById(ResourceIdsGroupOne.btnColor);
        btnColor.setOnClickListener(this);
        btnGradient = mContentView.findViewById(ResourceIdsGroupOne.btnGradient);
        btnGradient.setOnClickListener(this);

        int space = DensityUtil.dp2px(mActivity, 16);
        mColorRv = mContentView.findViewById(ResourceIdsGroupOne.colorRecyclerView);
        mColorRv.setHasFixedSize(true);
        mColorRv.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        linearLayoutManager0 = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mColorRv.setLayoutManager(linearLayoutManager0);
        mColorAdapter = new ColorAdapter2();
        mColorRv.setAdapter(mColorAdapter);
        mColorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The tab choice assumes each swatch is 40dp wide. Example, left-to-right at
                // density 3: 22 solid entries give 22*120 = 2640px, and a 1080px screen makes the
                // threshold 2640-540 = 2100. An offset of 2200px then selects the gradient tab,
                // and 2000px the solid tab. Right-to-left uses the size difference of the two
                // lists instead, and the two selected states swap.
                int offset = mColorRv.computeHorizontalScrollOffset();
                int limit = colorEntities.size();
                int mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
                boolean rtl = AppUtils.isLayoutRtl();
                // highlights the solid or the gradient tab depending on which part of the list is visible
                int rtlLimit = rtl ? (allColorEntities.size() - colorEntities.size()) * DensityUtil.dp2px(mActivity, 40) : limit * DensityUtil.dp2px(mActivity, 40);
                if (offset > rtlLimit - mScreenWidth / 2) {
                    btnColor.setSelected(rtl);
                    btnGradient.setSelected(!rtl);
                } else {
                    btnColor.setSelected(!rtl);
                    btnGradient.setSelected(rtl);
                }
            }
        });

        layoutAlphaSeekBar = mContentView.findViewById(ResourceIdsGroupOne.layoutAlphaSeekBar);
        mAlphaSeekBar = mContentView.findViewById(ResourceIdsGroupOne.alphaSeekBar);
        mTvAlphaSize = mContentView.findViewById(ResourceIdsGroupOne.tvAlphaSize);
        // The label gets a state list built from white and gray for the enabled state.
        // setSeekBarEnable enables or disables the label together with its slider, so the label's
        // color follows the slider's state.
        mTvAlphaSize.setTextColor(ColorMixer.createEnabledStateList(Color.WHITE, Color.GRAY));
        mAlphaSeekBar.setOnSeekBarChangeListener(this);
        layoutRadiusSeekBar = mContentView.findViewById(ResourceIdsGroupOne.layoutRadiusSeekBar);
        mRadiusSeekBar = mContentView.findViewById(ResourceIdsGroupOne.radiusSeekBar);
        mTvRadiusSize = mContentView.findViewById(ResourceIdsGroupOne.tvRadiusSize);
        mTvRadiusSize.setTextColor(ColorMixer.createEnabledStateList(Color.WHITE, Color.GRAY));
        mRadiusSeekBar.setOnSeekBarChangeListener(this);

        layoutBorderSeekBar = mContentView.findViewById(ResourceIdsGroupOne.layoutBorderSeekBar);
        mBorderSeekBar = mContentView.findViewById(ResourceIdsGroupOne.borderSeekBar);
        mTvBorderSize = mContentView.findViewById(ResourceIdsGroupOne.tvBorderSize);
        mTvBorderSize.setTextColor(ColorMixer.createEnabledStateList(Color.WHITE, Color.GRAY));
        mBorderSeekBar.setOnSeekBarChangeListener(this);
        layoutAngleSeekBar = mContentView.findViewById(ResourceIdsGroupOne.layoutAngleSeekBar);
        mAngleSeekBar = mContentView.findViewById(ResourceIdsGroupOne.angleSeekBar);
        mTvAngleSize = mContentView.findViewById(ResourceIdsGroupOne.tvAngleSize);
        mTvAngleSize.setTextColor(ColorMixer.createEnabledStateList(Color.WHITE, Color.GRAY));
        mAngleSeekBar.setOnSeekBarChangeListener(this);
        loadData();
    }

    /**
     * Reconfigures the whole pane for the checked radio button: which list is shown, where it
     * scrolls, which seek bars are visible and enabled, and what each slider shows. It does
     * nothing without a current text sticker. Runs on construction, data load, each radio change
     * and refreshData.
     */
    private void initData() {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        if (sticker == null) {
            return;
        }
        final int mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
        // Half the screen width, so scrollToPositionWithOffset puts the selected swatch's leading
        // edge at mid-screen, e.g. 540px on a 1080px screen.
        int offset = mScreenWidth / 2;
        if (mTextColorBtn.isChecked()) { //文字颜色
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setEntities(allColorEntities);
            // The text target scrolls only when isGradientFill holds; otherwise the list keeps its
            // previous position. A set gradient flag, here or in the other targets, scrolls to the
            // picker item at index 1.
            if (sticker.isGradientFill()) {
                if (sticker.isTextGradient()) {
                    linearLayoutManager0.scrollToPositionWithOffset(1, offset);
                } else {
                    ColorEntity colorEntity = sticker.getTextColorValue();
                    int position = Math.max(mColorAdapter.indexOfEntity(colorEntity), 0);
                    linearLayoutManager0.scrollToPositionWithOffset(position, offset);
                }
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.GONE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.GONE);
            // A tap on the none swatch (id and color3 both 0) passes the alpha slider's progress
            // to setTextSize2 and sets the alpha to 0; here the disabled slider shows
            // getTextSizeValue() rather than that zero. The slider stays enabled whenever
            // isGradientFill is false, whatever the color.
            boolean enable = !sticker.getTextColorValue().equals(new ColorEntity(0, 0)) || !sticker.isGradientFill();
            setSeekBarEnable(layoutAlphaSeekBar, enable);
            mAlphaSeekBar.setProgress(enable ? sticker.getTextAlphaValue() : sticker.getTextSizeValue());
        } else if (mBgColorBtn.isChecked()) {
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setEntities(allColorEntities);
            if (sticker.isBgGradient()) {
                linearLayoutManager0.scrollToPositionWithOffset(1, offset);
            } else {
                ColorEntity colorEntity = sticker.getBgColor();
                int position = Math.max(mColorAdapter.indexOfEntity(colorEntity), 0);
                linearLayoutManager0.scrollToPositionWithOffset(position, offset);
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.VISIBLE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.GONE);

            // Same pattern for the background: with no color, the alpha slider is disabled and
            // shows getBgColorRatio(), while the none tap hands the old progress to
            // setBgColorRatio.
            boolean enableAlpha = !sticker.getBgColor().equals(new ColorEntity(0, 0));
            setSeekBarEnable(layoutAlphaSeekBar, enableAlpha);
            mAlphaSeekBar.setProgress(enableAlpha ? sticker.getBgAlphaValue() : sticker.getBgColorRatio());
            // The radius slider needs both a color and a GradientDrawable from getData(), matching
            // the tap handler, which touches the radius only for that drawable type. When
            // disabled, it shows getTextType(); the none tap passes the old radius progress to
            // setTextType.
            boolean enable = !sticker.getBgColor().equals(new ColorEntity(0, 0)) && sticker.getData() instanceof GradientDrawable;
            setSeekBarEnable(layoutRadiusSeekBar, enable);
            mRadiusSeekBar.setProgress(enable ? sticker.getBgRadiusValue() : sticker.getTextType());
        } else if (mBorderColorBtn.isChecked()) {
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setEntities(allColorEntities);
            if (sticker.isBorderGradient()) {
                linearLayoutManager0.scrollToPositionWithOffset(1, offset);
            } else {
                ColorEntity colorEntity = sticker.getBorderColor();
                int position = Math.max(mColorAdapter.indexOfEntity(colorEntity), 0);
                linearLayoutManager0.scrollToPositionWithOffset(position, offset);
            }
            layoutAlphaSeekBar.setVisibility(View.GONE);
            layoutRadiusSeekBar.setVisibility(View.GONE);
            layoutBorderSeekBar.setVisibility(View.VISIBLE);
            layoutAngleSeekBar.setVisibility(View.GONE);
            // The border follows the same rule: disabled with no color, it shows
            // getBorderColorRatio() in place of the width the none tap set to 0.
            boolean enable = !sticker.getBorderColor().equals(new ColorEntity(0, 0));
            setSeekBarEnable(layoutBorderSeekBar, enable);
            mBorderSeekBar.setProgress(enable ? sticker.getBorderWidth() : sticker.getBorderColorRatio());
        } else {
            // The shadow target hides the two tab buttons and shows only colorEntities. Its alpha
            // and angle sliders share one enabled flag, and when disabled they show
            // getSizeLimitValue() and getShadowBlur(), the setters the none tap fed the old
            // progress to.
            btnColor.setVisibility(View.GONE);
            btnGradient.setVisibility(View.GONE);
            mColorAdapter.setEntities(colorEntities);
            if (sticker.isShadowGradient()) {
                linearLayoutManager0.scrollToPositionWithOffset(1, offset);
            } else {
                ColorEntity colorEntity = sticker.getShadowColor();
                int position = Math.max(mColorAdapter.indexOfEntity(colorEntity), 0);
                linearLayoutManager0.scrollToPositionWithOffset(position, offset);
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.GONE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.VISIBLE);
            boolean enable = !sticker.getShadowColor().equals(new ColorEntity(0, 0));
            setSeekBarEnable(layoutAlphaSeekBar, enable);
            mAlphaSeekBar.setProgress(enable ? sticker.getShadowAlpha() : sticker.getSizeLimitValue());
            setSeekBarEnable(layoutAngleSeekBar, enable);
            mAngleSeekBar.setProgress(enable ? sticker.getShadowAngle() : sticker.getShadowBlur());
        }
        refreshRadioState();
    }

    /**
     * The selected state is separate from the group's checked state. It comes from four FontLoader
     * tests on the current sticker and is refreshed after each swatch tap, picker color and slider
     * release, so it reflects the sticker rather than the open tab.
     */
    private void refreshRadioState() {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker == null) {
            return;
        }
        mTextColorBtn.setSelected(FontLoader.hasBackgroundStyle(textSticker));//文字颜色
        mBgColorBtn.setSelected(FontLoader.hasStrokeStyle(textSticker));//背景
        mBorderColorBtn.setSelected(FontLoader.hasOutlineStyle(textSticker));//边框
        mShadowColorBtn.setSelected(FontLoader.hasGlowStyle(textSticker));//阴影
    }

    /**
     * Matches the layout by identity and toggles its seek bar and value label together; a view
     * that is none of the four layouts changes nothing.
     */
    private void setSeekBarEnable(View view, boolean enabled) {
        TextView textView = null;
        if (view == layoutAlphaSeekBar) {
            mAlphaSeekBar.setEnabled(enabled);
            textView = mTvAlphaSize;
        } else if (view == layoutRadiusSeekBar) {
            mRadiusSeekBar.setEnabled(enabled);
            textView = mTvRadiusSize;
        } else if (view == layoutBorderSeekBar) {
            mBorderSeekBar.setEnabled(enabled);
            textView = mTvBorderSize;
        } else if (view == layoutAngleSeekBar) {
            mAngleSeekBar.setEnabled(enabled);
            textView = mTvAngleSize;
        }
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    /**
     * Returns the shared BackgroundColorManager; onDataLoaded ignores this result and fetches the
     * instance again.
     */
    @Override
    public Object loadDataInBackgroundThread(Object obj) {
        return BackgroundColorManager.getInstance(mActivity);
    }

    /**
     * A tap on either tab button first closes an open picker session, committing its undo entry,
     * then jumps the list. The solid tab goes to the start; the gradient tab brings index
     * colorEntities.size() to the leading edge. If colorEntities holds 22 entries (placeholders
     * included), that is the 23rd item of allColorEntities.
     */
    @Override
    public void onClick(View view) {
        onColorPickerEnd();
        if (view.getId() == ResourceIdsGroupOne.btnColor) {
            linearLayoutManager0.scrollToPositionWithOffset(0, 0);
        } else if (view.getId() == ResourceIdsGroupOne.btnGradient) {
            linearLayoutManager0.scrollToPositionWithOffset(colorEntities.size(), 0);
        }
    }

    /**
     * Tells the host activity to end its picker; only the four activity types checked here get the
     * call. Then, with undo on and a sticker present, it captures and pushes the pending
     * operation. Because this runs before each swatch tap, tab tap and radio change, a picker
     * session becomes one undo step ending at the last picked color.
     */
    public void onColorPickerEnd() {
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerEnd();
        }
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() == null) {
                return;
            }
            if (operation != null) {
                operation.captureCurrentState();
                OperationManager.getInstance().push(operation);
                operation = null;
            }
        }
    }

    /**
     * Opens the undo entry before any picker color is applied, then asks the host activity to show
     * its picker. setPickerColor pushes nothing itself. The operation is created even when
     * addOperationStack is false, and onColorPickerEnd then leaves it unpushed.
     */
    public void onColorPickerStart() {
        operation = new StickerOperation(mStickerView.getCurrentTextSticker());
        operation.captureSavedState();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerStart();
        }
    }

    /**
     * Closing the picker before initData commits any picker session to the target it edited before
     * the pane switches to the new target.
     */
    @Override
    public void onCheckedChanged(CheckableGroup checkableGroup, int i) {
        onColorPickerEnd();
        initData();
    }

    /**
     * The passed objects are unused; both lists are cleared and rebuilt from the manager, so
     * repeated loads do not pile up entries, and the manager's colors start at index 2 in either
     * list.
     */
    @Override
    public void onDataLoaded(Object obj, Object extra) {
        // position 0 is the "no color" item, position 1 opens the color picker
        colorEntities.clear();
        colorEntities.addAll(BackgroundColorManager.getInstance(mActivity).getSolidColors());
        colorEntities.add(0, new ColorEntity(0, 0));
        colorEntities.add(1, new ColorEntity(0, 0));

        allColorEntities.clear();
        allColorEntities.addAll(BackgroundColorManager.getInstance(mActivity).getAllColors());
        allColorEntities.add(0, new ColorEntity(0, 0));
        allColorEntities.add(1, new ColorEntity(0, 0));
        // Rebinds the adapter to the refreshed list and scrolls to the sticker's current color for
        // the checked target.
        initData();
    }

    /**
     * Sticker changes happen only when fromUser is true, so the setProgress calls in initData
     * update labels without editing the sticker. The label is always refreshed. For the shadow
     * angle it shows degrees as 360 * progress / 100 in integer math, e.g. progress 25 shows 90
     * and 33 shows 118.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        // The text target has only alpha; background and shadow tell their two sliders apart by
        // seek bar identity; the border has only width.
        if (fromUser && textSticker != null) {
            if (mTextColorBtn.isChecked()) { //文字颜色
                textSticker.setTextAlpha(progress);
            } else if (mBgColorBtn.isChecked()) {
                if (seekBar == mAlphaSeekBar) {
                    textSticker.setBgAlpha(progress);
                } else {
                    textSticker.setBgRadius(progress);
                }
            } else if (mBorderColorBtn.isChecked()) {
                textSticker.setBorderWidth(progress);
            } else if (mShadowColorBtn.isChecked()) {
                if (seekBar == mAlphaSeekBar) {
                    textSticker.setShadowAlphaValue(progress);
                } else {
                    textSticker.setShadowAngle(progress);
                }
            }
            textSticker.refresh();
            mStickerView.invalidate();
        }
        TextView textView;
        int value = progress;
        if (mTextColorBtn.isChecked()) {
            textView = mTvAlphaSize;
        } else if (mBgColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                textView = mTvAlphaSize;
            } else {
                textView = mTvRadiusSize;
            }
        } else if (mBorderColorBtn.isChecked()) {
            textView = mTvBorderSize;
        } else if (mShadowColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                textView = mTvAlphaSize;
            } else {
                value = 360 * progress / 100;
                textView = mTvAngleSize;
            }
        } else {
            // With no radio button checked there is no label to choose, so the method ends before
            // setText.
            return;
        }
        textView.setText(String.valueOf(value));
    }

    /**
     * Opens one undo entry per drag, holding the sticker's state before the first change; the
     * onProgressChanged calls in between edit the sticker without recording anything.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() == null) {
                return;
            }
            operation = new StickerOperation(mStickerView.getCurrentTextSticker());
            operation.captureSavedState();
        }

    }

    /**
     * Closes the drag's entry with the after state and pushes it, so a whole drag is one undo
     * step; if no entry is pending, nothing is pushed. The radio marks are refreshed whether or
     * not undo is on.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (addOperationStack) {
            if (mStickerView.getCurrentTextSticker() == null) {
                return;
            }
            if (operation != null) {
                operation.captureCurrentState();
                OperationManager.getInstance().push(operation);
                operation = null;
            }
        }
        refreshRadioState();
    }

    /**
     * Reruns initData, re-reading the current sticker into the list position and sliders.
     */
    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Applies a color from the host's picker to the checked target. Sliders are re-enabled and
     * their progress written back first, replacing any zero a none tap left in alpha, radius,
     * width or angle. The color goes in as ColorEntity(0, color) with true as second argument,
     * where a swatch tap passes false. No undo entry is pushed here; onColorPickerEnd records the
     * whole session.
     */
    public void setPickerColor(final int color) {
        if (mStickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (mTextColorBtn.isChecked()) { //文字颜色
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textSticker.setTextAlpha(mAlphaSeekBar.getProgress());
            textSticker.setTextColor(new ColorEntity(0, color), true).refresh();
        } else if (mBgColorBtn.isChecked()) {
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textSticker.setBgAlpha(mAlphaSeekBar.getProgress());
            // Radius is written only for a GradientDrawable background, the same rule initData
            // uses to enable that slider.
            if (textSticker.getData() instanceof GradientDrawable) {
                setSeekBarEnable(layoutRadiusSeekBar, true);
                textSticker.setBgRadius(mRadiusSeekBar.getProgress());
            }
            textSticker.setBgColor(new ColorEntity(0, color), true);
        } else if (mBorderColorBtn.isChecked()) {
            setSeekBarEnable(layoutBorderSeekBar, true);
            textSticker.setBorderWidth(mBorderSeekBar.getProgress());
            textSticker.setBorderColor(new ColorEntity(0, color), true);
        } else if (mShadowColorBtn.isChecked()) {
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textSticker.setShadowAlphaValue(mAlphaSeekBar.getProgress());
            setSeekBarEnable(layoutAngleSeekBar, true);
            textSticker.setShadowAngle(mAngleSeekBar.getProgress());
            textSticker.setShadowColor(new ColorEntity(0, color), true);
        }
        mStickerView.invalidate();
        // Refreshes the check marks, so the picker item's border and swatch can show the picked
        // color.
        mColorAdapter.notifyCheckChanged();
        refreshRadioState();
    }

    /**
     * View holder for one swatch. It keeps the bound entity, so taps and check refreshes compare
     * it with the sticker's current colors.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;
        private ColorEntity colorEntity;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIdsGroupOne.colorButton);
            colorGradientButton = itemView.findViewById(ResourceIdsGroupOne.colorGradientButton);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        /**
         * Chooses the look from position and entity. At positions 0 and 1, entities with id and
         * color3 both 0 are the two placeholders, drawn in ColorButton styles 0 and 1. Any other
         * id-0 entity is a solid swatch in style 3 filled with color3; non-zero ids use the
         * gradient button with getColors(). Ends by recomputing the border so a recycled holder
         * drops a stale one.
         */
        public void bind(int position, ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            if (position == 0 && colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (position == 1 && colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else {
                if (colorEntity.getId() == 0) {
                    colorButton.setVisibility(View.VISIBLE);
                    colorGradientButton.setVisibility(View.GONE);
                    colorButton.setStyle(3);
                    colorButton.setColor(colorEntity.getColor3(), false);
                } else {
                    colorButton.setVisibility(View.GONE);
                    colorGradientButton.setVisibility(View.VISIBLE);
                    colorGradientButton.setColors(colorEntity.getColors());
                }
            }
            refreshCheckState(getAdapterPosition());
        }

        /**
         * Snapshots the sticker first, then either opens the picker (position 1) or closes any
         * open picker session, then applies the entity to the checked target. Tapping the color
         * already in place returns before any change or push. Afterwards the after state is
         * captured and pushed when undo is on, and all check and radio marks refresh.
         */
        @Override
        public void onClick(View v) {
            if (mStickerView.getCurrentTextSticker() == null) {
                return;
            }
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            StickerOperation final_operation = new StickerOperation(textSticker);
            final_operation.captureSavedState();
            // For the picker item, the snapshot taken above is dropped, because onColorPickerStart
            // opens its own operation.
            if (getAdapterPosition() == 1) {
                onColorPickerStart();
                return;
            } else {
                onColorPickerEnd();
            }
            if (mTextColorBtn.isChecked()) { //文字颜色
                // For text, the early return also requires isGradientFill and no text gradient,
                // the same conditions under which refreshCheckState marks this swatch checked.
                if (colorEntity.equals(textSticker.getTextColorValue()) && textSticker.isGradientFill() && !textSticker.isTextGradient()) {
                    return;
                }
                // The none swatch locks the alpha slider, passes its progress to setTextSize2 and
                // sets the alpha to 0; any other swatch unlocks it and writes the progress back.
                // With the slider at 80, tapping none gives alpha 0, and tapping a color
                // afterwards restores alpha 80.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textSticker.setTextSize2(mAlphaSeekBar.getProgress());
                    textSticker.setTextAlpha(0);
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textSticker.setTextAlpha(mAlphaSeekBar.getProgress());
                }
                textSticker.setTextColor(colorEntity, false).refresh();
            } else if (mBgColorBtn.isChecked()) {
                if (colorEntity.equals(textSticker.getBgColor()) && !textSticker.isBgGradient()) {
                    return;
                }
                // Same pattern for the background. Alpha goes to setBgColorRatio and is zeroed;
                // for a GradientDrawable background, the radius also goes to setTextType and is
                // zeroed.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textSticker.setBgColorRatio(mAlphaSeekBar.getProgress());
                    textSticker.setBgAlpha(0);
                    if (textSticker.getData() instanceof GradientDrawable) {
                        setSeekBarEnable(layoutRadiusSeekBar, false);
                        textSticker.setTextType(mRadiusSeekBar.getProgress());
                        textSticker.setBgRadius(0);
                    }
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textSticker.setBgAlpha(mAlphaSeekBar.getProgress());
                    if (textSticker.getData() instanceof GradientDrawable) {
                        setSeekBarEnable(layoutRadiusSeekBar, true);
                        textSticker.setBgRadius(mRadiusSeekBar.getProgress());
                    }
                }
                textSticker.setBgColor(colorEntity, false);
            } else if (mBorderColorBtn.isChecked()) {
                if (colorEntity.equals(textSticker.getBorderColor()) && !textSticker.isBorderGradient()) {
                    return;
                }
                // The border width progress goes to setBorderColorRatio before the width is set to
                // 0.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutBorderSeekBar, false);
                    textSticker.setBorderColorRatio(mBorderSeekBar.getProgress());
                    textSticker.setBorderWidth(0);
                } else {
                    setSeekBarEnable(layoutBorderSeekBar, true);
                    textSticker.setBorderWidth(mBorderSeekBar.getProgress());
                }
                textSticker.setBorderColor(colorEntity, false);
            } else if (mShadowColorBtn.isChecked()) {
                if (colorEntity.equals(textSticker.getShadowColor()) && !textSticker.isShadowGradient()) {
                    return;
                }
                // For the shadow, alpha goes to setSizeLimit and angle to setShadowBlur; both are
                // then zeroed and both sliders locked.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textSticker.setSizeLimit(mAlphaSeekBar.getProgress());
                    textSticker.setShadowAlphaValue(0);
                    setSeekBarEnable(layoutAngleSeekBar, false);
                    textSticker.setShadowBlur(mAngleSeekBar.getProgress());
                    textSticker.setShadowAngle(0);
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textSticker.setShadowAlphaValue(mAlphaSeekBar.getProgress());
                    setSeekBarEnable(layoutAngleSeekBar, true);
                    textSticker.setShadowAngle(mAngleSeekBar.getProgress());
                }
                textSticker.setShadowColor(colorEntity, false);
            }
            mStickerView.invalidate();
            // Captured after every setter, so the entry holds the new color and slider values as
            // its after state.
            final_operation.captureCurrentState();
            // The snapshot is built even when undo is off; it is then simply not pushed.
            if (addOperationStack) {
                OperationManager.getInstance().push(final_operation);
            }
            mColorAdapter.notifyCheckChanged();
            refreshRadioState();
        }

        /**
         * Decides whether this item gets the selection border for the checked target. Position 1
         * is checked when the target's gradient flag is set (text also needs isGradientFill); its
         * swatch then shows that color's color3, otherwise plain white. Other positions are
         * checked when the flag is clear and the bound entity equals the sticker's color. With no
         * sticker or no checked radio, nothing is checked.
         */
        public void refreshCheckState(int position) {
            boolean checked = false;
            if (mStickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = mStickerView.getCurrentTextSticker();
                if (mTextColorBtn.isChecked()) { //文字颜色
                    if (position == 1) {
                        checked = textSticker.isTextGradient() && textSticker.isGradientFill();
                        if (!checked) {
                            colorButton.setColor(0xFFFFFFFF, false);
                        } else {
                            colorButton.setColor(textSticker.getTextColorValue().getColor3(), true);
                        }
                    } else {
                        // With isGradientFill false, no swatch in the text list counts as checked,
                        // the picker item included.
                        checked = !textSticker.isTextGradient() && colorEntity.equals(textSticker.getTextColorValue()) && textSticker.isGradientFill();
                    }
                } else if (mBgColorBtn.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isBgGradient();
                        if (!checked) {
                            colorButton.setColor(0xFFFFFFFF, false);
                        } else {
                            colorButton.setColor(textSticker.getBgColor().getColor3(), true);
                        }
                    } else {
                        checked = !textSticker.isBgGradient() && colorEntity.equals(textSticker.getBgColor());
                    }
                } else if (mBorderColorBtn.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isBorderGradient();
                        if (!checked) {
                            colorButton.setColor(0xFFFFFFFF, false);
                        } else {
                            colorButton.setColor(textSticker.getBorderColor().getColor3(), true);
                        }
                    } else {
                        checked = !textSticker.isBorderGradient() && colorEntity.equals(textSticker.getBorderColor());
                    }
                } else if (mShadowColorBtn.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isShadowGradient();
                        if (!checked) {
                            colorButton.setColor(0xFFFFFFFF, false);
                        } else {
                            colorButton.setColor(textSticker.getShadowColor().getColor3(), true);
                        }
                    } else {
                        checked = !textSticker.isShadowGradient() && colorEntity.equals(textSticker.getShadowColor());
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(checked ? mColorAdapter.selectedBorder : null);
        }
    }

}
