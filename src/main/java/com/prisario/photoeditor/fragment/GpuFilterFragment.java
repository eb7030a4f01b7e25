/*
 * Shows the activity's current bitmap in a GPUImageView behind a group of sixteen filters, lets
 * the tab pages chosen by the open type tune them, and on Done renders the result off the UI
 * thread and hands it back to the activity. onBindView builds the filter list and the group, and
 * everything else depends on that. replaceSortFilter and replaceGlitchFilter swap the last two
 * slots, so onBindView must run before them. Holding the original button swaps in a plain filter
 * until release.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.filter.pager.AdjustPagerItem;
import com.prisario.photoeditor.ui.filter.pager.FilterPagerItem;
import com.prisario.photoeditor.ui.filter.pager.GlitchPagerItem;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.prisario.photoeditor.view.editor.GestureViewBinder;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import app.concurrent.ExecutorPools;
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
import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;
import config.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class GpuFilterFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener
{

	private PhotoEditorActivity mActivity;

	private Bitmap mCurrentBitmap; // 当前需要处理的bitmap

	private static final String KEY_FILTER_TYPE = "key_filter_type";
	private int openType; // 进入类型
	private GPUImageView gpuImageView;
	private ImageFilter originalFilter; // 同等于被复写的父类，此处作用是做为原图
	private ImageFilterGroup gpuImageFilterSet;

	private final List<BasePager> pagerItems = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private ExtendTabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private FilterPagerItem filterPagerItem;
	private AdjustPagerItem adjustPagerItem;
	private GlitchPagerItem glitchPagerItem;

	private BasePager currentPagerItem;

	private List<ImageFilter> gpuImageFilters;

    /**
     * Puts the filter in slot 15, the second of the two trailing placeholders built in onBindView,
     * then sets the group on the view again so it renders with it. gpuImageFilterSet is null until
     * onBindView has run.
     */
    public void replaceGlitchFilter(ImageFilter imageFilter){
		gpuImageFilterSet.replaceFilter(15,imageFilter);
		gpuImageView.setFilter(gpuImageFilterSet);
    }

	/**
	 * Same as replaceGlitchFilter, but for slot 14, the first trailing placeholder.
	 */
	public void replaceSortFilter(ImageFilter imageFilter){
		gpuImageFilterSet.replaceFilter(14,imageFilter);
		gpuImageView.setFilter(gpuImageFilterSet);
	}


    /**
     * Stores the open type in the arguments, where onBindView reads it. onBindView handles 100 to
     * 105; any other value builds no page.
     */
    public static GpuFilterFragment create(int openType)
	{
		GpuFilterFragment fragment = new GpuFilterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_FILTER_TYPE, openType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns the same list object that was passed to the filter group, or null before onBindView.
	 */
	public List<ImageFilter> getGpuImageFilters() {
		return gpuImageFilters;
	}

	@Override
	public int getViewLayoutId()
	{
		return R.layout.fragment_filter_gpu;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Assumes the host is a PhotoEditorActivity; any other host throws ClassCastException
		// here.
		mActivity = (PhotoEditorActivity) context;
	}

	@Override
	public boolean onBack()
	{
		// agreeExit is set before a deliberate exit (cancel, or Done on the filter page), so the
		// current page gets no chance to consume back.
		if (agreeExit) return false;

		// Otherwise the current page may handle back itself; true keeps this fragment open.
		if (currentPagerItem != null && currentPagerItem.onBackPressed()) return true;
		return false;
	}

	@Override
	public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState)
	{
		openType = getArguments().getInt(KEY_FILTER_TYPE);


		// Consumes every touch on the root so it does not fall through to views under the
		// fragment.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mCurrentBitmap = mActivity.getCurrentBitmap();
		gpuImageView = view.findViewById(R.id.gpu_imageview);
		GestureViewBinder.create(view.findViewById(R.id.image_crop_rl), gpuImageView, true, true, false);

		int backgroundColor = mActivity.getResources().getColor(R.color.bg_canvas_normal);
		// Scales each 0–255 channel to the 0–1 range, e.g. 255 becomes 1.0 and 51 becomes 0.2.
		gpuImageView.setBackgroundColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f, Color.blue(backgroundColor) / 255f);

		// The float cast keeps the fraction: a 1200x800 bitmap gives 1.5 rather than 1.
		gpuImageView.setRatio((float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight());
		gpuImageView.setImage(mCurrentBitmap);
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
		gpuImageFilters.add(new GrainFilter(mActivity));
		gpuImageFilters.add(new FilterVignette());
		gpuImageFilters.add(new ColorSeparationFilter(mActivity));
		gpuImageFilters.add(new EdgeGlowFilter(mActivity));


		// 最后两个位置(14、15)留给可替换的滤镜
		gpuImageFilters.add(new ImageFilter());
		gpuImageFilters.add(new ImageFilter());
		// replaceSortFilter and replaceGlitchFilter address slots 14 and 15 by position, so adding
		// or removing an entry above shifts the slots they replace.
		gpuImageFilterSet = new ImageFilterGroup(gpuImageFilters);
		gpuImageView.setFilter(gpuImageFilterSet);
		// Kept outside the group so onTouch can show it alone while the original button is held.
		originalFilter = new ImageFilter();

		view.findViewById(R.id.filter_btn_done).setOnClickListener(this);
		view.findViewById(R.id.filter_btn_cancel).setOnClickListener(this);
		// Uses a touch listener rather than a click listener so the original stays visible only
		// while the finger is down.
		view.findViewById(R.id.filter_btn_original).setOnTouchListener(this);
		tabLayout = view.findViewById(R.id.filter_tablayout);
		viewPager = view.findViewById(R.id.filter_viewpager);
		// All three pages are built, but only those added to pagerItems below are shown.
		filterPagerItem = new FilterPagerItem(mActivity, this);
		adjustPagerItem = new AdjustPagerItem(mActivity, this);
		glitchPagerItem = new GlitchPagerItem(mActivity, this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int i) {
				// Positions follow the order of pagerItems, which for types 100–102 is the config
				// order.
				currentPagerItem = pagerItems.get(i);
				// Only the selected adjust or glitch page shows its seek bar. The filter page
				// never does, and every unselected page hides its own.
				for (BasePager item : pagerItems) {
					if (item == currentPagerItem) {
						if (item instanceof FilterPagerItem) ((FilterPagerItem) item).showSeekBarLayout(false);
						else if (item instanceof AdjustPagerItem) ((AdjustPagerItem) item).showSeekBarLayout(true);
						else if (item instanceof GlitchPagerItem) ((GlitchPagerItem) item).showSeekBarLayout(true);
                    } else {
						if (item instanceof FilterPagerItem) ((FilterPagerItem) item).showSeekBarLayout(false);
						else if (item instanceof AdjustPagerItem) ((AdjustPagerItem) item).showSeekBarLayout(false);
						else if (item instanceof GlitchPagerItem) ((GlitchPagerItem) item).showSeekBarLayout(false);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// 100~102: 按配置显示多个标签页；103~105: 只显示单个标签页
		if (openType == 100 || openType == 101 || openType == 102)
		{
			// Each config entry of type 0, 1 or 2 adds the matching page, and each entry adds a
			// title.
			for (FilterSet imageFilter : EditorManager.getInstance().getFilterConfig().getFilterSets())
			{
				if (imageFilter.getType() == 0)
				{
					pagerItems.add(filterPagerItem);
				} else if (imageFilter.getType() == 1)
				{
					pagerItems.add(adjustPagerItem);
				} else if (imageFilter.getType() == 2)
				{
					pagerItems.add(glitchPagerItem);
				}
				titles.add(mActivity.getString(imageFilter.getTitleRes()));
			}
		} else if (openType == 103)
		{
			pagerItems.add(filterPagerItem);
			titles.add(mActivity.getString(R.string.filter_normal));
		} else if (openType == 104)
		{
			pagerItems.add(adjustPagerItem);
			titles.add(mActivity.getString(R.string.filter_adjust));
		} else if (openType == 105)
		{
			pagerItems.add(glitchPagerItem);
			titles.add(mActivity.getString(R.string.filter_glitch));
		}

		tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy()
		{
			@Override
			public void onConfigureTab(TabLayout.Tab tab, int position)
			{
				View v = LayoutInflater.from(mActivity).inflate(R.layout.tab_layout_title, tab.view, false);

				TextView textView = v.findViewById(R.id.id_text);
				textView.setText(titles.get(position));
				// With a single tab, its title is styled as a plain white heading with no
				// background.
				if (pagerItems.size() == 1)
				{
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(16);
					v.setBackground(null);
				}
				tab.setCustomView(v);
			}
		});

		// An indicator sized from 60 dp and 2 dp appears only with several tabs; a single tab gets
		// a transparent drawable.
		tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)) : new ColorDrawable(0));

		TabPagesAdapter pagesAdapter = new TabPagesAdapter(mActivity, pagerItems, titles);
		viewPager.setAdapter(pagesAdapter);
		// Swiping is off, so pages change only through the tabs.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		tabLayout.setupWithViewPager(viewPager);
		// Picks the starting page. An unknown type returns here, leaving currentPagerItem null.
		switch (openType)
		{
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
		// indexOf locates the page's position in pagerItems, which for 100–102 depends on where
		// the config placed it.
		viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));// 设置初始位置

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.filter_btn_cancel)
		{
			// Set first so that onBack returns false and the page cannot intercept the exit.
			agreeExit = true;
			onBackPressed();
		} else if (id == R.id.filter_btn_done)
		{
			// On the filter page, Done exits directly. On the other pages, onBack runs first, and
			// if the page consumes it, Done stops there.
			if (currentPagerItem instanceof FilterPagerItem) agreeExit = true;

			if (onBack()) return;

			mActivity.processing(true);
			// Hidden while the filtered bitmap is produced on the background thread.
			gpuImageView.setVisibility(View.GONE);

			ExecutorPools.getIoExecutor().execute(new Runnable() {
				@Override
				public void run() {
					// Runs on the IO executor. The result is then posted to the UI thread, because
					// processing, onBitmapChanged and onBackPressed touch views.
					final Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();




					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mActivity.processing(false);

							mActivity.onBitmapChanged(bitmap);
							onBackPressed();

						}
					});
				}
			});


		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.getId() == R.id.filter_btn_original)
		{

			// DOWN shows the original; UP, CANCEL and OUTSIDE restore the filter group. Other
			// actions such as MOVE return false.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					gpuImageView.setFilter(originalFilter);
					v.setPressed(true);
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				{
					gpuImageView.setFilter(gpuImageFilterSet);
					v.setPressed(false);
					break;
				}

				default:
					return false;
			}
			return true;
		}
		// Touches on any other view are reported as handled.
		return true;
	}

	/**
	 * Redraws with the current group without replacing it, e.g. after a filter's parameters
	 * change.
	 */
	public void refreshFilter() {
		gpuImageView.requestRender();
	}
}
