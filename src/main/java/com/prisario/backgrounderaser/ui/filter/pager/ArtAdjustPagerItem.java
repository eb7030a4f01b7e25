/*
 * Builds the image-adjustment pager: a horizontal list of adjustment items, one seek bar and a
 * tone-curve panel. All three work on the filter list taken from the activity, and each change
 * calls the activity's refreshFilter. Tapping item 0 opens the curve panel, which is inflated from
 * a ViewStub the first time it is shown. Its point edits are copied into the FilterGrayscale held
 * at index 0. Tapping any other item stores its position in currentFilterIndex. The seek bar then
 * writes progress into that filter, and the list rows read the same index to decide their
 * highlight and value text.
 */
package com.prisario.backgrounderaser.ui.filter.pager;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.curve.CurveChannel;

import app.editor.AdjustItemFactory;
import app.filter.FilterGrayscale;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.registry.AdjustItemUtil;
import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import app.filter.base.ImageFilter;
import theme.ThemeColor;

import com.prisario.backgrounderaser.activity.AdjustPhotoActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.photoeditor.view.editor.curve.CurveView;
import com.widget.library.ScreenUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

/**
 * Acts as its own listener for the curve stub inflation, for the curve panel buttons and for the
 * shared seek bar.
 */
public class ArtAdjustPagerItem extends BasePager implements ViewStub.OnInflateListener, View.OnClickListener, OnSeekBarChangeListener {

    /**
     * Kept so the selected item can be smooth-scrolled toward the centre after a tap.
     */
    private CenterLayoutManager adjustLayoutManager;
    private RecyclerView rvAdjust;
    private AdjustAdapter2 adjustAdapter;
    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarAdjust;
    private TextView tvProgress;
    private ViewStub curveViewStub;
    /**
     * Stays null until the stub is inflated, so it doubles as the flag that tells showCurveLayout
     * and onBackPressed whether the panel exists.
     */
    private ViewGroup curveViewGroup;
    private CurveView curveView;
    private View layoutFilter;
    private ColorAdjustButton btnWAdjust;
    private ColorAdjustButton btnRAdjust;
    private ColorAdjustButton btnGAdjust;
    private ColorAdjustButton btnBAdjust;
    private LinearLayout btnCurveDelete;

    /**
     * 图片的调节项
     */
    private List<ImageFilter> gpuImageFilters;

    /**
     * 曲线通道
     */
    private FilterGrayscale gpuImageCurveFilter;

    private LinearLayout btnColorReset;

    /**
     * Runs once, when showCurveLayout first inflates the stub; it sizes the curve panel and wires
     * its buttons and curve listener.
     */
    @Override
    public void onInflate(ViewStub p1, View p2) {
        // The cast requires the inflated root to sit in a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (curveViewGroup = (ViewGroup) p2).getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Height is three quarters of the screen width; for example a 1080 px wide screen gives
        // 810 px.
        params.height = (int) (ScreenUtil.getScreenWidth(mActivity) / 4f * 3);
        curveViewGroup.setLayoutParams(params);
        // Consume touches so they do not reach the views below the curve panel
        p2.findViewById(ResId.curve_panel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                return true;
            }
        });
        btnWAdjust = (ColorAdjustButton) p2.findViewById(ResId.btn_w_adjust);
        btnRAdjust = (ColorAdjustButton) p2.findViewById(ResId.btn_r_adjust);
        btnGAdjust = (ColorAdjustButton) p2.findViewById(ResId.btn_g_adjust);
        btnBAdjust = (ColorAdjustButton) p2.findViewById(ResId.btn_b_adjust);
        btnWAdjust.setOnClickListener(this);
        btnRAdjust.setOnClickListener(this);
        btnGAdjust.setOnClickListener(this);
        btnBAdjust.setOnClickListener(this);

        btnCurveDelete = (LinearLayout) p2.findViewById(ResId.btn_curve_delete);
        btnCurveDelete.setOnClickListener(this);
        btnColorReset = (LinearLayout) p2.findViewById(ResId.btn_color_reset);
        btnColorReset.setOnClickListener(this);

        curveView = (CurveView) p2.findViewById(ResId.curve_view);

        curveView.setOnCurveChangeListener(new CurveView.OnCurveChangeListener() {
            @Override
            public void onCurveChanged(float[] point1, float[] point2, float[] point3, float[] point4) {
                float[] rgbCurve = gpuImageCurveFilter.getRgbCurve();
                float[] redCurve = gpuImageCurveFilter.getRedCurve();
                float[] greenCurve = gpuImageCurveFilter.getGreenCurve();
                float[] blueCurve = gpuImageCurveFilter.getBlueCurve();
                for (int i = 0; i < rgbCurve.length; i++) {
                    rgbCurve[i] = point1[i * 2];
                    redCurve[i] = point2[i * 2];
                    greenCurve[i] = point3[i * 2];
                    blueCurve[i] = point4[i * 2];
                }
                // The filter is told about the new arrays first, and only then is the preview
                // re-rendered, so the refresh sees the updated curves.
                gpuImageCurveFilter.updateCurves();
                mActivity.refreshFilter();
                // Delete is enabled only when the current dot can be moved, and reset only when
                // the current channel is not at its default. Disabled buttons are dimmed to 0.4
                // alpha.
                btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
                btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1.0f : 0.4f);
                btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
                btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1.0f : 0.4f);
            }
        });

        // Applies the same button state once at inflation, so the buttons are right before the
        // first curve change.
        btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
        btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1.0f : 0.4f);
        btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
        btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1.0f : 0.4f);
    }

    /**
     * -1 means no item is selected. Position 0 is never stored here because it opens the curve
     * panel, so any stored value is greater than 0.
     */
    private int currentFilterIndex = -1;
    private AdjustPhotoActivity mActivity;

    /**
     * Requires the activity's filter list to be non-empty with a FilterGrayscale first, otherwise
     * the cast fails.
     */
    public ArtAdjustPagerItem(AdjustPhotoActivity activity) {
        super(activity);
        mActivity = activity;
        gpuImageFilters = activity.getGpuImageFilters();
        gpuImageCurveFilter = (FilterGrayscale) gpuImageFilters.get(0);
        initView();
    }

    /**
     * Only the item list comes from this pager's own layout. The seek bar row, the filter layout
     * and the curve stub are looked up on the activity.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResString.art_adjust_pager, null);
        rvAdjust = mContentView.findViewById(ResId.rv_adjust);
        rvAdjust.setHasFixedSize(true);
        rvAdjust.setLayoutManager(adjustLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvAdjust.setAdapter(adjustAdapter = new AdjustAdapter2());
        layoutSeekBar = mActivity.findViewById(ResId.layout_seek_bar);
        // Relies on the seek bar row's child order: 0 is the reset control, 1 the FilterSeekBar
        // and 2 the progress text.
        layoutSeekBar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter imageFilter = gpuImageFilters.get(currentFilterIndex);
                // Progress is only set when it differs from the filter's default value.
                if (seekBarAdjust.getProgress() != AdjustItemUtil.getDefaultValue(imageFilter)) {
                    seekBarAdjust.setProgress(AdjustItemUtil.getDefaultValue(imageFilter));
                }
            }
        });
        seekBarAdjust = (FilterSeekBar) layoutSeekBar.getChildAt(1);
        seekBarAdjust.setOnSeekBarChangeListener(this);
        tvProgress = (TextView) layoutSeekBar.getChildAt(2);
        layoutFilter = mActivity.findViewById(ResId.layout_filter);
        curveViewStub = mActivity.findViewById(ResId.curve_view_stub);
        curveViewStub.setOnInflateListener(this);
    }

    /**
     * Closes the curve panel and consumes the press while the panel is shown. Returning false
     * leaves the back press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (curveViewGroup != null && curveViewGroup.isShown()) {
            showCurveLayout(false);
            return true;
        }
        return false;
    }

    /**
     * Swaps between the filter layout and the curve panel. The first show inflates the stub, which
     * triggers onInflate; later calls only toggle visibility.
     */
    private void showCurveLayout(boolean show) {
        if (show) {
            layoutFilter.setVisibility(View.GONE);
            if (curveViewGroup == null) {
                curveViewStub.inflate();
            } else {
                curveViewGroup.setVisibility(View.VISIBLE);
            }
        } else {
            layoutFilter.setVisibility(View.VISIBLE);
            if (curveViewGroup != null) {
                curveViewGroup.setVisibility(View.GONE);
            }
        }

        // The seek bar is hidden while the curve panel is up; on hiding the panel it reappears
        // only if an item above 0 is selected.
        showSeekBarLayout(!show);
    }


    /**
     * The four channel buttons behave like a radio group. Tapping the already checked one returns
     * early, so the curve view's channel is not set again.
     */
    @Override
    public void onClick(View p1) {
        int i = p1.getId();
        if (i == ResId.btn_w_adjust) {
            if(btnWAdjust.isChecked()){

                return;
            }

            btnWAdjust.setChecked(true);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.RGB);
        } else if (i == ResId.btn_r_adjust) {
            if(btnRAdjust.isChecked()){

                return;
            }

            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(true);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.R);
        } else if (i == ResId.btn_g_adjust) {
            if(btnGAdjust.isChecked()){

                return;
            }

            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(true);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.G);
        } else if (i == ResId.btn_b_adjust) {

            if(btnBAdjust.isChecked()){
                return;
            }

            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(true);
            curveView.setColorAdjustType(CurveChannel.B);
        } else if (i == ResId.btn_curve_delete) {
            curveView.removeCurrentAdjustDot();
            return;
        } else if (i == ResId.btn_color_reset) {
            // After a reset the delete and reset buttons are re-evaluated here, using the same
            // rule as in onCurveChanged.
            curveView.reset();
            btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
            btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1.0f : 0.4f);
            btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
            btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1.0f : 0.4f);
        }


    }


    /**
     * Row positions map one to one onto gpuImageFilters, while the row count comes from the icon
     * list. The factory lists and the filter list therefore have to line up.
     */
    public class AdjustAdapter2 extends RecyclerView.Adapter<AdjustHolder> {

        private List icons;
        private List names;
        private int checkedColor;
        private int uncheckedColor;

        public AdjustAdapter2() {
            icons = AdjustItemFactory.getIcons(true);
            names = AdjustItemFactory.getNames(true);
            checkedColor = ThemeColor.getColor(mActivity, ResColor.adjust_checked);
            uncheckedColor = ThemeColor.getColor(mActivity, ResColor.adjust_unchecked);
        }

        @Override
        public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdjustHolder(LayoutInflater.from(mActivity).inflate(ResString.adjust_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AdjustHolder holder, int position) {
            holder.onBind(position);
        }

        /**
         * A bind without payloads goes through the full bind. The "check" payload from
         * notifyCheckChanged only recolours the row and updates its value, leaving icon and name
         * untouched.
         */
        @Override
        public void onBindViewHolder(AdjustHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        /**
         * Rebinds every row with a payload, so the previously selected row also loses its
         * highlight.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(View itemView) {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(ResId.iv_adjust_thumb);
            tvAdjustName = itemView.findViewById(ResId.tv_adjust_name);
            tvAdjustValue = itemView.findViewById(ResId.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            // The raw lists hold boxed resource ids, which are unboxed for setImageResource and
            // setText.
            ivAdjustThumb.setImageResource((int) adjustAdapter.icons.get(position));
            tvAdjustName.setText((int) adjustAdapter.names.get(position));
            onRefresh(position);
        }

        /**
         * Tints the icon with SRC_IN and colours both texts, using the checked colour only for the
         * row matching currentFilterIndex.
         */
        private void onRefresh(int position) {
            if (currentFilterIndex == position) {
                ivAdjustThumb.setColorFilter(adjustAdapter.checkedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.checkedColor);
                tvAdjustValue.setTextColor(adjustAdapter.checkedColor);
            } else {
                ivAdjustThumb.setColorFilter(adjustAdapter.uncheckedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.uncheckedColor);
                tvAdjustValue.setTextColor(adjustAdapter.uncheckedColor);
            }
            ImageFilter imageFilter = gpuImageFilters.get(position);
            boolean isChanged = AdjustItemUtil.isChanged(imageFilter);
            // Untouched items that are not selected hide their value, keeping its space (INVISIBLE),
            // so only the selected or changed items show a number.
            boolean currentFormat = (currentFilterIndex != position && !isChanged);
            tvAdjustValue.setVisibility(currentFormat ? View.INVISIBLE : View.VISIBLE);
            if (!currentFormat) {
                int value = AdjustItemUtil.getValue(imageFilter);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(imageFilter);
                tvAdjustValue.setText(AdjustItemUtil.formatValue(value, isDoubleOri));
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the adapter has pending changes, so the tap is ignored
            // then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Item 0 only opens the curve panel and leaves the current selection as it was.
            if (position == 0) {
                showCurveLayout(true);
            } else {
                currentFilterIndex = position;
                adjustAdapter.notifyCheckChanged();
                ImageFilter imageFilter = gpuImageFilters.get(position);
                int value = AdjustItemUtil.getValue(imageFilter);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(imageFilter);
                tvAdjustValue.setText(AdjustItemUtil.formatValue(value, isDoubleOri));

                // The seek bar takes its mode and progress from the selected filter's current
                // value, e.g. a filter whose value is 30 puts the bar at 30.
                seekBarAdjust.setDoubleOri(isDoubleOri);
                seekBarAdjust.setProgress(value);


                // Hue and temperature get a coloured gradient track and type 1; every other filter
                // uses type 0.
                if (imageFilter instanceof HueAdjustItem) {
                    seekBarAdjust.setGradientColor(seekBarAdjust.getHueColors());
                    seekBarAdjust.setType(1);
                } else if (imageFilter instanceof TemperatureAdjustItem) {
                    seekBarAdjust.setGradientColor(seekBarAdjust.getColorTemperatureColors());
                    seekBarAdjust.setType(1);
                } else {
                    seekBarAdjust.setType(0);
                }

                showSeekBarLayout(true);
                // Posted, so the scroll runs after the pending rebind. A fresh RecyclerView.State
                // is passed because smoothScrollToPosition takes one.
                rvAdjust.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustLayoutManager.smoothScrollToPosition(rvAdjust, new RecyclerView.State(), currentFilterIndex);
                    }
                });

            }
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its space. With currentFilterIndex at -1
     * the bar stays invisible even when show is true.
     */
    public void showSeekBarLayout(boolean show) {
        layoutSeekBar.setVisibility(show && currentFilterIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * fromUser is not checked, so programmatic setProgress calls that reach this listener also
     * write into the filter. Nothing happens until an item is selected.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentFilterIndex < 0) return;
        synchronized (this) {
            ImageFilter imageFilter = gpuImageFilters.get(currentFilterIndex);
            AdjustItemUtil.setValue(imageFilter, progress);
            // A change without a payload does a full rebind of the selected row, refreshing its
            // value text.
            adjustAdapter.notifyItemChanged(currentFilterIndex);
            boolean isDoubleOri = AdjustItemUtil.isDoubleOri(imageFilter);
            tvProgress.setText(AdjustItemUtil.formatValue(progress, isDoubleOri));
            mActivity.refreshFilter();
        }
    }

    /**
     * Only progress changes matter; start and stop of a drag need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
