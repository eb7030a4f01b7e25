/*
 * Builds the color page of the cutout text editor. A radio row picks one channel of the selected
 * TextSticker (text, background, border or shadow), a horizontal RecyclerView offers palette
 * entries, and up to four sliders tune that channel. initData reads the current sticker from
 * CutoutEditView and reshapes the page for the checked channel. List clicks, picker results and
 * slider drags write back to the sticker, redraw the view and record a TextEditState on
 * UndoManager. Each channel keeps a paired stash value, so a slider keeps its position after the
 * entry with id 0 and color3 0 zeroes the channel.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.TextViewIndicator;
import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.welmerix.common.view.radio.RadioCustomGroup;
import com.welmerix.common.view.radio.RadioTextView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.params.TextSticker;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;
import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import app.support.ColorEditChecker;

import java.util.ArrayList;
import java.util.List;

import radio.CheckableGroup;
import radio.OnCheckedChangeListener;
import app.decoration.SpaceItemDecoration2;
import app.palette.BackgroundColorManager;
import theme.ThemeColor;
import util.AppUtils;

/**
 * Acts as its own listener for tab changes, the two tab buttons and all four sliders. Each
 * callback therefore branches on which radio button is checked and which seek bar fired.
 */
public class CutoutTextColorPagerItem extends BasePager implements View.OnClickListener, OnSeekBarChangeListener, OnCheckedChangeListener {

    private RadioCustomGroup radioCustomGroup;
    private RadioTextView mTextColorBtn;
    private RadioTextView mBgColorBtn;
    private RadioTextView mBorderColorBtn;
    private RadioTextView mShadowColorBtn;
    /**
     * Tabs that jump the list to the color or gradient part; onScrolled keeps their selected state
     * in step with the scroll position.
     */
    private TextViewIndicator btnColor;
    private TextViewIndicator btnGradient;
    private RecyclerView mColorRv;
    private LinearLayoutManager linearLayoutManager;
    private ColorAdapter2 mColorAdapter;
    /**
     * Solid colors from BackgroundColorManager behind two leading ColorEntity(0, 0) entries. Used
     * for the shadow channel, and its size marks the end of the color section in the all-colors
     * list.
     */
    private List<ColorEntity> colorEntities = new ArrayList<>();
    /**
     * All colors behind the same two leading entries; shown for the text, background and border
     * channels.
     */
    private List<ColorEntity> allColorEntities = new ArrayList<>();
    private LinearLayout layoutAlphaSeekBar;
    private LinearLayout layoutRadiusSeekBar;
    private LinearLayout layoutBorderSeekBar;
    private CustomSeekBar mAlphaSeekBar;
    private CustomSeekBar mRadiusSeekBar;
    private CustomSeekBar mBorderSeekBar;
    private TextView mTvAlphaSize;
    private TextView mTvRadiusSize;
    private TextView mTvBorderSize;
    private LinearLayout layoutAngleSeekBar;
    private CustomSeekBar mAngleSeekBar;
    private TextView mTvAngleSize;
    private CutoutTextMenu cutoutTextMenu;


    /**
     * Undo snapshot shared by the slider callbacks and onOperationStart/onOperationEnd. Non-null
     * means a before-state was captured and still awaits its after-state and push.
     */
    private TextEditState operation;
    /**
     * Source of the sticker being edited; every handler re-reads getCurrentTextParams and leaves
     * the sticker alone when it is null.
     */
    private CutoutEditView cutoutEditView;


    /**
     * Switching channel first closes any open color picker, then initData rebuilds the list, tabs
     * and sliders for the newly checked radio button.
     */
    @Override
    public void onCheckedChanged(CheckableGroup group, int checkedId) {
        ((CutoutEditorActivity) mActivity).onColorPickerEnd();
        initData();
    }

    /**
     * initView must run before initData, because initData uses the radio buttons, adapter and
     * sliders that initView looks up. The palette lists are still empty at this point, so the
     * adapter holds an empty list until onDataLoaded calls initData again.
     */
    public CutoutTextColorPagerItem(AppCompatActivity activity, CutoutTextMenu cutoutTextMenu, CutoutEditView cutoutEditView) {
        super(activity);
        this.cutoutTextMenu = cutoutTextMenu;
        this.cutoutEditView = cutoutEditView;
        initView();
        initData();
    }

    /**
     * Brings the page in line with the current sticker and checked tab: picks the list, tab
     * visibility and list position, which slider rows are shown, whether each row is enabled, and
     * what progress each shows.
     */
    private void initData() {
        // With no sticker selected the page keeps its previous state.
        if (cutoutEditView.getCurrentTextParams() == null) {
            return;
        }
        TextSticker textParams = cutoutEditView.getCurrentTextParams();
        // Offset used by every scrollToPositionWithOffset below, so the target item starts at the
        // horizontal middle of the screen, e.g. x = 540 px on a 1080 px wide screen.
        int width = ScreenUtil.getScreenWidth(mActivity) / 2;
        // Exactly one branch runs. The innermost else covers the shadow tab, and it also runs when
        // no tab is checked.
        if (mTextColorBtn.isChecked()) {
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setEntities(allColorEntities);
            // The text channel only repositions the list when the sticker has a text gradient;
            // otherwise the scroll position stays as it was.
            if (textParams.hasTextGradient()) {
                if (textParams.isTextColorFlag()) {
                    // Position 1 is the entry that opens the picker, so a color flagged as set
                    // through the picker centers that entry.
                    linearLayoutManager.scrollToPositionWithOffset(1, width);
                } else {
                    ColorEntity entity = textParams.getTextColor();
                    // indexOfEntity returns -1 when the color is not in the list, and Math.max
                    // turns that into position 0.
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfEntity(entity), 0), width);
                }
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.GONE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.GONE);
            // The slider is disabled only when the text color equals ColorEntity(0, 0) while a
            // text gradient exists. In that case it shows the fill alpha stashed by
            // ColorHolder.onClick instead of the zeroed text alpha.
            boolean hasValue = !textParams.getTextColor().equals(new ColorEntity(0, 0)) || !textParams.hasTextGradient();
            setSeekBarEnable(layoutAlphaSeekBar, hasValue);
            mAlphaSeekBar.setProgress(hasValue ? textParams.getTextAlpha() : textParams.getFillAlpha());
        } else if (mBgColorBtn.isChecked()) {
            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            mColorAdapter.setEntities(allColorEntities);
            if (textParams.isBgColorFlag()) {
                linearLayoutManager.scrollToPositionWithOffset(1, width);
            } else {
                ColorEntity entity = textParams.getBgColor();
                linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfEntity(entity), 0), width);
            }
            layoutAlphaSeekBar.setVisibility(View.VISIBLE);
            layoutRadiusSeekBar.setVisibility(View.VISIBLE);
            layoutBorderSeekBar.setVisibility(View.GONE);
            layoutAngleSeekBar.setVisibility(View.GONE);
            // Background uses the alpha slider, plus the radius slider when the background object
            // is a GradientDrawable and a color is set. Each disabled slider shows its stash value
            // (bgRatio, bgOffsetValue) instead of the live one.
            boolean hasValue = !textParams.getBgColor().equals(new ColorEntity(0, 0));
            setSeekBarEnable(layoutAlphaSeekBar, hasValue);
            mAlphaSeekBar.setProgress(hasValue ? textParams.getBgAlpha() : textParams.getBgRatio());
            boolean hasRadius = !textParams.getBgColor().equals(new ColorEntity(0, 0)) && (textParams.getBackgroundObject() instanceof GradientDrawable);
            setSeekBarEnable(layoutRadiusSeekBar, hasRadius);
            mRadiusSeekBar.setProgress(hasRadius ? textParams.getBgRadiusValue() : textParams.getBgOffsetValue());
        } else {
            if (mBorderColorBtn.isChecked()) {
                btnColor.setVisibility(View.VISIBLE);
                btnGradient.setVisibility(View.VISIBLE);
                mColorAdapter.setEntities(allColorEntities);
                if (textParams.isBorderColorFlag()) {
                    linearLayoutManager.scrollToPositionWithOffset(1, width);
                } else {
                    ColorEntity entity = textParams.getBorderColor();
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfEntity(entity), 0), width);
                }
                layoutAlphaSeekBar.setVisibility(View.GONE);
                layoutRadiusSeekBar.setVisibility(View.GONE);
                layoutBorderSeekBar.setVisibility(View.VISIBLE);
                layoutAngleSeekBar.setVisibility(View.GONE);
                // Border has a single width slider. When the border color equals ColorEntity(0,
                // 0), the slider is disabled and shows the stored border ratio.
                boolean hasBorder = !textParams.getBorderColor().equals(new ColorEntity(0, 0));
                setSeekBarEnable(layoutBorderSeekBar, hasBorder);
                mBorderSeekBar.setProgress(hasBorder ? textParams.getBorderWidth() : textParams.getBorderRatio());
            } else {
                // Shadow hides the color and gradient tabs and lists only solid colors, so the tab
                // jump and the onScrolled boundary matter only for the other three channels.
                btnColor.setVisibility(View.GONE);
                btnGradient.setVisibility(View.GONE);
                mColorAdapter.setEntities(colorEntities);
                if (textParams.isShadowColorFlag()) {
                    linearLayoutManager.scrollToPositionWithOffset(1, width);
                } else {
                    ColorEntity entity = textParams.getShadowColor();
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfEntity(entity), 0), width);
                }
                layoutAlphaSeekBar.setVisibility(View.VISIBLE);
                layoutRadiusSeekBar.setVisibility(View.GONE);
                layoutBorderSeekBar.setVisibility(View.GONE);
                layoutAngleSeekBar.setVisibility(View.VISIBLE);
                // The alpha and angle sliders share one enabled state, both tied to whether a
                // shadow color is set.
                boolean hasValue = !textParams.getShadowColor().equals(new ColorEntity(0, 0));
                setSeekBarEnable(layoutAlphaSeekBar, hasValue);
                mAlphaSeekBar.setProgress(hasValue ? textParams.getShadowAlpha() : textParams.getShadowRatio());
                setSeekBarEnable(layoutAngleSeekBar, hasValue);
                mAngleSeekBar.setProgress(hasValue ? textParams.getShadowAngle() : textParams.getShadowOffsetRatio());
            }
        }
        // Runs last, so the tab badges reflect the sticker after the page is rebuilt.
        refreshRadioState();
    }


    /**
     * Looks up and wires every view of the inflated layout once, then calls BasePager's loadData;
     * the palette lists themselves are filled in onDataLoaded.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResString.layout_cutout_text_color, null);
        radioCustomGroup = mContentView.findViewById(ResId.radio_group);
        radioCustomGroup.setOnCheckedChangeListener(this);
        mTextColorBtn = mContentView.findViewById(ResId.text_color);
        mBgColorBtn = mContentView.findViewById(ResId.bg_color);
        mBorderColorBtn = mContentView.findViewById(ResId.border_color);
        mShadowColorBtn = mContentView.findViewById(ResId.shadow_color);

        btnColor = mContentView.findViewById(ResId.btn_color);
        // Both tabs draw the accent color when selected and indicator_normal otherwise; onScrolled
        // flips their selected state.
        btnColor.setTextColor(ColorMixer.createSelectedStateList(ThemeColor.getColor(mActivity, ResColor.indicator_normal), ThemeColor.getColor(mActivity, ResColor.accent)));
        btnColor.setOnClickListener(this);
        btnGradient = mContentView.findViewById(ResId.btn_gradient);
        btnGradient.setTextColor(ColorMixer.createSelectedStateList(ThemeColor.getColor(mActivity, ResColor.indicator_normal), ThemeColor.getColor(mActivity, ResColor.accent)));
        btnGradient.setOnClickListener(this);
        int space = DensityUtil.dp2px(mActivity, 16f);
        mColorRv = mContentView.findViewById(ResId.color_recycler);
        mColorRv.setHasFixedSize(true);
        mColorRv.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        // Horizontal and not reversed. Under RTL, onScrolled measures the boundary with the
        // all-minus-solid count instead of the solid count.
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mColorRv.setLayoutManager(linearLayoutManager);
        mColorAdapter = new ColorAdapter2();
        mColorRv.setAdapter(mColorAdapter);
        mColorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Select the color or gradient tab depending on which part of the list is scrolled into view
                int scrollX = mColorRv.computeHorizontalScrollOffset();
                // The boundary treats every item as 40 dp wide and subtracts half a screen,
                // because initData centers items. Example at 3x density on a 1080 px screen with
                // 22 entries in colorEntities: 22 * 120 - 540 = 2100 px, so in LTR any offset past
                // 2100 selects the gradient tab.
                int maxScrollX;
                if (AppUtils.isLayoutRtl()) {
                    // Both lists carry the same two leading entries, so the difference is simply
                    // the number of extra entries in the all-colors list.
                    int diff = allColorEntities.size() - colorEntities.size();
                    maxScrollX = diff * DensityUtil.dp2px(mActivity, 40f) - ScreenUtil.getScreenWidth(mActivity) / 2;
                } else {
                    maxScrollX = colorEntities.size() * DensityUtil.dp2px(mActivity, 40f) - ScreenUtil.getScreenWidth(mActivity) / 2;
                }
                // The two tabs always get opposite selected states; RTL swaps which one wins on
                // each side of the boundary.
                if (scrollX > maxScrollX) {
                    btnColor.setSelected(AppUtils.isLayoutRtl());
                    btnGradient.setSelected(!(AppUtils.isLayoutRtl()));
                } else {
                    btnColor.setSelected(!AppUtils.isLayoutRtl());
                    btnGradient.setSelected(AppUtils.isLayoutRtl());
                }
            }
        });

        // Each label uses an enabled-state color list, so setSeekBarEnable greys the label to
        // Color.GRAY together with its slider.
        layoutAlphaSeekBar = mContentView.findViewById(ResId.layout_alpha_seekbar);
        mAlphaSeekBar = mContentView.findViewById(ResId.alpha_seekbar);
        mTvAlphaSize = mContentView.findViewById(ResId.tv_alpha_size);
        mTvAlphaSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.seekbar_text), Color.GRAY));
        mAlphaSeekBar.setOnSeekBarChangeListener(this);
        layoutRadiusSeekBar = mContentView.findViewById(ResId.layout_radius_seekbar);
        mRadiusSeekBar = mContentView.findViewById(ResId.radius_seekbar);
        mTvRadiusSize = mContentView.findViewById(ResId.tv_radius_size);
        mTvRadiusSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.seekbar_text), Color.GRAY));
        mRadiusSeekBar.setOnSeekBarChangeListener(this);
        layoutBorderSeekBar = mContentView.findViewById(ResId.layout_border_seekbar);
        mBorderSeekBar = mContentView.findViewById(ResId.border_seekbar);
        mTvBorderSize = mContentView.findViewById(ResId.tv_border_size);
        mTvBorderSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.seekbar_text), Color.GRAY));
        mBorderSeekBar.setOnSeekBarChangeListener(this);
        layoutAngleSeekBar = mContentView.findViewById(ResId.layout_angle_seekbar);
        mAngleSeekBar = mContentView.findViewById(ResId.angle_seekbar);
        mTvAngleSize = mContentView.findViewById(ResId.tv_angle_size);
        mTvAngleSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.seekbar_text), Color.GRAY));
        mAngleSeekBar.setOnSeekBarChangeListener(this);
        loadData();
    }

    /**
     * A tab's selected state marks a channel that ColorEditChecker reports as changed, independent
     * of which tab is checked. The pairing is text with hasGlowChange, background with
     * hasFillChange, border with hasStrokeChange and shadow with hasShadowChange.
     */
    private void refreshRadioState() {
        if (cutoutEditView.getCurrentTextParams() != null) {
            mTextColorBtn.setSelected(ColorEditChecker.hasGlowChange(cutoutEditView.getCurrentTextParams()));
            mBgColorBtn.setSelected(ColorEditChecker.hasFillChange(cutoutEditView.getCurrentTextParams()));
            mBorderColorBtn.setSelected(ColorEditChecker.hasStrokeChange(cutoutEditView.getCurrentTextParams()));
            mShadowColorBtn.setSelected(ColorEditChecker.hasShadowChange(cutoutEditView.getCurrentTextParams()));
        }
    }


    /**
     * Maps a seek-bar row layout to its slider and size label and toggles both. Any other view
     * returns early, which keeps the null tvSeekBar from being dereferenced.
     */
    private void setSeekBarEnable(View view, boolean enable) {
        TextView tvSeekBar = null;
        if (view == layoutAlphaSeekBar) {
            mAlphaSeekBar.setEnabled(enable);
            tvSeekBar = mTvAlphaSize;
        } else if (view == layoutRadiusSeekBar) {
            mRadiusSeekBar.setEnabled(enable);
            tvSeekBar = mTvRadiusSize;
        } else if (view == layoutBorderSeekBar) {
            mBorderSeekBar.setEnabled(enable);
            tvSeekBar = mTvBorderSize;
        } else if (view == layoutAngleSeekBar) {
            mAngleSeekBar.setEnabled(enable);
            tvSeekBar = mTvAngleSize;
        } else {
            return;
        }
        tvSeekBar.setEnabled(enable);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object data) {
        return BackgroundColorManager.getInstance(mActivity);
    }

    /**
     * Closes the picker, then jumps the list. The color tab goes to position 0 with no offset; the
     * gradient tab goes to index colorEntities.size(), which onScrolled treats as the start of the
     * gradient section.
     */
    @Override
    public void onClick(View v) {
        ((CutoutEditorActivity) mActivity).onColorPickerEnd();
        if (v.getId() == ResId.btn_color) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if (v.getId() == ResId.btn_gradient) {
            linearLayoutManager.scrollToPositionWithOffset(colorEntities.size(), 0);
        }
    }

    @Override
    public void onDataLoaded(Object data, Object loadDataInBackgroundThreadResult) {
        // Each reload clears and rebuilds both lists, then inserts two ColorEntity(0, 0) entries
        // at indices 0 and 1. This shifts every palette color up by two, and ColorHolder.bind and
        // onClick rely on those fixed positions.
        colorEntities.clear();
        colorEntities.addAll(BackgroundColorManager.getInstance(mActivity).getSolidColors());
        colorEntities.add(0, new ColorEntity(0, 0));
        colorEntities.add(1, new ColorEntity(0, 0));
        allColorEntities.clear();
        allColorEntities.addAll(BackgroundColorManager.getInstance(mActivity).getAllColors());
        allColorEntities.add(0, new ColorEntity(0, 0));
        allColorEntities.add(1, new ColorEntity(0, 0));
        // initData then hands the refreshed list to the adapter and repositions it for the checked
        // tab.
        initData();
    }

    /**
     * Closes a snapshot opened by onOperationStart: records the after-state, pushes it to
     * UndoManager and clears the field so the next start can open a new one. Without a pending
     * snapshot or a sticker, nothing is recorded.
     */
    public void onOperationEnd() {
        if (cutoutEditView.getCurrentTextParams() != null && operation != null) {
            operation.captureCurrent();
            UndoManager.getInstance().push(operation);
            operation = null;
        }
    }

    /**
     * Opens a snapshot only when none is pending, so repeated starts keep the earliest
     * before-state.
     */
    public void onOperationStart() {
        if (cutoutEditView.getCurrentTextParams() != null && operation == null) {
            operation = new TextEditState(cutoutEditView.getCurrentTextParams());
            operation.capturePrevious();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextSticker textParams = cutoutEditView.getCurrentTextParams();
        if (fromUser && textParams != null) {
            if (mTextColorBtn.isChecked()) {
                textParams.setTextAlpha(progress);
            } else if (mBgColorBtn.isChecked()) {
                if (seekBar == mAlphaSeekBar) {
                    textParams.setBgAlpha(progress);
                } else {
                    textParams.setBgRadius(progress);
                }
            } else if (mBorderColorBtn.isChecked()) {
                textParams.setBorderWidth(progress);
            } else {
                if (mShadowColorBtn.isChecked()) {
                    if (seekBar == mAlphaSeekBar) {
                        textParams.setShadowAlpha(progress);
                    } else {
                        textParams.setShadowAngleRatio(progress);
                    }
                }
            }
            // refreshLayout recomputes the sticker before invalidate redraws it, so the new value
            // shows during the drag.
            textParams.refreshLayout();
            cutoutEditView.invalidate();
        }
        TextView tvShowSeekBar = null;
        if (mTextColorBtn.isChecked()) {
            tvShowSeekBar = mTvAlphaSize;
        } else if (mBgColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                tvShowSeekBar = mTvAlphaSize;
            } else {
                tvShowSeekBar = mTvRadiusSize;
            }
        } else if (mBorderColorBtn.isChecked()) {
            tvShowSeekBar = mTvBorderSize;
        } else if (mShadowColorBtn.isChecked()) {
            if (seekBar == mAlphaSeekBar) {
                tvShowSeekBar = mTvAlphaSize;
            } else {
                tvShowSeekBar = mTvAngleSize;
                // The angle label turns 0-100 progress into degrees with integer division: 25
                // gives 90, and 33 gives 118.
                progress = progress * 360 / 100;
            }
        } else {
            // With no tab checked, the label is left unchanged.
            return;
        }
        tvShowSeekBar.setText(String.valueOf(progress));
    }

    /**
     * Brackets a change with before and after snapshots and pushes a single undo step; the redraw
     * happens before captureCurrent.
     */
    private void setOperation(TextSticker item, Runnable runnable) {
        TextEditState operation = new TextEditState(item);
        operation.capturePrevious();
        runnable.run();
        cutoutEditView.invalidate();
        operation.captureCurrent();
        UndoManager.getInstance().push(operation);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (cutoutEditView.getCurrentTextParams() != null) {
            operation = new TextEditState(cutoutEditView.getCurrentTextParams());
            operation.capturePrevious();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (cutoutEditView.getCurrentTextParams() != null && operation != null) {
            operation.captureCurrent();
            UndoManager.getInstance().push(operation);
            operation = null;
        }
        refreshRadioState();
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Applies a color from the activity's picker to the checked channel as ColorEntity(0,
     * selectColor), passing true as the second argument where list clicks pass false. Sliders are
     * re-enabled and their current progress written back first, because the entry with id 0 and
     * color3 0 may have disabled them and zeroed the channel. Only the text branch calls
     * refreshLayout, and no undo step is pushed here.
     */
    public void setPickerColor(int selectColor) {
        if (cutoutEditView.getCurrentTextParams() == null) {
            return;
        }
        TextSticker textParams = cutoutEditView.getCurrentTextParams();
        if (mTextColorBtn.isChecked()) {
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textParams.setTextAlpha(mAlphaSeekBar.getProgress());
            textParams.setTextColor(new ColorEntity(0, selectColor), true).refreshLayout();
        } else if (mBgColorBtn.isChecked()) {
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textParams.setBgAlpha(mAlphaSeekBar.getProgress());
            //如果有圆角模式，要重新设置圆角
            if (textParams.getBackgroundObject() instanceof GradientDrawable) {
                setSeekBarEnable(layoutRadiusSeekBar, true);
                textParams.setBgRadius(mRadiusSeekBar.getProgress());
            }
            textParams.setBgColor(new ColorEntity(0, selectColor), true);
        } else if (mBorderColorBtn.isChecked()) {
            setSeekBarEnable(layoutBorderSeekBar, true);
            textParams.setBorderWidth(mBorderSeekBar.getProgress());
            textParams.setBorderColor(new ColorEntity(0, selectColor), true);
        } else if (mShadowColorBtn.isChecked()) {
            setSeekBarEnable(layoutAlphaSeekBar, true);
            textParams.setShadowAlpha(mAlphaSeekBar.getProgress());
            setSeekBarEnable(layoutAngleSeekBar, true);
            textParams.setShadowAngleRatio(mAngleSeekBar.getProgress());
            textParams.setShadowColor(new ColorEntity(0, selectColor), true);
        }
        cutoutEditView.invalidate();
        mColorAdapter.refreshChecked();
        refreshRadioState();
    }

    /**
     * One palette cell holding a solid ColorButton and a ColorGradientButton, only one of them
     * visible; it reads and writes the outer page's state directly.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;
        private ColorGradientButton colorGradientButton;
        private ColorEntity colorEntity;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResId.color_button);
            colorButton.setTheme(1);
            colorGradientButton = itemView.findViewById(ResId.color_gradient_button);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }


        /**
         * Picks the cell form. Positions 0 and 1 holding an entity with id 0 and color3 0 use
         * ColorButton styles 0 and 1. Any other entry with id 0 is drawn as its solid color3, and
         * entries with a non-zero id use the gradient button with getColors.
         */
        public void bind(int p, ColorEntity data) {
            colorEntity = data;
            if (p == 0 && data.getId() == 0 && data.getColor3() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (p == 1 && data.getId() == 0 && data.getColor3() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else if (data.getId() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(3);
                colorButton.setColor(data.getColor3(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(data.getColors());
            }
            // The check state is computed from getAdapterPosition rather than from p.
            refreshCheckState(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            if (cutoutEditView.getCurrentTextParams() == null) {
                return;
            }
            TextSticker textParams = cutoutEditView.getCurrentTextParams();
            // Position 1 opens the color picker
            if (getAdapterPosition() == 1) {
                ((CutoutEditorActivity) mActivity).onColorPickerStart();
                return;
            }
            ((CutoutEditorActivity) mActivity).onColorPickerEnd();
            // The before-state is captured here, but the no-change returns below exit before any
            // push, so nothing is recorded for them.
            TextEditState operation = new TextEditState(textParams);
            operation.capturePrevious();
            if (mTextColorBtn.isChecked()) {
                // For text, a click is ignored only when the same color is already set from the
                // list and a text gradient exists.
                if (colorEntity.equals(textParams.getTextColor())
                        && textParams.hasTextGradient() && !textParams.isTextColorFlag()) {
                    return;//没有变化
                }
                // The entry with id 0 and color3 0 zeroes the channel: the slider is disabled and
                // its progress is kept in the paired stash field (fillAlpha for text), which
                // initData later shows on the disabled slider.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textParams.setFillAlpha(mAlphaSeekBar.getProgress()); // 保存
                    textParams.setTextAlpha(0);
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textParams.setTextAlpha(mAlphaSeekBar.getProgress());
                }
                textParams.setTextColor(colorEntity, false).refreshLayout();

            } else if (mBgColorBtn.isChecked()) {

                if (colorEntity.equals(textParams.getBgColor()) && !textParams.isBgColorFlag()) {
                    return;//没有变化
                }
                // Background zeroes alpha and, for a GradientDrawable background, also the radius;
                // the two are stashed as bgRatio and bgOffset.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textParams.setBgRatio(mAlphaSeekBar.getProgress());
                    textParams.setBgAlpha(0);
                    if (textParams.getBackgroundObject() instanceof GradientDrawable) {
                        setSeekBarEnable(layoutRadiusSeekBar, false);
                        textParams.setBgOffset(mRadiusSeekBar.getProgress());
                        textParams.setBgRadius(0);
                    }
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textParams.setBgAlpha(mAlphaSeekBar.getProgress());
                    if (textParams.getBackgroundObject() instanceof GradientDrawable) {
                        setSeekBarEnable(layoutRadiusSeekBar, true);
                        textParams.setBgRadius(mRadiusSeekBar.getProgress());
                    }
                }
                textParams.setBgColor(colorEntity, false);

            } else if (mBorderColorBtn.isChecked()) {
                if (colorEntity.equals(textParams.getBorderColor()) && !textParams.isBorderColorFlag()) {
                    return;//没有变化
                }

                // Border zeroes the width and stashes the slider progress as borderRatio.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutBorderSeekBar, false);
                    textParams.setBorderRatio(mBorderSeekBar.getProgress());
                    textParams.setBorderWidth(0);
                } else {
                    setSeekBarEnable(layoutBorderSeekBar, true);
                    textParams.setBorderWidth(mBorderSeekBar.getProgress());
                }
                textParams.setBorderColor(colorEntity, false);
            } else if (mShadowColorBtn.isChecked()) {
                if (colorEntity.equals(textParams.getShadowColor()) && !textParams.isShadowColorFlag()) {
                    return;//没有变化
                }

                // Shadow stashes alpha as shadowRatio and angle as shadowOffsetRatio; initData
                // reads these back when the shadow color is unset.
                if (colorEntity.getId() == 0 && colorEntity.getColor3() == 0) {
                    setSeekBarEnable(layoutAlphaSeekBar, false);
                    textParams.setShadowRatio(mAlphaSeekBar.getProgress());
                    textParams.setShadowAlpha(0);
                    setSeekBarEnable(layoutAngleSeekBar, false);
                    textParams.setShadowOffsetRatio(mAngleSeekBar.getProgress());
                    textParams.setShadowAngleRatio(0);
                } else {
                    setSeekBarEnable(layoutAlphaSeekBar, true);
                    textParams.setShadowAlpha(mAlphaSeekBar.getProgress());
                    setSeekBarEnable(layoutAngleSeekBar, true);
                    textParams.setShadowAngleRatio(mAngleSeekBar.getProgress());
                }
                textParams.setShadowColor(colorEntity, false);
            }
            // Redraws before captureCurrent, so the snapshot follows the applied change; the check
            // marks are then rebound through the "check" payload.
            cutoutEditView.invalidate();
            operation.captureCurrent();
            UndoManager.getInstance().push(operation);
            mColorAdapter.refreshChecked();
            refreshRadioState();
        }


        /**
         * Decides whether this cell gets the shared accent border. Position 1 is bordered and
         * filled with the channel's current color3 when its color flag is set, and shown white
         * otherwise. Any other position is bordered when the flag is clear and its entity equals
         * the channel's color; the text channel also requires hasTextGradient. itemView must be a
         * FrameLayout for the final cast.
         */
        public void refreshCheckState(int p) {
            boolean visibility = false;
            if (cutoutEditView.getCurrentTextParams() != null) {
                TextSticker textParams = cutoutEditView.getCurrentTextParams();
                if (mTextColorBtn.isChecked()) {
                    if (p == 1) {
                        if (!textParams.isTextColorFlag() || !textParams.hasTextGradient()) {
                            visibility = false;
                        } else {
                            visibility = true;
                        }
                        if (!visibility) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textParams.getTextColor().getColor3(), true);
                        }
                    } else {
                        if (!textParams.isTextColorFlag() && colorEntity.equals(textParams.getTextColor()) && textParams.hasTextGradient()) {
                            visibility = true;
                        } else {
                            visibility = false;
                        }
                    }

                } else if (mBgColorBtn.isChecked()) {
                    if (p == 1) {
                        if (!textParams.isBgColorFlag()) {
                            visibility = false;
                        } else {
                            visibility = true;
                        }
                        if (!visibility) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textParams.getBgColor().getColor3(), true);
                        }
                    } else {
                        if (!textParams.isBgColorFlag() && colorEntity.equals(textParams.getBgColor())) {
                            visibility = true;
                        } else {
                            visibility = false;
                        }
                    }
                } else if (mBorderColorBtn.isChecked()) {
                    if (p == 1) {
                        if (!textParams.isBorderColorFlag()) {
                            visibility = false;
                        } else {
                            visibility = true;
                        }
                        if (!visibility) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textParams.getBorderColor().getColor3(), true);
                        }
                    } else {
                        if (!textParams.isBorderColorFlag() && colorEntity.equals(textParams.getBorderColor())) {
                            visibility = true;
                        } else {
                            visibility = false;
                        }
                    }

                } else if (mShadowColorBtn.isChecked()) {
                    if (p == 1) {
                        if (!textParams.isShadowColorFlag()) {
                            visibility = false;
                        } else {
                            visibility = true;
                        }
                        if (!visibility) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textParams.getShadowColor().getColor3(), true);
                        }
                    } else {
                        if (!textParams.isShadowColorFlag() && colorEntity.equals(textParams.getShadowColor())) {
                            visibility = true;
                        } else {
                            visibility = false;
                        }
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(visibility ? mColorAdapter.borderDrawable : null);
        }


    }

    public class ColorAdapter2 extends RecyclerView.Adapter {
        /**
         * One drawable instance serves as the foreground of every checked cell.
         */
        public final GradientDrawable borderDrawable;

        public ColorAdapter2() {
            borderDrawable = new GradientDrawable();
            // Despite its name, dp2 holds 4 dp, used as the corner radius beside a 2 dp accent
            // stroke.
            int dp2 = DensityUtil.dp2px(mActivity, 4f);
            borderDrawable.setStroke(DensityUtil.dp2px(mActivity, 2f), ThemeColor.getColor(mActivity, ResColor.accent));
            borderDrawable.setCornerRadius(dp2);
        }

        /**
         * Raw list swapped by setEntities. It is null until the first call: getItemCount reports
         * that as zero, but indexOfEntity needs the list set.
         */
        public List entities;

        @Override
        public int getItemCount() {
            return entities == null ? 0 : entities.size();
        }

        public int indexOfEntity(ColorEntity entity) {
            // indexOf returns the first equal entry or -1; initData clamps -1 to 0.
            return entities.indexOf(entity);
        }

        public void setEntities(List entities) {
            this.entities = entities;
            // Triggers a full rebind, since the new list can differ in both size and content.
            notifyDataSetChanged();
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity).inflate(ResString.item_text_color, parent, false));
        }

        /**
         * Rebinds every item with the "check" payload, so only refreshCheckState runs and bind
         * does not.
         */
        public void refreshChecked() {
            notifyCheckChanged();
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ColorHolder) holder).bind(position, (ColorEntity) entities.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // With no payload, RecyclerView's default forwards to the two-argument
            // onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ((ColorHolder) holder).refreshCheckState(position);
            }
        }
    }
}
