/*
 * Shows a tabbed panel of filter, adjust and glitch pages for the photo sticker being edited. The
 * constructor builds the three pager objects once, and every opening reuses them. open() rebuilds
 * the page and title lists from a child index, wires a fresh adapter to the tab layout, and
 * selects the page that matches that index. Page changes and show() both go through
 * showSeekBarLayout, which decides which pager's seek bar may appear. Back handling goes to the
 * current pager, which only open() or a page change sets.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import config.FilterSet;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class FilterMenu implements View.OnClickListener {
   private PhotoEditorActivity mActivity;
   private ViewGroup view;
   private ExtendTabLayout tabLayout;
   private NoScrollViewPager viewPager;
   /**
    * Filled together with titles in open(), so index i in one list matches index i in the other;
    * the tab strategy and the adapter both depend on that match.
    */
   private final List<BasePager> pagerItems = new ArrayList<>();
   private final List<String> titles = new ArrayList<>();
   private StickerView stickerView;
   /**
    * The page whose back handling and seek bar are active.
    */
   private BasePager currentPagerItem;
   /**
    * Each pager is a single instance shared by every open() call, so it keeps its own state
    * between openings.
    */
   private FilterPager filterPagerItem;
   private AdjustPager adjustPagerItem;
   private GlitchPager glitchPagerItem;

   public FilterMenu(PhotoEditorActivity activity, View root, StickerView operation) {
      mActivity = activity;
      stickerView = operation;
      view = root.findViewById(ResourceIdsGroupOne.filter_menu_layout);
      // Consumes every touch on the panel so gestures never reach the views beneath it.
      view.setOnTouchListener((v, event) -> true);
      view.findViewById(ResourceIdsGroupOne.close_btn).setOnClickListener(this);
      tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);
      viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);
      // Each pager looks up its seek bar under root, not under this panel's view.
      filterPagerItem = new FilterPager(activity, root, operation);
      adjustPagerItem = new AdjustPager(activity, root, operation);
      glitchPagerItem = new GlitchPager(activity, root, operation);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
            // position indexes pagerItems, which lines up with the adapter because open() built
            // both from the same list.
            currentPagerItem = pagerItems.get(position);
            showSeekBarLayout(true);
         }

         @Override
         public void onPageScrollStateChanged(int i) {

         }
      });
   }

   /**
    * When show is true, only the current pager's seek bar may appear. The adjust and glitch pages
    * are asked for it, while the filter page is told false and stays hidden until a filter is
    * picked. Every other pager is told false. When show is false, all pagers are told false. Each
    * pager still applies its own test, so true does not force the bar visible.
    */
   private void showSeekBarLayout(boolean show) {
      if (show) {
         for (BasePager pager : pagerItems) {
            if (pager == currentPagerItem) {
               if (pager instanceof FilterPager) {
                  ((FilterPager) pager).showSeekBarLayout(false);
               } else if (pager instanceof AdjustPager) {
                  ((AdjustPager) pager).showSeekBarLayout(true);
               } else if (pager instanceof GlitchPager) {
                  ((GlitchPager) pager).showSeekBarLayout(true);
               }
            } else if (pager instanceof FilterPager) {
               ((FilterPager) pager).showSeekBarLayout(false);
            } else if (pager instanceof AdjustPager) {
               ((AdjustPager) pager).showSeekBarLayout(false);
            } else if (pager instanceof GlitchPager) {
               ((GlitchPager) pager).showSeekBarLayout(false);
            }
         }
      } else {
         for (BasePager pager : pagerItems) {
            if (pager instanceof FilterPager) {
               ((FilterPager) pager).showSeekBarLayout(false);
            } else if (pager instanceof AdjustPager) {
               ((AdjustPager) pager).showSeekBarLayout(false);
            } else if (pager instanceof GlitchPager) {
               ((GlitchPager) pager).showSeekBarLayout(false);
            }
         }
      }

   }

   public boolean isShow() {
      // True only when this panel and all of its ancestors are visible, as View.isShown() reports.
      return view != null && view.isShown();
   }

   public boolean onBackPressed() {
      // Returns whether the current page consumed the back press, for example FilterPager closing
      // its filter list.
      return currentPagerItem.onBackPressed();
   }

   @Override
   public void onClick(View v) {
      // The close button goes through the activity's back handling instead of hiding the panel
      // directly.
      mActivity.onBackPressed();
   }

   public void open(int childIndex) {
      // Both lists are reset on every call, so an index outside 100 to 105 leaves them empty.
      pagerItems.clear();
      titles.clear();
      // 100-102 show every tab from the config, 103-105 show a single tab
      if (childIndex == 100 || childIndex == 101 || childIndex == 102) {
         List<FilterSet> filterSets = EditorManager.getInstance().getFilterConfig().getFilterSets();
         // Pages are added in config order, so the tab order follows the config's filter sets.
         for (FilterSet filterSet : filterSets) {
            if (filterSet.getType() == 0) {
               pagerItems.add(filterPagerItem);
            } else if (filterSet.getType() == 1) {
               pagerItems.add(adjustPagerItem);
            } else if (filterSet.getType() == 2) {
               pagerItems.add(glitchPagerItem);
            }
            titles.add(mActivity.getString(filterSet.getTitleRes()));
         }
      } else if (childIndex == 103) {
         pagerItems.add(filterPagerItem);
         titles.add(mActivity.getString(ResIdsH.filter));
      } else if (childIndex == 104) {
         pagerItems.add(adjustPagerItem);
         titles.add(mActivity.getString(ResIdsH.adjust));
      } else if (childIndex == 105) {
         pagerItems.add(glitchPagerItem);
         titles.add(mActivity.getString(ResIdsH.glitch));
      }
      tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
         @Override
         public void onConfigureTab(TabLayout.Tab tab, int position) {
            View v = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_tab, tab.view, false);
            TextView textView = v.findViewById(ResourceIdsGroupOne.tv_tab_title);
            textView.setText(titles.get(position));
            // With a single page the tab acts as a header, with white 16sp text and no background.
            if (pagerItems.size() == 1) {
               textView.setTextColor(Color.WHITE);
               textView.setTextSize(16);
               v.setBackground(null);
            }
            tab.setCustomView(v);
         }
      });
      Drawable indicator;
      // The 60dp by 2dp underline indicator appears only when there is more than one tab to choose
      // between; a transparent ColorDrawable hides it otherwise.
      if (pagerItems.size() > 1) {
         indicator = new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2));
      } else {
         indicator = new ColorDrawable(0);
      }
      tabLayout.setSelectedTabIndicator(indicator);
      TabPagesAdapter pagerAdapter = new TabPagesAdapter(mActivity, pagerItems, titles);
      viewPager.setAdapter(pagerAdapter);
      // Swiping and the page animation are turned off, so pages change only through the tabs or
      // setCurrentItem.
      viewPager.setScrollable(false);
      viewPager.setAnimation(false);
      tabLayout.setupWithViewPager(viewPager);
      // Indexes 100 and 103 select the filter page, 101 and 104 the adjust page, and 102 and 105
      // the glitch page. Any other index returns before a page is selected and leaves
      // currentPagerItem as it was.
      switch (childIndex) {
         case 100:
         case 103:
            currentPagerItem = filterPagerItem;
            break;
         case 101:
         case 104:
            currentPagerItem = adjustPagerItem;
            break;
         case 102:
         case 105:
            currentPagerItem = glitchPagerItem;
            break;
         default:
            return;
      }
      // indexOf gives the page's tab position in this list. For example, with the config order
      // filter, adjust, glitch and index 101, it selects position 1. With a single page it is 0.
      viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
   }

   public void show(boolean show) {
      // GONE removes the panel from the layout. The seek bars live under the root view, so
      // showSeekBarLayout hides them separately.
      view.setVisibility(show ? View.VISIBLE : View.GONE);
      showSeekBarLayout(show);
   }
}
