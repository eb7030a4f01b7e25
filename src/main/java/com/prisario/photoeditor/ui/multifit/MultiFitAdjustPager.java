/*
 * Runs the adjustment tab of the multi-fit screen: a horizontal list of adjustment items, plus one
 * shared seek bar that edits whichever item is selected. The constructor builds the item list once
 * and hands that same list to an AdjustFilter. selectedIndex is the shared state: a list click
 * sets it, and every seek bar change writes its progress into the item at that index. While the
 * user drags, only the item value, its row and the label update. The image is re-rendered on
 * release or on reset, by giving adjustData to the config and calling refreshBitmap.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;
import app.editor.AdjustItemFactory;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.registry.AdjustItemUtil;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import photoeditor.background.BackgroundConfig;

import java.util.ArrayList;
import java.util.List;

public class MultiFitAdjustPager extends BasePager implements OnSeekBarChangeListener {
    public MultiFitActivity activity;
    public LinearLayout seekBarLayout;
    public TextView progressText;
    public FilterSeekBar seekBar;
    public RecyclerView recyclerView;
    public AdjustAdapter adjustAdapter;
    public AdjustFilter adjustData;
    /**
     * Starts at 0, so the first refreshData reads the first item; the item list must not be empty.
     */
    public int selectedIndex;
    public List adjustItems;
    public BackgroundConfig configure;
    public CenterLayoutManager layoutManager;

    public MultiFitAdjustPager(MultiFitActivity activity, BackgroundConfig configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        this.adjustItems = AdjustItemFactory.createAdjustItems(activity);
        adjustData = new AdjustFilter((ArrayList) adjustItems);
        // initView must run first, because refreshData uses progressText and seekBar, which
        // initView assigns.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multiFitAdjustLayout, null);
        // The seek bar row comes from the activity's layout, not from mContentView. Its children
        // are in a fixed order: 0 is the reset control, 1 the seek bar and 2 the value label.
        seekBarLayout = mActivity.findViewById(ResourceIdsGroupOne.adjustSeekBarLayout);
        // the first child resets the selected item to its default value
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter filter = (ImageFilter) adjustItems.get(selectedIndex);
                // When the bar is already at the item's default, the click does nothing, so no
                // re-render runs.
                if (seekBar.getProgress() != AdjustItemUtil.getDefaultValue(filter)) {
                    seekBar.setProgress(AdjustItemUtil.getDefaultValue(filter));
                    configure.setCallback(adjustData);
                    activity.refreshBitmap();
                }
            }
        });
        progressText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.adjustRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ImageFilter item) {
                selectedIndex = position;
                int progress = AdjustItemUtil.getValue(item);
                // A double-origin item gets a bar that is centred on its origin; the label
                // formatting below uses the same flag.
                boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // Hue and temperature get a colour gradient track with type 1; every other item
                // falls back to the plain type 0.
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs after the current click and layout pass. The manager
                // needs a State argument, so a fresh one is passed in.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        adjustAdapter.setItems(adjustItems);
        recyclerView.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads selectedIndex and writes the item while holding the pager's lock.
        synchronized (this) {
            ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
            AdjustItemUtil.setValue(item, progress);
            // Redraws only the edited row, so that row's displayed value follows the bar.
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
            progressText.setText(AdjustItemUtil.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is pushed only when the drag ends, so intermediate steps do not each trigger
        // a bitmap re-render.
        configure.setCallback(adjustData);
        activity.refreshBitmap();
    }

    @Override
    public void refreshData() {
        // Resyncs the label and the bar from the stored value of the selected item. It sets the
        // label, origin mode and progress, in the same way as a click does.
        ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
        int progress = AdjustItemUtil.getValue(item);
        boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
        progressText.setText(AdjustItemUtil.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
