/*
 * Builds a panel of text style controls for the text sticker currently selected in the cutout
 * editor, and keeps the controls and the sticker in step in both directions. initView inflates the
 * layout, finds every control, wires click and slider listeners and applies theme colors. initData
 * then reads the current TextSticker and sets each button's selected state, each slider's progress
 * and each value label. Button clicks build a Runnable that setOperation wraps in a TextEditState
 * snapshot and pushes onto UndoManager. Slider drags take the snapshot at touch start, apply the
 * value on every progress change and push at touch stop, all through the one shared operation
 * field.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import app.editor.params.TextSticker;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.base.BasePager;
import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;


import app.res2.ResColor;
import app.res2.ResId;
import res.ResLayout;

import theme.ThemeColor;
import com.widget.library.DrawableUtil;

/**
 * Acts as the click listener for all eleven toggle buttons, so onClick tells them apart by view id
 * rather than having one listener per button.
 */
public class CutoutTextStylePagerItem extends BasePager implements View.OnClickListener {

    /**
     * Undo snapshot being built, set when a drag starts or a click is handled and reset to null
     * once pushed to UndoManager; the five sliders and setOperation share it, so only one edit can
     * be pending at a time.
     */
    private TextEditState operation;
    /**
     * Owner of the sticker being styled; getCurrentTextParams can return null when no text is
     * selected, and every handler checks for that before touching the sticker.
     */
    private CutoutEditView cutoutEditView;
    /**
     * Each button shows its state through setSelected, which the shared tint list in initView
     * turns into an icon color, so these selected flags are the only visible record of the current
     * choice.
     */
    private ImageView mTextFormatDefault, mTextFormatAA, mTextFormatAa, mTextFormataa, mTextAlignmentLeft, mTextAlignmentCenter, mTextAlignmentRight,
            mTextUnderline, mTextStrikeThru, mTextBold, mTextItalic;

    /**
     * Slider progress equals the sticker value, except the curve slider, whose progress is the
     * layout mode shifted up by 50.
     */
    private CustomSeekBar shadowSeekBar, shadowDegreeSeekBar, wordSpacingSeekBar, lineSpacingSeekBar, curveSeekBar;
    private TextView tvShadowSize, tvShadowDegreeSize, tvWordSpacingSize, tvLineSpacingSize, tvCurveSize;


    /**
     * initView has to run before initData, because initData writes to the views that initView
     * looks up and would fail on null fields otherwise.
     */
    public CutoutTextStylePagerItem(AppCompatActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        this.cutoutEditView = cutoutEditView;
        initView();
        initData();
    }

    /**
     * Copies the current sticker's settings into the controls; with no sticker selected it does
     * nothing, so the controls keep whatever they last showed.
     */
    private void initData() {
        if (cutoutEditView.getCurrentTextParams() != null) {
            TextSticker sticker = cutoutEditView.getCurrentTextParams();
            // case modes: 0 = default, 1 = AA, 2 = aa, 3 = Aa
            switch (sticker.getCaseMode()) {
                // A case mode outside 0 to 3 matches no branch, leaving all four format buttons as
                // they were.
                case 1:
                    mTextFormatDefault.setSelected(false);
                    mTextFormatAA.setSelected(true);
                    mTextFormatAa.setSelected(false);
                    mTextFormataa.setSelected(false);
                    break;
                case 3:
                    mTextFormatDefault.setSelected(false);
                    mTextFormatAA.setSelected(false);
                    mTextFormatAa.setSelected(true);
                    mTextFormataa.setSelected(false);
                    break;
                case 2:
                    mTextFormatDefault.setSelected(false);
                    mTextFormatAA.setSelected(false);
                    mTextFormatAa.setSelected(false);
                    mTextFormataa.setSelected(true);
                    break;
                case 0:
                    mTextFormatDefault.setSelected(true);
                    mTextFormatAA.setSelected(false);
                    mTextFormatAa.setSelected(false);
                    mTextFormataa.setSelected(false);
                    break;
            }
            // Only these three alignments are mapped; any other value leaves the three alignment
            // buttons unchanged.
            Layout.Alignment alignment = sticker.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                mTextAlignmentLeft.setSelected(true);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(true);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(true);
            }
            // Each style button mirrors one boolean flag directly, so these four can be on in any
            // combination, unlike the format and alignment groups.
            mTextUnderline.setSelected(sticker.isUnderline());
            mTextStrikeThru.setSelected(sticker.isStrikeThru());
            mTextBold.setSelected(sticker.isFakeBold());
            mTextItalic.setSelected(sticker.isItalic());

            // Value labels show the raw number, turned into text by concatenating it with an empty
            // string.
            shadowSeekBar.setProgress(sticker.getShadowDistance());
            tvShadowSize.setText(sticker.getShadowDistance() + "");

            shadowDegreeSeekBar.setProgress(sticker.getShadowRadius());
            tvShadowDegreeSize.setText(sticker.getShadowRadius() + "");

            wordSpacingSeekBar.setProgress(sticker.getLetterSpacing());
            tvWordSpacingSize.setText(sticker.getLetterSpacing() + "");

            lineSpacingSeekBar.setProgress(sticker.getLineSpacing());
            tvLineSpacingSize.setText(sticker.getLineSpacing() + "");

            // Curve values can be negative, so the slider stores them shifted by 50: a layout mode
            // of -20 becomes progress 30 and a mode of 0 sits at progress 50, while the label
            // shows the unshifted -20 or 0.
            curveSeekBar.setProgress(sticker.getLayoutMode() + 50);
            tvCurveSize.setText(sticker.getLayoutMode() + "");

            // Shadow sliders and labels are disabled while the shadow alpha is 0, so distance and
            // radius can only be changed once a shadow is visible.
            boolean enable = sticker.getShadowAlpha() != 0;
            //阴影
            shadowSeekBar.setEnabled(enable);
            tvShadowSize.setEnabled(enable);
            //阴影程度
            shadowDegreeSeekBar.setEnabled(enable);
            tvShadowDegreeSize.setEnabled(enable);
            //设置弧度
            enable = sticker.getBackgroundObject() instanceof GradientDrawable;
            // Curve control is enabled only when the sticker's background object is a
            // GradientDrawable; for any other background, or none, it stays disabled.
            curveSeekBar.setEnabled(enable);
            tvCurveSize.setEnabled(enable);
        }

    }

    private void initView() {
        // Inflated without a parent; the view is added to a container later through
        // attachToParent.
        mContentView = mActivity.getLayoutInflater().inflate(ResLayout.LAYOUT_CUTOUT_TEXT_STYLE, null);
        //文字格式
        mTextFormatDefault = mContentView.findViewById(ResId.TEXT_FORMAT_DEFAULT);
        mTextFormatAA = mContentView.findViewById(ResId.TEXT_FORMAT_AA);
        mTextFormatAa = mContentView.findViewById(ResId.TEXT_FORMAT_Aa);
        mTextFormataa = mContentView.findViewById(ResId.TEXT_FORMAT_aa);
        mTextFormatDefault.setOnClickListener(this);
        mTextFormatAA.setOnClickListener(this);
        mTextFormatAa.setOnClickListener(this);
        mTextFormataa.setOnClickListener(this);
        //文字对齐
        mTextAlignmentLeft = mContentView.findViewById(ResId.TEXT_ALIGN_LEFT);
        mTextAlignmentCenter = mContentView.findViewById(ResId.TEXT_ALIGN_CENTER);
        mTextAlignmentRight = mContentView.findViewById(ResId.TEXT_ALIGN_RIGHT);
        mTextAlignmentLeft.setOnClickListener(this);
        mTextAlignmentCenter.setOnClickListener(this);
        mTextAlignmentRight.setOnClickListener(this);

        //文字样式
        mTextUnderline = mContentView.findViewById(ResId.TEXT_UNDERLINE);
        mTextStrikeThru = mContentView.findViewById(ResId.TEXT_STRIKE_THRU);
        mTextBold = mContentView.findViewById(ResId.TEXT_BOLD);
        mTextItalic = mContentView.findViewById(ResId.TEXT_ITALIC);
        mTextUnderline.setOnClickListener(this);
        mTextStrikeThru.setOnClickListener(this);
        mTextBold.setOnClickListener(this);
        mTextItalic.setOnClickListener(this);


        //滑动条控件
        shadowSeekBar = mContentView.findViewById(ResId.SHADOW_SEEKBAR);
        shadowDegreeSeekBar = mContentView.findViewById(ResId.SHADOW_DEGREE_SEEKBAR);
        wordSpacingSeekBar = mContentView.findViewById(ResId.WORD_SPACING_SEEKBAR);
        lineSpacingSeekBar = mContentView.findViewById(ResId.LINE_SPACING_SEEKBAR);
        curveSeekBar = mContentView.findViewById(ResId.CURVE_SEEKBAR);
        //提示文本
        tvShadowSize = mContentView.findViewById(ResId.SHADOW_SIZE_TEXT);
        tvShadowDegreeSize = mContentView.findViewById(ResId.SHADOW_DEGREE_TEXT);
        tvWordSpacingSize = mContentView.findViewById(ResId.WORD_SPACING_TEXT);
        tvLineSpacingSize = mContentView.findViewById(ResId.LINE_SPACING_TEXT);
        tvCurveSize = mContentView.findViewById(ResId.CURVE_TEXT);


        tvShadowSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.COLOR_ACCENT), Color.GRAY));
        tvShadowDegreeSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.COLOR_ACCENT), Color.GRAY));
        tvCurveSize.setTextColor(ColorMixer.createEnabledStateList(ThemeColor.getColor(mActivity, ResColor.COLOR_ACCENT), Color.GRAY));

        // Each progress step writes the distance, rebuilds the sticker layout and redraws the
        // editor; the label is updated even when no sticker is selected.
        shadowSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setShadowDistance(progress).refreshLayout();
                    cutoutEditView.invalidate();
                }
                tvShadowSize.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Snapshot of the state before the first change of this drag, so undo can return
                // to it.
                if (cutoutEditView.getCurrentTextParams() != null) {
                    operation = new TextEditState(cutoutEditView.getCurrentTextParams());
                    operation.capturePrevious();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Records the final state and pushes one undo entry for the whole drag instead of
                // one per progress step; the null check skips the push when no snapshot was taken
                // at touch start, for example because no sticker was selected then.
                if (cutoutEditView.getCurrentTextParams() != null && operation != null) {
                    operation.captureCurrent();
                    UndoManager.getInstance().push(operation);
                    operation = null;
                }
            }
        });

        // Shadow radius is applied with only a redraw, without calling refreshLayout as the other
        // sliders do.
        shadowDegreeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setShadowRadius(progress);
                    cutoutEditView.invalidate();
                }
                tvShadowDegreeSize.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Same drag-level undo handling as the shadow distance slider, reusing the shared
                // operation field.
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
            }
        });

        // Letter spacing changes text width, so the layout is rebuilt before the redraw.
        wordSpacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setLetterSpacing(progress).refreshLayout();
                    cutoutEditView.invalidate();
                }
                tvWordSpacingSize.setText(progress + "");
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
            }
        });

        // Line spacing changes the text height, so the layout is rebuilt before the redraw as
        // well.
        lineSpacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setLineSpacing(progress).refreshLayout();
                    cutoutEditView.invalidate();
                }
                tvLineSpacingSize.setText(progress + "");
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
            }
        });

        // Reverses the shift of 50 used in initData: progress 80 gives layout mode 30, progress 0
        // gives -50.
        curveSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cutoutEditView.getCurrentTextParams() != null) {
                    cutoutEditView.getCurrentTextParams().setLayoutMode(progress - 50).refreshLayout();
                    cutoutEditView.invalidate();
                }
                // Label shows the shifted-back value, matching what initData writes, not the raw
                // progress.
                tvCurveSize.setText((progress - 50) + "");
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
            }
        });


        // Rounded near-white backgrounds with a 20 dp corner radius behind the format, alignment
        // and style button groups.
        mContentView.findViewById(ResId.BG_TEXT_FORMAT).setBackground(DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 20f), 0xfffefefe));
        mContentView.findViewById(ResId.BG_TEXT_ALIGN).setBackground(DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 20f), 0xfffefefe));
        mContentView.findViewById(ResId.BG_TEXT_STYLE).setBackground(DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 20f), 0xfffefefe));

        //seekbar
        TextView labChadow = mContentView.findViewById(ResId.LABEL_SHADOW);
        // Each slider row gets theme colors: label and value text in COLOR_TEXT, slider track area
        // in COLOR_BACKGROUND.
        labChadow.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));
        shadowSeekBar.setBackgroundColor(ThemeColor.getColor(mActivity, ResColor.COLOR_BACKGROUND));
        tvShadowSize.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));

        TextView labShadowDegree = mContentView.findViewById(ResId.LABEL_SHADOW_DEGREE);
        labShadowDegree.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));
        shadowDegreeSeekBar.setBackgroundColor(ThemeColor.getColor(mActivity, ResColor.COLOR_BACKGROUND));
        tvShadowDegreeSize.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));

        TextView labWordSpacing = mContentView.findViewById(ResId.LABEL_WORD_SPACING);
        labWordSpacing.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));
        wordSpacingSeekBar.setBackgroundColor(ThemeColor.getColor(mActivity, ResColor.COLOR_BACKGROUND));
        tvWordSpacingSize.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));

        TextView labLineSpacing = mContentView.findViewById(ResId.LABEL_LINE_SPACING);
        labLineSpacing.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));
        lineSpacingSeekBar.setBackgroundColor(ThemeColor.getColor(mActivity, ResColor.COLOR_BACKGROUND));
        tvLineSpacingSize.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));

        TextView labCurve = mContentView.findViewById(ResId.LABEL_CURVE);
        labCurve.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));
        curveSeekBar.setBackgroundColor(ThemeColor.getColor(mActivity, ResColor.COLOR_BACKGROUND));
        tvCurveSize.setTextColor(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT));


        // One tint list shared by all eleven buttons, built from COLOR_TEXT and COLOR_SELECTED, so
        // calling setSelected on a button is enough to change its icon color.
        ColorStateList colorStateList = ColorMixer.createSelectedStateList(ThemeColor.getColor(mActivity, ResColor.COLOR_TEXT), ThemeColor.getColor(mActivity, ResColor.COLOR_SELECTED));
        ImageViewCompat.setImageTintList(mTextFormatDefault, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAA, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAa, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormataa, colorStateList);

        ImageViewCompat.setImageTintList(mTextAlignmentLeft, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentCenter, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentRight, colorStateList);

        ImageViewCompat.setImageTintList(mTextUnderline, colorStateList);
        ImageViewCompat.setImageTintList(mTextStrikeThru, colorStateList);
        ImageViewCompat.setImageTintList(mTextBold, colorStateList);
        ImageViewCompat.setImageTintList(mTextItalic, colorStateList);
    }

    /**
     * Adds no behavior beyond the base pager; the override only delegates.
     */
    @Override
    public void attachToParent(ViewGroup contentView) {
        super.attachToParent(contentView);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    /**
     * Turns a button click into one undoable edit of the current sticker. Within the format and
     * alignment groups a click on the already selected button returns at once and records no undo
     * entry; the four style buttons always flip their flag and record one.
     */
    @Override
    public void onClick(View v) {
        if (cutoutEditView.getCurrentTextParams() == null) {
            return;
        }
        final TextSticker sticker = cutoutEditView.getCurrentTextParams();
        // Stays null for an id that none of the branches match, in which case nothing is changed
        // or pushed.
        Runnable runnable = null;
        int id = v.getId();
        if (id == ResId.TEXT_FORMAT_DEFAULT) {
            if (mTextFormatDefault.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Case mode numbers agree with initData: default 0, AA 1, aa 2, Aa 3, so the
                    // Aa button writes 3 and the aa button writes 2.
                    sticker.setCaseMode(0).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_FORMAT_AA) {
            if (mTextFormatAA.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setCaseMode(1).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_FORMAT_Aa) {
            if (mTextFormatAa.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setCaseMode(3).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_FORMAT_aa) {
            if (mTextFormataa.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setCaseMode(2).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_ALIGN_LEFT) {
            if (mTextAlignmentLeft.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Left and right are stored as ALIGN_NORMAL and ALIGN_OPPOSITE, the same two
                    // values initData maps back to the left and right buttons.
                    sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_ALIGN_CENTER) {
            if (mTextAlignmentCenter.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setAlignment(Layout.Alignment.ALIGN_CENTER).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_ALIGN_RIGHT) {
            if (mTextAlignmentRight.isSelected()) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE).refreshLayout();
                }
            };
        } else if (id == ResId.TEXT_UNDERLINE) {
            // Style flags flip without refreshLayout; the redraw in setOperation is what makes the
            // change appear.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the flag when run, not when the button is clicked, so the value
                    // captured as previous is exactly the one being inverted.
                    sticker.setUnderline(!sticker.isUnderline());
                }
            };
        } else if (id == ResId.TEXT_STRIKE_THRU) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setStrikeThru(!sticker.isStrikeThru());
                }
            };
        } else if (id == ResId.TEXT_BOLD) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setFakeBold(!sticker.isFakeBold());
                }
            };
        } else if (id == ResId.TEXT_ITALIC) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    sticker.setItalic(!sticker.isItalic());
                }
            };
        }

        // Only a real change reaches setOperation, so a repeated click on a selected format or
        // alignment button adds nothing to the undo stack.
        if (runnable != null) {
            setOperation(sticker, runnable);
        }
    }

    /**
     * Order matters: the previous state is captured before the change runs and the current one
     * after, otherwise undo would restore the already changed sticker. Pushing then clears
     * operation so a later drag stop cannot push the same entry twice.
     */
    private void setOperation(TextSticker sticker, Runnable runnable) {
        operation = new TextEditState(sticker);
        operation.capturePrevious();
        runnable.run();
        cutoutEditView.invalidate();
        operation.captureCurrent();
        UndoManager.getInstance().push(operation);
        operation = null;
        // onClick never changes selected states itself; re-reading the sticker here moves the
        // highlight to the new choice and flips the style buttons.
        initData();
    }

    /**
     * Lets the host re-sync the controls, for example after a different sticker becomes current;
     * it shares initData's behavior of leaving the controls untouched when none is selected.
     */
    @Override
    public void refreshData() {
        initData();
    }

}
