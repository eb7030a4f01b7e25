/*
 * Shows the list of photo adjustment items and edits the selected one with a shared seek bar that
 * lives in the activity's layout, not in the inflated pager view. refreshData picks the filter to
 * edit: the current photo's own filter, or the view-wide filter when no photo is current, or a new
 * one built from the factory when neither exists. Clicking an item moves selectedIndex and loads
 * that item's progress into the seek bar. Each drag step writes its value straight into the
 * selected item, but the filter only reaches FreeStyleView when the drag ends or the reset control
 * is used.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.editor.AdjustItemFactory;
import app.registry.AdjustItemUtil;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.ArrayList;
import java.util.List;

public class FreestyleAdjustPager extends BasePager implements OnSeekBarChangeListener {

    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    /**
     * Raw list of ImageFilter items; when an existing filter is reused it is the list returned by
     * that filter's getFilters, so writing progress into an item changes the filter directly.
     */
    private List adjustItems;
    private AdjustFilter adjustFilter;
    /**
     * Starts at 0 and is kept across refreshData calls, so the same item position stays selected
     * when the edited photo changes.
     */
    private int selectedIndex;
    private RecyclerView recyclerView;

    private LinearLayout seekBarLayout;
    private TextView valueText;
    private FilterSeekBar seekBar;
    private AdjustAdapter adapter;
    private CenterLayoutManager layoutManager;


    public FreestyleAdjustPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.freestyle_adjust_pager, null);
        // Looked up on the activity rather than on mContentView, so the reset control, seek bar
        // and value text are shared views outside this pager; the code relies on their child
        // order: 0 reset, 1 seek bar, 2 value text.
        seekBarLayout = mActivity.findViewById(ResourceIdsGroupOne.seek_bar_layout);
        // the first child resets the selected item to its default value
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter adjustItem = (ImageFilter) adjustItems.get(selectedIndex);
                int defaultProgress = AdjustItemUtil.getDefaultProgress(adjustItem);
                // Only acts when the value differs, so tapping reset on an item already at its
                // default does not push the filter to the view again.
                if (seekBar.getProgress() != defaultProgress) {
                    seekBar.setProgress(defaultProgress);
                    // A drag pushes the filter only in onStopTrackingTouch, so reset has to push
                    // it here for the change to show.
                    freeStyleView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ImageFilter adjustItem) {
                selectedIndex = position;
                int progress = AdjustItemUtil.getProgress(adjustItem);
                boolean doubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
                // The double-origin flag is set before the progress so the bar lays out the new
                // value with the right origin.
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                if (adjustItem instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    // Hue and temperature items get a gradient track and type 1; every other item
                    // uses type 0.
                    seekBar.setType(1);
                } else if (adjustItem instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs after the click and the adapter rebind are handled,
                // and it centres the clicked row.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Item write, row refresh and label update run together under the pager's lock.
        synchronized (this) {
            ImageFilter adjustItem = (ImageFilter) adjustItems.get(selectedIndex);
            AdjustItemUtil.setProgress(adjustItem, progress);
            // Rebinds only the selected row so its shown value follows the drag.
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
            valueText.setText(AdjustItemUtil.getProgressText(progress, doubleOri));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hands the filter, whose items already hold the new values, to the view once the finger
        // lifts, rather than on every progress step.
        freeStyleView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        // A null current photo means edits target the view-wide adjust filter instead of a single
        // photo's filter.
        FreestylePhoto freestylePhoto = freeStyleView.getCurrentPhoto();
        if (freestylePhoto == null) {
            if (freeStyleView.getAdjustFilter() != null) {
                adjustFilter = freeStyleView.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = AdjustItemFactory.createAdjustItems(mActivity);
                // A freshly built filter is not given to the view here; it reaches FreeStyleView
                // only on the next drag end or reset.
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            }
        } else {
            if (freestylePhoto.getAdjustFilter() != null) {
                adjustFilter = (AdjustFilter) freestylePhoto.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            } else {
                adjustItems = AdjustItemFactory.createAdjustItems(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            }
        }
        adapter.setItems(adjustItems);
        // Reads the item at the kept selectedIndex, so the bar and label show that position's
        // value in the newly chosen filter.
        ImageFilter adjustItem = (ImageFilter) adjustItems.get(selectedIndex);
        int progress = AdjustItemUtil.getProgress(adjustItem);
        boolean doubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
        valueText.setText(AdjustItemUtil.getProgressText(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }


    public void showSeekBarLayout(boolean isShow) {
        seekBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
