/*
 * Shows a two-level filter picker: a horizontal list of filter sets and, after a set is chosen, a
 * horizontal list of that set's filters with an intensity seek bar. The chosen filter and its set
 * index are kept in currentFilter and mFilterSetPosition. They are applied to the first sticker of
 * the StickerView, which the code casts to BitmapSticker. mFilterSetOpenPosition tracks the set
 * being browsed, which can differ from the set whose filter is applied. Both adapters read and
 * change this state through their callbacks.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;
import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import photo.text.BitmapSticker;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import config.FilterConfig;

public class FilterPager extends BasePager implements View.OnClickListener {
   private RecyclerView mFilterSetRecyclerView;
   private FilterSetAdapter mFilterSetAdapter;
   private PhotoEditorActivity mActivity;
   private View rootView;
   private StickerView stickerView;
   private FrameLayout filterLayout;
   private LinearLayout layoutSeekBar;
   private TextView tvProgress;
   private FilterSeekBar seekBarFilter;
   private RecyclerView mFilterRecyclerView;
   private ImageFilter currentFilter;
   private FilterConfig filterConfig;
   /**
    * The set currently opened in the filter list; it changes whenever a set is tapped.
    */
   private int mFilterSetOpenPosition;
   /**
    * The set of the applied filter; it is passed to the sticker and read back in refreshData.
    */
   private int mFilterSetPosition;
   private FilterAdapter filterAdapter;

   public FilterPager(PhotoEditorActivity context, View rootView, StickerView stickerView) {
      super(context);
      this.mActivity = context;
      this.rootView = rootView;
      this.stickerView = stickerView;
      this.filterConfig = EditorManager.getInstance().getFilterConfig();
      initView();
      // refreshData uses the adapters and seek bar that initView creates, so this order is
      // required.
      refreshData();
   }

   private void initView() {
      mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.pager_filter_layout, null);

      // The seek bar layout is found under the activity root, outside this page's content; its
      // child 0 is the bar and child 1 is the progress label.
      layoutSeekBar = rootView.findViewById(ResourceIdsGroupOne.layout_seek_bar);
      tvProgress = (TextView) layoutSeekBar.getChildAt(1);
      seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
      seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            tvProgress.setText(String.valueOf(i));
            // The intensity is updated on every move, but the sticker is only re-filtered when the
            // drag ends.
            currentFilter.setIntensity(i);
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-applies the current filter to the first sticker with its final intensity.
            stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetPosition);
         }
      });

      mFilterSetRecyclerView = mContentView.findViewById(ResourceIdsGroupOne.filter_set_list);
      final int space2 = DensityUtil.dp2px(mActivity, 2);
      mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration2(space2, true, false, space2, space2));
      mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
      mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
         @Override
         public void onItemSelected(int position) {
            // Only opens the set for browsing; the applied set index stays the same until a filter
            // is picked.
            mFilterSetOpenPosition = position;
            filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
            mFilterRecyclerView.scrollToPosition(0);
            // Switches from the set list to the filter list.
            PanelAnimator.toggle(mFilterSetRecyclerView, filterLayout);
         }

         @Override
         public int getSelectedIndex() {
            return mFilterSetPosition;
         }

         @Override
         public void onClearSelection() {
            // Clearing resets to set 0 and the config's default filter and applies them at once.
            mFilterSetPosition = 0;
            currentFilter = filterConfig.getDefaultFilter();
            stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetPosition);
         }
      });
      mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

      filterLayout = mContentView.findViewById(ResourceIdsGroupOne.layoutFilter);
      mFilterRecyclerView = mContentView.findViewById(ResourceIdsGroupOne.filter_list);
      mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space2, true, false, space2, space2, DensityUtil.dp2px(mActivity, 56)));
      mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
      filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionCallback() {
         @Override
         public ImageFilter getSelectedFilter() {
            return currentFilter;
         }

         @Override
         public int getSelectedIndex() {
            return mFilterSetPosition;
         }

         @Override
         public void onSelectionCleared() {
            showSeekBarLayout(true);
         }

         @Override
         public void setSelectedFilter(ImageFilter imageFilter) {
            // A pick is applied only while isVisible(0) holds and the filter list is on screen.
            if (isVisible(0) && filterLayout.isShown()) {
               currentFilter = imageFilter;
               // A newly picked filter starts at intensity 100. The seek bar and label are set to
               // match before the sticker is re-filtered.
               currentFilter.setIntensity(100);
               showSeekBarLayout(true);
               seekBarFilter.setProgress(currentFilter.getIntensity());
               tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
               stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetPosition);
            }
         }

         @Override
         public int getCurrentIndex() {
            return mFilterSetOpenPosition;
         }

         @Override
         public void setSelectedIndex(int currentIndex) {
            // Records the opened set as the applied one and redraws the check marks in the set
            // list.
            mFilterSetPosition = currentIndex;
            mFilterSetAdapter.refreshCheckState();
         }
      });
      mFilterRecyclerView.setAdapter(filterAdapter);

      mContentView.findViewById(ResourceIdsGroupOne.btn_back).setOnClickListener(this);
   }

   @Override
   public boolean onBackPressed() {
      // Back first closes an open filter list, which returns to the set list and hides the seek
      // bar. Otherwise it returns false so the caller handles the press.
      if (filterLayout.getVisibility() == View.VISIBLE) {
         PanelAnimator.toggle(mFilterSetRecyclerView, filterLayout);
         showSeekBarLayout(false);
      } else {
         return false;
      }
      return true;
   }

   @Override
   public void onClick(View v) {
      onBackPressed();
   }

   @Override
   public void refreshData() {
      BitmapSticker sticker = (BitmapSticker) stickerView.getStickers().get(0);
      // Falls back to the config's default filter when the sticker has no primary filter.
      currentFilter = sticker.getPrimaryFilter() == null ? filterConfig.getDefaultFilter() : sticker.getPrimaryFilter();
      mFilterSetPosition = sticker.getFilterIndex();
      mFilterSetAdapter.refreshCheckState();
      filterAdapter.refreshCheckState();
      showSeekBarLayout(false);
   }

   public void showSeekBarLayout(boolean show) {
      // The bar shows only when requested and when the current filter differs from the default.
      // INVISIBLE keeps the bar's space in the layout.
      layoutSeekBar.setVisibility(show && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
   }
}
