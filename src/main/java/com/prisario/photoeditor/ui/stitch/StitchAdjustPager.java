/*
 * Adjustment panel for a stitch: a horizontal list of adjustment items plus one shared seek bar
 * that edits the selected item. refreshData picks the AdjustFilter to edit and shows that filter's
 * own item list, so progress written to an item changes the filter. If there is a current photo,
 * its filter is used; with no current photo, the StitchView's filter is used; when the chosen one
 * is missing, a new filter is built. The label and tile update as the bar moves. The filter
 * reaches the StitchView only when the bar is released or reset.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;

import app.editor.AdjustItemFactory;

import res.R;

import app.registry.AdjustItemUtil;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.ArrayList;
import java.util.List;

public class StitchAdjustPager extends BasePager implements OnSeekBarChangeListener {
    public StitchActivity activity;
    public StitchView stitchView;
    public TextView valueText;
    public FilterSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public RecyclerView recyclerView;
    public CenterLayoutManager layoutManager;
    public AdjustAdapter adapter;
    public List<ImageFilter> adjustList;
    /**
     * Position of the selected item in adjustList. refreshData keeps it, so every list it loads
     * must have at least index + 1 items.
     */
    public int index;
    /**
     * Its items are the same list as adjustList, so item edits are edits to this filter.
     */
    public AdjustFilter adjustFilter;

    public StitchAdjustPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
        refreshData();
    }

    private void initView() {
        // Only the item list is inflated into the pager. The seek bar row is taken from the
        // activity's own layout.
        mContentView = activity.getLayoutInflater().inflate(R.layout.adjust_pager_main_view, null);
        seekBarLayout = (LinearLayout) activity.findViewById(R.id.seek_bar_layout);
        // The row's children are found by position: 0 is the reset control, 1 the seek bar, 2 the
        // value text. Reordering the layout breaks these casts.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter item = adjustList.get(index);
                // Resets and pushes the filter only when the item is off its default, so a tap at
                // default changes nothing.
                if (seekBar.getProgress() != AdjustItemUtil.getDefaultProgress(item)) {
                    seekBar.setProgress(AdjustItemUtil.getDefaultProgress(item));
                    stitchView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(R.id.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return index;
            }

            @Override
            public void onItemClick(int position, ImageFilter item) {
                // Switching items reloads the bar from the new item: its progress, its two-sided
                // mode, and its look. Hue and temperature get a colour gradient and type 1; any
                // other item gets type 0.
                index = position;
                int progress = AdjustItemUtil.getProgress(item);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(item);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(progress);
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs after this click handling has returned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), index);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            ImageFilter item = adjustList.get(index);
            // Stores progress in the item on every change. The view still shows the old filter
            // until onStopTrackingTouch.
            AdjustItemUtil.setProgress(item, progress);
            adapter.notifyItemChanged(index);
            boolean isDoubleOri = AdjustItemUtil.isDoubleOri(item);
            valueText.setText(AdjustItemUtil.formatValue(progress, isDoubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pushes the filter once per drag, on release, not on every step.
        stitchView.setAdjustFilter(adjustFilter);
    }


    @Override
    public void refreshData() {
        // Edit target order: the current photo's filter, else a new one if that photo has none.
        // With no current photo, the StitchView's filter is used, else a new one.
        StitchPhoto currentPhoto = stitchView.getCurrentPhoto();
        if (currentPhoto == null) {
            if (stitchView.getAdjustFilter() != null) {
                adjustFilter = stitchView.getAdjustFilter();
                adjustList = adjustFilter.getItems();
            } else {
                adjustList = AdjustItemFactory.createItems(activity);
                // The cast holds only while createItems returns an ArrayList.
                adjustFilter = new AdjustFilter((ArrayList<ImageFilter>) adjustList);
            }
        } else if (currentPhoto.getAdjustFilter() != null) {
            adjustFilter = (AdjustFilter) currentPhoto.getAdjustFilter();
            adjustList = adjustFilter.getItems();
        } else {
            adjustList = AdjustItemFactory.createItems(activity);
            adjustFilter = new AdjustFilter((ArrayList<ImageFilter>) adjustList);
        }
        adapter.setItems(adjustList);

        // Brings the label and bar in line with the item at the kept index in the newly loaded
        // list.
        ImageFilter item = adjustList.get(index);
        int progress = AdjustItemUtil.getProgress(item);
        boolean isDoubleOri = AdjustItemUtil.isDoubleOri(item);
        valueText.setText(AdjustItemUtil.formatValue(progress, isDoubleOri));
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
