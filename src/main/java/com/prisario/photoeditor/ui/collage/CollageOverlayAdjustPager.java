/*
 * Lets the user tune image adjustments, such as hue and temperature, for the current bitmap
 * sticker. A horizontal list picks the adjustment, and a seek bar row taken from the activity
 * edits its value. refreshData binds the list to the sticker's existing AdjustFilter, or builds
 * new items with AdjustItemFactory when the sticker has none. Dragging updates the item's value
 * and label at once, but the filter is passed to the sticker only when the drag stops or reset
 * changes the value. selectedIndex is shared by the list, seek bar and reset button and persists
 * across refreshData calls.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.AdjustItemFactory;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.registry.AdjustItemUtil;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;
import photo.text.BitmapSticker;

import java.util.ArrayList;
import java.util.List;

public class CollageOverlayAdjustPager extends BasePager implements OnSeekBarChangeListener {
    public CollageActivity activity;
    public StickerView stickerView;
    public RecyclerView adjustList;
    public CenterLayoutManager layoutManager;
    public FilterSeekBar filterSeekBar;
    public AdjustFilter adjustHelper;
    public List adjustItems;
    public TextView valueText;
    public LinearLayout controlLayout;
    public AdjustAdapter adjustAdapter;
    /**
     * Index into adjustItems, starting at 0; refreshData does not reset it, so it must lie within
     * every item list it loads.
     */
    public int selectedIndex;


    public CollageOverlayAdjustPager(CollageActivity activity, StickerView StickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = StickerView;
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collageOverlayAdjustPager, null);
        // Children are used by position: 0 is the reset button, 1 the seek bar, 2 the value label,
        // so reordering that layout breaks these casts.
        controlLayout = (LinearLayout) activity.findViewById(ResourceIdsGroupOne.seekBarLayout);
        View resetView = controlLayout.getChildAt(0);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset moves the slider to the item's default value and reapplies the filter only
                // if the slider actually differs.
                ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
                int progressValue = AdjustItemUtil.getDefaultProgress(item);
                if (filterSeekBar.getProgress() != progressValue) {
                    AdjustItemUtil.setValue(item, progressValue);
                    filterSeekBar.setProgress(progressValue);
                    // Applies the updated adjustments to the currently selected sticker.
                    stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), adjustHelper);
                }
            }
        });
        valueText = (TextView) controlLayout.getChildAt(2);
        filterSeekBar = ((FilterSeekBar) controlLayout.getChildAt(1));
        filterSeekBar.setOnSeekBarChangeListener(this);
        adjustList = (RecyclerView) mContentView.findViewById(ResourceIdsGroupOne.adjustRecyclerView);
        adjustList.setHasFixedSize(true);
        // Orientation 0 is horizontal, matching the sideways list of adjustments.
        layoutManager = new CenterLayoutManager(activity, 0, false);
        adjustList.setLayoutManager(layoutManager);
        adjustAdapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int i, ImageFilter item) {
                // Selecting an item configures the shared seek bar for it: two-sided flag, current
                // value, and type 1 with a gradient for hue and temperature, type 0 for others.
                selectedIndex = i;
                int progressValue = AdjustItemUtil.getProgressValue(item);
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(item);
                filterSeekBar.setDoubleOri(isDoubleOri);
                filterSeekBar.setProgress(progressValue);
                if (item instanceof HueAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getHueColors());
                    filterSeekBar.setType(1);
                } else if(item instanceof TemperatureAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getColorTemperatureColors());
                    filterSeekBar.setType(1);
                }else {
                    filterSeekBar.setType(0);
                }
                // Posted so the scroll runs after the current click has been handled, bringing the
                // chosen item into view.
                adjustList.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustList, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        adjustList.setAdapter(adjustAdapter);
    }

    @Override
    public void refreshData() {
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        // A sticker without a secondary filter gets a new AdjustFilter, which reaches the sticker
        // only on drag stop or reset.
        if(sticker.getSecondaryFilter()==null) {
            adjustItems = AdjustItemFactory.createItems(activity);
            adjustHelper = new AdjustFilter((ArrayList) adjustItems);
        } else {
            // An existing filter is reused, so editing continues from the sticker's stored values.
            adjustHelper = (AdjustFilter) sticker.getSecondaryFilter();
            adjustItems = adjustHelper.getItems();
        }
        adjustAdapter.setItems(adjustItems);
        // Syncs the seek bar with the selected item's stored value and two-sided flag.
        ImageFilter selectedItem = (ImageFilter) adjustItems.get(selectedIndex);
        int progressValue = AdjustItemUtil.getProgressValue(selectedItem);
        boolean isDoubleOri = AdjustItemUtil.isDoubleOri(selectedItem);
        filterSeekBar.setDoubleOri(isDoubleOri);
        filterSeekBar.setProgress(progressValue);
    }

    public void showSeekBarLayout(boolean show) {
        controlLayout.setVisibility(show? View.VISIBLE: View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value write, list update and label text for one change happen together under this
        // object's lock.
        synchronized (this) {
            ImageFilter item = (ImageFilter) adjustItems.get(selectedIndex);
            AdjustItemUtil.setValue(item, progress);
            // Rebinding the list item lets it reflect the new value.
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean isDoubleOri = AdjustItemUtil.isDoubleOri(item);
            valueText.setText(AdjustItemUtil.formatValue(progress, isDoubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is applied once on release rather than on every progress step.
        stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), adjustHelper);
    }
}
