/*
 * A pager that changes adjustment values with a seek bar and a horizontal list of adjustment
 * items, either for the collage's selected photo or for the whole collage. refreshData picks the
 * AdjustFilter to edit and the item list that goes with it. It takes the selected photo's filter,
 * or the collage-wide filter when no photo is selected, or builds a new filter from the factory's
 * items when there is none. Dragging writes progress into the item at selectedIndex and updates
 * the label. The filter is handed to the collage view only when the drag ends or a reset changes
 * the value. selectedIndex is shared by the adapter, the seek bar and the reset button.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.CollageView;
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

public class CollageAdjustPager extends BasePager implements OnSeekBarChangeListener {
    public CollageActivity activity;
    public CollageView collageView;
    public LinearLayout seekBarContainer;
    public FilterSeekBar seekBar;
    public TextView valueText;
    public RecyclerView recyclerView;
    public CenterLayoutManager centerLayoutManager;
    public AdjustAdapter adjustAdapter;
    public int selectedIndex = 0;
    /**
     * A raw list whose elements are cast to ImageFilter each time one is read.
     */
    public List adjustItems;
    public AdjustFilter adjustFilter;

    public CollageAdjustPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_adjust_pager, null);

        // The seek-bar row is looked up in the activity, not in this pager's view, and its
        // children are used by position. Child 0 is the reset button, child 1 the seek bar and
        // child 2 the value label, so changing their order in the layout breaks these casts.
        seekBarContainer = (LinearLayout) mActivity.findViewById(ResourceIdsGroupOne.seek_bar_layout);
        // the first child resets the selected item to its default value
        seekBarContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
                // Only when the value is not already at the item's default does it go back to the
                // default and apply the filter again, so pressing reset at the default does
                // nothing.
                if (seekBar.getProgress() != AdjustItemUtil.getDefaultProgress(item)) {
                    seekBar.setProgress(AdjustItemUtil.getDefaultProgress(item));
                    collageView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarContainer.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarContainer.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ImageFilter item) {
                selectedIndex = position;
                int progress = AdjustItemUtil.getProgress(item);
                boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // Hue and temperature get a colour gradient track and type 1; all other items use
                // type 0.
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // The scroll is posted so it runs after the current layout pass; it brings the
                // tapped item to the centre of the list.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        recyclerView.setAdapter(adjustAdapter);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // onProgressChanged runs in a synchronized block on this pager.
        synchronized (this) {
            ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
            AdjustItemUtil.setProgress(item, progress);
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
            valueText.setText(AdjustItemUtil.getProgressText(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The collage view receives the filter only when the finger lifts, not on every progress
        // step during a drag.
        collageView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        CollagePhoto currentPhoto = collageView.getCurrentPhoto();
        if (currentPhoto == null) {
            // With no photo selected, the collage-wide filter is edited. A new filter built here
            // reaches the collage view only when the seek bar is released or the reset button
            // changes a value.
            if (collageView.getAdjustFilter() != null) {
                adjustFilter = collageView.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = AdjustItemFactory.createAdjustItems(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            }
        } else {
            if (currentPhoto.getAdjustFilter() != null) {
                adjustFilter = (AdjustFilter) currentPhoto.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = AdjustItemFactory.createAdjustItems(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            }
        }
        adjustAdapter.setItems(adjustItems);
        // selectedIndex is kept across refreshes, so the seek bar and label show the item at the
        // same position in the newly chosen list.
        ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
        int progress = AdjustItemUtil.getProgress(item);
        boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
        valueText.setText(AdjustItemUtil.getProgressText(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }
}
