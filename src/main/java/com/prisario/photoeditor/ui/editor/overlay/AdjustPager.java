/*
 * Builds the adjustment panel: a horizontal list of adjustment items plus a seek bar, value label
 * and reset button that live in the parent view rather than in this pager's own layout.
 * refreshData takes the item list from the first sticker's primary filter, or creates a fresh set
 * wrapped in a new AdjustFilter when it has none, and syncs the seek bar with the item at
 * selectedIndex. Tapping an item restyles the seek bar for it. Dragging writes progress into that
 * item and refreshes the label and list cell on every step. The filter is re-applied to the
 * sticker only when a drag ends or reset is tapped. The constructor must run initView before
 * refreshData, because refreshData uses the adapter, seek bar and label that initView creates.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;

import app.registry.AdjustItemUtil;

import app.editor.AdjustItemFactory;

import photo.text.BitmapSticker;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

//“调整”图标的布局绘制
public class AdjustPager extends BasePager implements OnSeekBarChangeListener {
    public LinearLayout seekBarLayout;
    public TextView valueText;
    public FilterSeekBar seekBar;
    public RecyclerView recyclerView;
    public CenterLayoutManager layoutManager;
    public AdjustAdapter adapter;
    /**
     * The filter handed to the sticker view whenever the adjustment is applied; its item list is
     * the one held in items.
     */
    public AdjustFilter filterData;
    public List<ImageFilter> items;
    /**
     * Index into items of the item the seek bar edits; it starts at 0 and is kept across
     * refreshData calls, so it must stay within the list's size.
     */
    public int selectedIndex;
    public PhotoEditorActivity activity;
    public View parentView;
    public StickerView stickerView;

    public AdjustPager(PhotoEditorActivity activity, View parent, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.parentView = parent;
        this.stickerView = stickerView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_adjust, null);
        seekBarLayout = parentView.findViewById(ResourceIdsGroupOne.function_seek_bar_layout);
        // The code depends on the seek bar layout's child order: child 0 is the reset button,
        // child 1 the seek bar and child 2 the value label.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击reset按钮，将调节值恢复原始值
                ImageFilter adjustItem = items.get(selectedIndex);
                // When the item is already at its default there is nothing to reset, so the
                // sticker is not re-rendered.
                if (seekBar.getProgress() != AdjustItemUtil.getDefaultProgress(adjustItem)) {
                    seekBar.setProgress(AdjustItemUtil.getDefaultProgress(adjustItem));
                    // The first sticker must be a BitmapSticker, or this cast fails.
                    stickerView.setAdjustFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), filterData);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);

        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustListener() {

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ImageFilter adjustItem) {
                selectedIndex = position;//记录选择的是哪个调整项
                // 更新seekbar的显示
                int value = AdjustItemUtil.getProgress(adjustItem);//获取该调整项的progress值
                boolean isDoubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(value);
                // Hue and temperature get a coloured gradient track and type 1; every other item
                // uses type 0.
                if (adjustItem instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (adjustItem instanceof TemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else
                    seekBar.setType(0);

                // The scroll is posted to the view's message queue, so it runs after the current
                // click handling returns.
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
        // The item update and label text happen together while holding the pager's lock.
        synchronized (this) {
            //seekbar被拖动时，动态更新调节项的数值和数值显示
            ImageFilter adjustItem = items.get(selectedIndex);
            AdjustItemUtil.setProgress(adjustItem, progress);
            // Only the selected cell is rebound, so the value shown in the list follows the drag.
            adapter.notifyItemChanged(selectedIndex);

            boolean isDoubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
            valueText.setText(AdjustItemUtil.getValueText(progress, isDoubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The sticker is re-rendered once, on release, instead of on every progress step.
        stickerView.setAdjustFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), filterData);
    }

    //更新调整页面数据，在picture上创建调整页面也会调用
    @Override
    public void refreshData() {
        // 获取stickerView中picture的AdjustItem数据，进行更新
        BitmapSticker sticker = (BitmapSticker) stickerView.getStickers().get(0);
        // With no primary filter yet, a new item set is created; the cast needs createAdjustItems
        // to return an ArrayList.
        if (sticker.getPrimaryFilter() == null) {
            // picture上所有的调整项
            items = AdjustItemFactory.createAdjustItems(activity);
            filterData = new AdjustFilter((ArrayList<ImageFilter>) items);
        } else {
            // An existing primary filter must be an AdjustFilter; its items become the list that
            // this pager edits.
            AdjustFilter data = (AdjustFilter) sticker.getPrimaryFilter();
            items = data.getAdjustItems();
            filterData = data;
        }
        adapter.setItems(items);
        //更新当前选中的调整项的seekBar
        ImageFilter adjustItem = items.get(selectedIndex);
        int value = AdjustItemUtil.getProgress(adjustItem);
        boolean isDoubleOri = AdjustItemUtil.isDoubleOri(adjustItem);
        valueText.setText(AdjustItemUtil.getValueText(value, isDoubleOri));
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(value);
    }

    public void showSeekBarLayout(boolean show) {
        if (show) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.GONE);
        }
    }
}
