/*
 * Shows a horizontal list of image adjustment items with one shared seek bar that edits whichever
 * item is selected. The items, and the AdjustFilter wrapping them, come from the current photo,
 * from the view group when no photo is current, or from a fresh set made by AdjustItemFactory.
 * Picking an item changes the bar's mode, track style and position. Dragging the bar writes
 * progress into the item and its label, but the filter goes to the view group only when a drag
 * ends or the reset button is tapped. The constructor runs initView before refreshData, because
 * refreshData uses the adapter, the label and the bar that initView creates.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.editor.AdjustItemFactory;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.registry.AdjustItemUtil;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdjustPager extends BasePager implements OnSeekBarChangeListener {
    public TemplateActivity activity;

    public LinearLayout seekBarLayout;
    public AdjustAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Index into items of the entry the bar edits, shared by the adapter listener, the progress
     * callback and the reset button. refreshData keeps it, so a newly loaded list must have an
     * entry at this index.
     */
    public int selectedIndex;

    public CenterLayoutManager layoutManager;
    public TextView valueText;
    public TemplateViewGroup viewGroup;
    public List items;
    public FilterSeekBar seekBar;
    public AdjustFilter adjustFilter;

    public TemplateAdjustPager(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        this.viewGroup = viewGroup;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_template_adjust, null);
        // The bar row is looked up in the activity's layout, not in mContentView, and its children
        // are used by position: 0 is the reset button, 1 the seek bar, 2 the value label.
        seekBarLayout = mActivity.findViewById(ResourceIdsGroupOne.seek_bar_layout);
        // The first child resets the selected item to its default value
        seekBarLayout.getChildAt(0).setOnClickListener(v -> {
            ImageFilter adjustItem = (ImageFilter) items.get(selectedIndex);
            // The filter reaches the view group only here and in onStopTrackingTouch; an item
            // already at its default is left alone and nothing is pushed.
            if (seekBar.getProgress() != AdjustItemUtil.getDefaultProgress(adjustItem)) {
                seekBar.setProgress(AdjustItemUtil.getDefaultProgress(adjustItem));
                viewGroup.setAdjustFilter(adjustFilter);
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ImageFilter item) {
                selectedIndex = position;

                int progress = AdjustItemUtil.getProgress(item);
                boolean doubleOri = AdjustItemUtil.isDoubleOri(item);
                // The range mode is set before the progress, in the same order refreshData uses.
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);

                // Hue and temperature items get a colour gradient track with type 1; all other
                // items use type 0.
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }

                // Posted to the view's queue, so the scroll runs after the click handler returns,
                // with the index that is current at that moment.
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean formUser) {
        // Writing the item, refreshing its row and updating the label are done together under the
        // pager's lock.
        synchronized (this) {
            ImageFilter adjustItem = (ImageFilter) items.get(selectedIndex);
            AdjustItemUtil.setProgress(adjustItem, progress);
            // Refreshes the row so the list shows the item's new value.
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
            valueText.setText(AdjustItemUtil.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values set during a drag stay in the item; the view group receives the filter once, when
        // the finger lifts.
        viewGroup.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        // The source is chosen in this order: the current photo's filter, the view group's filter
        // if no photo is current, else new items wrapped in a new AdjustFilter.
        TemplatePhoto currentPhoto = viewGroup.getCurrentPhoto();
        if (currentPhoto == null) {
            if (viewGroup.getAdjustFilter() != null) {
                adjustFilter = viewGroup.getAdjustFilter();
                items = adjustFilter.getFilters();
            } else {
                items = AdjustItemFactory.createItems(mActivity);
                // The cast needs createItems to return an ArrayList, since the new filter wraps
                // that same list.
                adjustFilter = new AdjustFilter((ArrayList) items);
            }
        } else {
            if (currentPhoto.getAdjustFilter() != null) {
                adjustFilter = (AdjustFilter) currentPhoto.getAdjustFilter();
                items = adjustFilter.getFilters();
            } else {
                items = AdjustItemFactory.createItems(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) items);
            }
        }
        adapter.setItems(items);

        // The bar and label are synced to the kept selectedIndex in the newly loaded list.
        ImageFilter adjustItem = (ImageFilter) items.get(selectedIndex);
        int progress = AdjustItemUtil.getProgress(adjustItem);
        boolean doubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
        valueText.setText(AdjustItemUtil.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
