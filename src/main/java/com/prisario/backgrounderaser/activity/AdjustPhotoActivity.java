/*
 * Screen that applies a stack of GPU image filters to a bitmap handed over by openActivity, lets
 * the user compare it with the unfiltered image, then saves it and opens sharing. openActivity
 * stores the bitmap in TempDataStore; bindView takes it back out and closes the screen if nothing
 * is there. All sixteen filters run together as one ImageFilterGroup set on the GPU view. Three
 * pager pages receive this activity, and getGpuImageFilters, replaceSortFilter,
 * replaceGlitchFilter and refreshFilter are the public hooks for changing and redrawing the stack.
 */
package com.prisario.backgrounderaser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.app.AppGoHomeDelegate;
import com.prisario.backgrounderaser.ui.filter.pager.ArtAdjustPagerItem;
import com.prisario.backgrounderaser.ui.filter.pager.ArtFilterPagerItem;
import com.prisario.backgrounderaser.ui.filter.pager.ArtGlitchPagerItem;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.prisario.photoeditor.view.editor.GestureViewBinder;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;
import com.widget.library.DensityUtil;
import com.widget.library.TempDataStore;

import app.filter.ColorSeparationFilter;
import app.filter.EdgeGlowFilter;
import app.filter.FilterEmboss;
import app.filter.FilterGrayscale;
import app.filter.FilterInvert;
import app.filter.FilterPixelate;
import app.filter.FilterSepia;
import app.filter.FilterSharpen;
import app.filter.FilterSketch;
import app.filter.FilterVignette;
import app.filter.FilterWarmth;
import app.filter.GrainFilter;
import app.filter.HueAdjustItem;
import app.filter.TemperatureAdjustItem;

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

import tabs.TabLayoutHelper;
import app.filter.base.ImageFilterGroup;
import app.filter.base.ImageFilter;
import photoeditor.save.SaveBitmapTask;
import callback.ExitListener;

import java.util.ArrayList;
import java.util.List;

public class AdjustPhotoActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
	private static final String TAG = "AdjustPhotoActivity";
	/**
	 * Key under which openActivity stores the bitmap and bindView reads it back; both sides must
	 * use this same constant.
	 */
	private static final String KEY_MIXED_PHOTO = "key_mixed_photo";
	private Bitmap originalBitmap;
	private GPUImageView gpuImageView;
	private List<ImageFilter> gpuImageFilters;
	private ImageFilterGroup gpuImageFilterSet;
	/**
	 * A separate plain ImageFilter swapped in for the whole group while the compare button is held
	 * down.
	 */
	private ImageFilter originalFilter;
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private List<BasePager> pagerItems;
	/**
	 * Page currently selected, kept in step by the page listener; onBackPressed gives it the first
	 * chance to handle back.
	 */
	private BasePager currentPagerItem;
	private List<String> titles;

	/**
	 * Returns the field itself, not a copy, so callers see and can change the list held here.
	 */
	public List<ImageFilter> getGpuImageFilters() {
		return gpuImageFilters;
	}

	/**
	 * Slot 15 is the last of the sixteen entries built in bindView, the second placeholder; both
	 * replace indices depend on that insertion order, so adding or removing a filter there shifts
	 * them. The group is set on the view again after the swap.
	 */
	public void replaceGlitchFilter(ImageFilter filter) {
		gpuImageFilterSet.replaceFilter(15, filter);
		gpuImageView.setFilter(gpuImageFilterSet);
	}
	
	/**
	 * Slot 14 is the first placeholder entry; see the order note in bindView.
	 */
	public void replaceSortFilter(ImageFilter filter) {
		gpuImageFilterSet.replaceFilter(14, filter);
		gpuImageView.setFilter(gpuImageFilterSet);
	}

	@Override
	public int getLayoutId() {
		return ResString.home_art_activity;
	}

	@Override
	public boolean hideStatusBar() {
		return true;
	}

	@Override
	public void bindView(View view, Bundle savedInstanceState) {
		// A null bitmap means nothing was stored under the key; finishing and returning here skips
		// all the setup below, which reads the bitmap's size.
		originalBitmap = (Bitmap) TempDataStore.get(KEY_MIXED_PHOTO, true);
		if (originalBitmap == null) {
			finish();
			return;
		}

		gpuImageView = (GPUImageView) view.findViewById(ResId.art_gpu_image_view);
		GestureViewBinder.create((FrameLayout) view.findViewById(ResId.art_layout_gpu_image), gpuImageView, true,
				true, false);
		// 设置背景颜色
		int color = getResources().getColor(ResColor.find_bg);
		// Colour channels are converted from 0–255 to the 0–1 range this call takes, e.g. a
		// channel of 255 becomes 1.0 and 51 becomes 0.2.
		gpuImageView.setBackgroundColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f);
		// Multiplying by 1.0f first forces float division, e.g. 1080 by 1920 gives 0.5625 rather
		// than 0.
		gpuImageView.setRatio(originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight());
		gpuImageView.setImage(originalBitmap);

		// Order matters: each filter keeps its position in the group, the fourteen real filters
		// take indices 0 to 13, and indices 14 and 15 are left for the replace methods.
		gpuImageFilters = new ArrayList<>();
		gpuImageFilters.add(new FilterGrayscale());
		gpuImageFilters.add(new FilterSharpen());
		gpuImageFilters.add(new FilterWarmth());
		gpuImageFilters.add(new HueAdjustItem());
		gpuImageFilters.add(new FilterPixelate());

		gpuImageFilters.add(new FilterSepia());
		gpuImageFilters.add(new FilterInvert());
		gpuImageFilters.add(new TemperatureAdjustItem());
		gpuImageFilters.add(new FilterSketch());
		gpuImageFilters.add(new FilterEmboss());

		gpuImageFilters.add(new GrainFilter(this));
		gpuImageFilters.add(new FilterVignette());
		gpuImageFilters.add(new ColorSeparationFilter(this));
		gpuImageFilters.add(new EdgeGlowFilter(this));
		
		// 占位滤镜，由 replaceSortFilter(14) 和 replaceGlitchFilter(15) 替换
		gpuImageFilters.add(new ImageFilter());
		gpuImageFilters.add(new ImageFilter());
		
		gpuImageFilterSet = new ImageFilterGroup(gpuImageFilters);
		gpuImageView.setFilter(gpuImageFilterSet);
		originalFilter = new ImageFilter();

		view.findViewById(ResId.top_next_btn).setOnClickListener(this);
		view.findViewById(ResId.top_back_btn).setOnClickListener(this);
		// A touch listener rather than a click listener, so the original can be shown for exactly
		// as long as the button is pressed.
		view.findViewById(ResId.art_compare_btn).setOnTouchListener(this);
		tabLayout = (TabLayout) view.findViewById(ResId.home_filter_tab_layout);
		viewPager = (NoScrollViewPager) view.findViewById(ResId.home_filter_view_pager);
		final ArtFilterPagerItem pagerItemOne = new ArtFilterPagerItem(this);
		final ArtAdjustPagerItem pagerItemTwo = new ArtAdjustPagerItem(this);
		//  Glitch 故障艺术
		final ArtGlitchPagerItem pagerItemThree = new ArtGlitchPagerItem(this);
		pagerItems = new ArrayList<>();
		pagerItems.add(pagerItemOne);
		pagerItems.add(pagerItemTwo);
		pagerItems.add(pagerItemThree);
		titles = new ArrayList<String>();
		titles.add(getString(ResStyle.home_filter_title));
		titles.add(getString(ResStyle.home_adjust_title));
		titles.add(getString(ResStyle.find_glitch_art_title));
		TabPagesAdapter adapter = new TabPagesAdapter(this, pagerItems, titles);
		viewPager.setAdapter(adapter);
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicator(
				new TabIndicatorDrawable(this, DensityUtil.dp2px(this, 60), DensityUtil.dp2px(this, 2)));
		TabLayoutHelper.setup(tabLayout);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int which) {
				// Records the selected page for back handling, then shows the seek-bar layout on
				// that page and hides it on every other page, casting each to its concrete type to
				// make the call.
				currentPagerItem = pagerItems.get(which);
				for (BasePager item : pagerItems) {
					if (item == currentPagerItem) {
						if (item instanceof ArtFilterPagerItem)// 滤镜页面
						{
							((ArtFilterPagerItem) item).showSeekBarLayout(true);
						} else if (item instanceof ArtAdjustPagerItem)// 调整页面
						{
							((ArtAdjustPagerItem) item).showSeekBarLayout(true);
						} else if (item instanceof ArtGlitchPagerItem){
							((ArtGlitchPagerItem) item).showSeekBarLayout(true);
						}
					} else {
						if (item instanceof ArtFilterPagerItem)// 滤镜页面
						{
							((ArtFilterPagerItem) item).showSeekBarLayout(false);
						} else if (item instanceof ArtAdjustPagerItem)// 调整页面
						{
							((ArtAdjustPagerItem) item).showSeekBarLayout(false);
						} else if (item instanceof ArtGlitchPagerItem)
						{
							((ArtGlitchPagerItem) item).showSeekBarLayout(false);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 默认显示滤镜
		viewPager.setCurrentItem(0);
		// Selecting page 0 while it is already current may not trigger onPageSelected, so the
		// current page is set directly here.
		currentPagerItem = pagerItems.get(0);
	}

	/**
	 * Only redraws with the filters already set; it does not rebuild or reassign the group,
	 * whereas swapping a slot goes through the replace methods.
	 */
	public void refreshFilter() {
		gpuImageView.requestRender();
	}

	@Override
	public void onBackPressed() {
		// If the current page returns true, the press is consumed and no exit dialog appears.
		if (currentPagerItem != null && currentPagerItem.onBackPressed())
			return;
		showExitDialog(new ExitListener() {
			@Override
			public void onExit() {
				// Calls the superclass's back handling, not this override, so confirming exit does
				// not show the dialog again.
				AdjustPhotoActivity.super.onBackPressed();
			}
		});
	}

	public void showExitDialog(ExitListener exitListener) {
		final DialogExit exitDialog = new DialogExit(this);
		exitDialog.setListener(exitListener);
		exitDialog.show();
	}

	public static void openActivity(AppCompatActivity activity, Bitmap mixedBitmap) {
		Intent intent = new Intent(activity, AdjustPhotoActivity.class);
		// The bitmap goes through TempDataStore rather than the Intent, and it is stored before
		// startActivity so it is in place when bindView reads it.
		TempDataStore.put(KEY_MIXED_PHOTO, mixedBitmap);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == ResId.top_back_btn) {
			onBackPressed();
		} else if (id == ResId.top_next_btn) {
			// Renders the image with the view's current filter applied, hands it to SaveManager as
			// a SaveBitmapTask, then opens the share screen with a go-home delegate.
			Bitmap resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
			SaveBitmapTask saveBitmapTask = new SaveBitmapTask(this, resultBitmap);
			SaveManager.getInstance().start(saveBitmapTask);
			ShareActivity.openActivity(this, new ShareParams().setGoHomeDelegate(new AppGoHomeDelegate()));
		} 
	}
	
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (view.getId() == ResId.art_compare_btn) {
			// Pressing shows the image through originalFilter; lifting, cancelling or touching
			// outside restores the group. Any other action, such as a move, returns false.
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					gpuImageView.setFilter(originalFilter);
					view.setPressed(true);
					break;
	
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					gpuImageView.setFilter(gpuImageFilterSet);
					view.setPressed(false);
					break;
			default:
				return false;
			}
		}
		// Reached for handled compare events and for any view other than the compare button, so
		// those touches are all reported as consumed.
		return true;
	}
}
