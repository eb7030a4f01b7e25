/*
 * Lists glitch effects horizontally and applies the chosen one to the first sticker of the
 * StickerView. Effects that are AdjustableGlFilter get a seek bar. currentFilter holds the chosen
 * effect. Entry 0 of the config's glitch list is both the starting value and the fallback when the
 * sticker has no effect of its own. Moving the seek bar changes the effect's progress live, and
 * the sticker is re-filtered when a drag ends or an item is picked.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;
import photo.text.BitmapSticker;

import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class GlitchPager extends BasePager {
   public RecyclerView glitchRecyclerView;
   public GlitchAdapter glitchAdapter;
   public PhotoEditorActivity mActivity;
   public View rootView;
   public StickerView stickerView;
   public LinearLayout layoutSeekBar;
   public TextView tvProgress;
   public FilterSeekBar seekBarFilter;
   public ImageFilter currentFilter;
   public List glitchFilters;
   public GlitchPager(PhotoEditorActivity context, View rootView, StickerView stickerView) {
      super(context);
      this.mActivity = context;
      this.rootView = rootView;
      this.stickerView = stickerView;
      this.glitchFilters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
      // Set before initView so the seek bar listener and the adapter have an effect from the
      // start; refreshData then replaces it with the sticker's own.
      currentFilter = (ImageFilter) glitchFilters.get(0);
      initView();
      refreshData();
   }

   private void initView() {
      mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.pager_glitch_layout, null);
      // This page has its own seek bar layout under root, separate from the filter page's; child 0
      // is the bar and child 1 is the label.
      layoutSeekBar = rootView.findViewById(ResourceIdsGroupOne.layout_seek_bar_glitch);
      tvProgress = (TextView) layoutSeekBar.getChildAt(1);
      seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
      seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Effects that are not adjustable ignore seek bar moves and leave the label unchanged.
            if (currentFilter instanceof AdjustableGlFilter) {
              ((AdjustableGlFilter) currentFilter).setProgress(i);
               tvProgress.setText(String.valueOf(i));
            }

         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            // Applies the effect to the sticker with its final progress.
            stickerView.setGlitchFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
         }
      });
      final int space2 = DensityUtil.dp2px(mActivity, 2);
      glitchRecyclerView = mContentView.findViewById(ResourceIdsGroupOne.glitch_list);
      glitchRecyclerView.addItemDecoration(new SpaceItemDecoration2(space2, true, false, space2, space2));
      glitchRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
      glitchAdapter = new GlitchAdapter(mActivity, glitchFilters, new GlitchAdapter.GlitchCallback() {
         @Override
         public ImageFilter getSelectedGlitch() {
            return currentFilter;
         }

         @Override
         public void onItemSelected(int index, ImageFilter imageFilter) {
            currentFilter = imageFilter;
            // A pick at index 0 keeps its progress as it is. Any other pick is cast to
            // AdjustableGlFilter and reset to its default progress, which is also shown on the bar
            // and the label.
            if (index != 0) {
               ((AdjustableGlFilter) currentFilter).setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
               seekBarFilter.setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
               tvProgress.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getDefaultProgress()));
            }
            stickerView.setGlitchFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
            // Whether the bar now appears depends on whether the new effect is adjustable.
            showSeekBarLayout(true);
         }
      });
      glitchRecyclerView.setAdapter(glitchAdapter);
   }

   @Override
   public void refreshData() {
      BitmapSticker sticker = (BitmapSticker) stickerView.getStickers().get(0);
      this.currentFilter = sticker.getTertiaryFilter() == null ? (ImageFilter) glitchFilters.get(0) : sticker.getTertiaryFilter();
      glitchAdapter.refreshCheckState();
      // The bar and label take the sticker's saved progress only for adjustable effects; otherwise
      // they keep their earlier values.
      if (currentFilter instanceof AdjustableGlFilter) {
         tvProgress.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getProgress()));
         seekBarFilter.setProgress(((AdjustableGlFilter) currentFilter).getProgress());
      }
   }

   public void showSeekBarLayout(boolean show) {
      // INVISIBLE keeps the bar's space in the layout while it is hidden.
      layoutSeekBar.setVisibility(show && currentFilter instanceof AdjustableGlFilter ? View.VISIBLE : View.INVISIBLE);
   }
}
