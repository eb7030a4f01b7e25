/*
 * Drives the adjustment page of a GPU filter editor. It shows a horizontal list of adjustment
 * items that maps position for position onto the fragment's filter list. It also uses a shared
 * seek bar row that lives in the fragment's root view, and a curve panel that is inflated from a
 * ViewStub the first time it is opened. Picking a list position above 0 stores it in
 * currentFilterIndex, after which seek bar changes write progress into that filter and ask the
 * fragment to refresh. Position 0 is the curve filter: it opens the curve panel, whose edits copy
 * sampled curve arrays into that filter. Back presses close the curve panel before anything else.
 */
package com.prisario.photoeditor.ui.filter.pager;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.curve.CurveChannel;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.photoeditor.view.editor.curve.CurveView;
import com.widget.library.ScreenUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import filter.CurveGpuFilter;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.registry.AdjustItemUtil;
import app.editor.AdjustItemFactory;
import app.res.IdRes;
import res.R;
import app.filter.base.ImageFilter;
import theme.ThemeColor;

import java.util.List;

/**
 * Acts as the inflate listener of the curve stub, the click handler of the curve panel's buttons,
 * and the listener of the shared seek bar.
 */
public class AdjustPagerItem extends BasePager implements ViewStub.OnInflateListener, View.OnClickListener, OnSeekBarChangeListener {
    /**
     * Stays null until the stub is first inflated; showCurveLayout uses that null to choose
     * between inflating and simply showing the panel.
     */
    private ViewGroup curveViewGroup;
    private GpuFilterFragment gpuFilterFragment;
    /**
     * -1 means no item is selected yet, and onProgressChanged ignores input while it is negative;
     * 0 is never stored here because position 0 opens the curve panel instead.
     */
    private int currentFilterIndex = -1;
    /**
     * Adapter positions index this list directly, and element 0 must be a CurveGpuFilter or the
     * constructor's cast throws ClassCastException.
     */
    private List<ImageFilter> gpuImageFilters;
    private CenterLayoutManager adjustLayoutManager;
    private AdjustAdapter2 adjustAdapter;
    private CurveView curveView;
    private ColorAdjustButton btnWAdjust;
    private ColorAdjustButton btnRAdjust;
    private ColorAdjustButton btnGAdjust;
    private ColorAdjustButton btnBAdjust;
    private LinearLayout btnCurveDelete;
    private LinearLayout btnColorReset;
    /**
     * Same object as element 0 of gpuImageFilters, kept typed so the curve listener can reach its
     * curve arrays.
     */
    private CurveGpuFilter gpuImageCurveFilter;
    private RecyclerView rvAdjust;
    private FilterSeekBar seekBarAdjust;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private View layoutFilter;
    private ViewStub curveViewStub;

    public AdjustPagerItem(AppCompatActivity activity, GpuFilterFragment gpuFilterFragment) {
        super(activity);
        this.gpuFilterFragment = gpuFilterFragment;
        // The fragment and its filters are set before initView, because initView reads the
        // fragment's root view.
        gpuImageFilters = gpuFilterFragment.getGpuImageFilters();
        gpuImageCurveFilter = (CurveGpuFilter) gpuImageFilters.get(0);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout's root layout params are not applied here.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_filter_adjust_main2, null);
        rvAdjust = mContentView.findViewById(R.id.rv_adjust);
        rvAdjust.setHasFixedSize(true);
        adjustLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvAdjust.setLayoutManager(adjustLayoutManager);
        adjustAdapter = new AdjustAdapter2();
        rvAdjust.setAdapter(adjustAdapter);

        // The seek bar row belongs to the fragment's root, not to this page's content; its
        // children are read by index (0 reset, 1 seek bar, 2 progress text), so reordering them in
        // the layout breaks the casts below.
        layoutSeekBar = gpuFilterFragment.getRootView().findViewById(R.id.layout_filter_adjust_seekbar);
        // First child resets the current filter to its default progress
        layoutSeekBar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter filter = gpuImageFilters.get(currentFilterIndex);
                // Progress is set only when it differs from the filter's default.
                if (seekBarAdjust.getProgress() != AdjustItemUtil.getDefaultProgress(filter)) {
                    seekBarAdjust.setProgress(AdjustItemUtil.getDefaultProgress(filter));
                }
            }
        });
        tvProgress = (TextView) layoutSeekBar.getChildAt(2);
        seekBarAdjust = (FilterSeekBar) layoutSeekBar.getChildAt(1);
        seekBarAdjust.setOnSeekBarChangeListener(this);

        layoutFilter = gpuFilterFragment.getRootView().findViewById(R.id.layout_filter);
        curveViewStub = gpuFilterFragment.getRootView().findViewById(R.id.vs_filter_curve_content);
        // Registered before any inflate so that onInflate wires the panel on its first show.
        curveViewStub.setOnInflateListener(this);
    }

    /**
     * On the first show, inflate() makes the stub call onInflate, which builds the panel; later
     * calls only toggle visibility. The seek bar row is hidden whenever the curve panel is shown.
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
        showSeekBarLayout(!show);
    }

    @Override
    public boolean onBackPressed() {
        // isShown is true only while the panel and its ancestors are visible; returning true
        // consumes the back press.
        if (curveViewGroup != null && curveViewGroup.isShown()) {
            showCurveLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The four channel buttons behave as a radio group, and clicking the already checked one
        // returns early so the curve view's channel is not set again.
        int vId = v.getId();
        if (vId == R.id.btn_adjust_rgb) {
            if (btnWAdjust.isChecked()) {
                return;
            }
            btnWAdjust.setChecked(true);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.RGB);
        } else if (vId == R.id.btn_adjust_red) {
            if (btnRAdjust.isChecked()) {
                return;
            }
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(true);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.R);
        } else if (vId == R.id.btn_adjust_green) {
            if (btnGAdjust.isChecked()) {
                return;
            }
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(true);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(CurveChannel.G);
        } else if (vId == R.id.btn_adjust_blue) {
            if (btnBAdjust.isChecked()) {
                return;
            }
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(true);
            curveView.setColorAdjustType(CurveChannel.B);
        } else if (vId == R.id.ll_transform_dot_delete) {
            curveView.removeCurrentAdjustDot();
        } else if (vId == R.id.ll_transform_color_reset) {
            curveView.reset();
            btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
            // A disabled button is also dimmed to 0.4 alpha, and re-enabled buttons go back to 1.
            btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1f : 0.4f);
            btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
            btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1f : 0.4f);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        curveViewGroup = (ViewGroup) inflated;
        // The cast assumes the stub sits in a FrameLayout. The height is three quarters of the
        // screen width: a 1080 px wide screen gives 1080 / 4 * 3 = 810 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) curveViewGroup.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(mActivity) / 4.0f * 3.0f);
        curveViewGroup.setLayoutParams(layoutParams);
        // Consume touches so they do not reach the views beneath the curve panel
        inflated.findViewById(R.id.layout_filter_curve).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Buttons and views are looked up in the inflated panel, so they stay null until the first
        // showCurveLayout(true).
        btnWAdjust = inflated.findViewById(R.id.btn_adjust_rgb);
        btnRAdjust = inflated.findViewById(R.id.btn_adjust_red);
        btnGAdjust = inflated.findViewById(R.id.btn_adjust_green);
        btnBAdjust = inflated.findViewById(R.id.btn_adjust_blue);
        btnWAdjust.setOnClickListener(this);
        btnRAdjust.setOnClickListener(this);
        btnGAdjust.setOnClickListener(this);
        btnBAdjust.setOnClickListener(this);
        btnCurveDelete = inflated.findViewById(R.id.ll_transform_dot_delete);
        btnCurveDelete.setOnClickListener(this);
        btnColorReset = inflated.findViewById(R.id.ll_transform_color_reset);
        btnColorReset.setOnClickListener(this);
        curveView = inflated.findViewById(R.id.filter_transform_curve);
        curveView.setOnCurveChangeListener(new CurveView.OnCurveChangeListener() {
            @Override
            public void onCurveChanged(float[] curveRGB, float[] curveR, float[] curveG, float[] curveB) {
                // Writes into the arrays the filter's getters return, then calls updateCurves
                // before refreshFilter, so the refreshed image uses the new curves.
                float[] rgb = gpuImageCurveFilter.getRgbCurve();
                float[] r = gpuImageCurveFilter.getRedCurve();
                float[] g = gpuImageCurveFilter.getGreenCurve();
                float[] b = gpuImageCurveFilter.getBlueCurve();
                // Take every second sample of the view's curves
                for (int i = 0; i < rgb.length; i++) {
                    // Index i reads view sample 2i, so the view arrays need at least 2 *
                    // rgb.length - 1 entries; with 256 filter entries, samples 0, 2, …, 510 are
                    // read.
                    rgb[i] = curveRGB[i * 2];
                    r[i] = curveR[i * 2];
                    g[i] = curveG[i * 2];
                    b[i] = curveB[i * 2];
                }
                gpuImageCurveFilter.updateCurves();
                gpuFilterFragment.refreshFilter();
                btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
                btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1f : 0.4f);
                btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
                btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1f : 0.4f);
            }
        });
        // Sets the initial button states once, before any curve change has fired the listener.
        btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
        btnCurveDelete.setAlpha(curveView.canMoveCurrentAdjustDot() ? 1f : 0.4f);
        btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
        btnColorReset.setAlpha(!curveView.getCurrentAdjustIsDefault() ? 1f : 0.4f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentFilterIndex < 0) {
            return;
        }

        // Holds this page's monitor while the filter progress, the list item and the label are
        // updated together.
        synchronized (this) {
            ImageFilter filter = gpuImageFilters.get(currentFilterIndex);
            AdjustItemUtil.setProgress(filter, progress);
            // Passes no payload, so the item gets a full rebind and onRefresh shows its new value.
            adjustAdapter.notifyItemChanged(currentFilterIndex);
            boolean doubleOri = AdjustItemUtil.isDoubleOri(filter);
            tvProgress.setText(AdjustItemUtil.formatProgress(progress, doubleOri));
            gpuFilterFragment.refreshFilter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void showSeekBarLayout(boolean show) {
        // Visible only when show is true and a seek bar item (index above 0) is selected;
        // INVISIBLE keeps the row's space in the layout. With an index of -1 or 0 the row stays
        // invisible.
        layoutSeekBar.setVisibility(show && currentFilterIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * thumbs and nameIds are parallel lists. Item count comes from thumbs, so nameIds and
     * gpuImageFilters must have at least as many entries.
     */
    public class AdjustAdapter2 extends RecyclerView.Adapter<AdjustHolder> {
        public List<Integer> thumbs;
        public List<Integer> nameIds;
        public int selectedColor;
        public int normalColor;

        public AdjustAdapter2() {
            thumbs = AdjustItemFactory.getThumbs(true);
            nameIds = AdjustItemFactory.getNameIds(true);
            selectedColor = ThemeColor.getColor(mActivity, IdRes.recyclerId);
            normalColor = ThemeColor.getColor(mActivity, IdRes.footerId);
        }

        private void notifyItemsChanged() {
            // The "check" payload routes each bound item to onRefresh, which recolors items and
            // updates their values without reloading thumbnails.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        private void bindHolder(@NonNull AdjustHolder holder, int position) {
            holder.onBind(position);
        }

        private void bindHolderWithPayload(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                // With no payload, the base class falls back to the two-argument onBindViewHolder,
                // giving a full bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @NonNull
        @Override
        public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AdjustHolder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_main_option2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads) {
            bindHolderWithPayload(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }
    }

    /**
     * Reads and writes the outer page's selection and filter list, so each holder always reflects
     * the current currentFilterIndex.
     */
    public class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(@NonNull View itemView) {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(R.id.iv_option);
            tvAdjustName = itemView.findViewById(R.id.tv_option_name);
            tvAdjustValue = itemView.findViewById(R.id.tv_option_value);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            // Loads the thumbnail and name only on a full bind; onRefresh then applies selection
            // colors and the value label.
            ivAdjustThumb.setImageResource(adjustAdapter.thumbs.get(position));
            tvAdjustName.setText(adjustAdapter.nameIds.get(position));
            onRefresh(position);
        }

        private void onRefresh(int position) {
            if (currentFilterIndex == position) {
                ivAdjustThumb.setColorFilter(adjustAdapter.selectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.selectedColor);
                tvAdjustValue.setTextColor(adjustAdapter.selectedColor);
            } else {
                ivAdjustThumb.setColorFilter(adjustAdapter.normalColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.normalColor);
                tvAdjustValue.setTextColor(adjustAdapter.normalColor);
            }
            // The value label is hidden only when the filter is at its default and is not the
            // selected item. A default, unselected item shows nothing, while a selected item
            // always shows its formatted progress, even at the default.
            ImageFilter imageFilter = gpuImageFilters.get(position);
            boolean visibility = AdjustItemUtil.isDefault(imageFilter);
            visibility = currentFilterIndex != position && visibility;
            tvAdjustValue.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
            if (!visibility) {
                int percent = AdjustItemUtil.getProgress(imageFilter);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(imageFilter);
                tvAdjustValue.setText(AdjustItemUtil.formatProgress(percent, isDoubleOri));
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the adapter is changing, and such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == 0) {
                // Opening the curve panel leaves currentFilterIndex unchanged, so the previous
                // seek bar selection stays valid.
                showCurveLayout(true);
            } else {
                // The index is stored before notifying, so the refresh pass colors the newly
                // selected item.
                currentFilterIndex = position;
                adjustAdapter.notifyItemsChanged();
                ImageFilter imageFilter = gpuImageFilters.get(position);
                int percent = AdjustItemUtil.getProgress(imageFilter);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(imageFilter);
                // Updates the clicked holder's label right away, alongside the payload refresh
                // queued above.
                tvAdjustValue.setText(AdjustItemUtil.formatProgress(percent, isDoubleOri));

                // The filter's mode is applied to the seek bar before its progress is set.
                seekBarAdjust.setDoubleOri(isDoubleOri);
                seekBarAdjust.setProgress(percent);

                // Hue and temperature get a gradient track with type 1; every other filter uses
                // type 0.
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
                // Posting defers the scroll until after the current message, and the run reads
                // currentFilterIndex only then, so a newer click made in between wins.
                rvAdjust.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustLayoutManager.smoothScrollToPosition(rvAdjust, new RecyclerView.State(), currentFilterIndex);
                    }
                });
            }
        }
    }
}
