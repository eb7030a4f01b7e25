/*
 * Shows the glitch filters from the editor's FilterConfig in one horizontal list and keeps the
 * selected one applied through GpuFilterFragment.replaceGlitchFilter. The first item acts as the
 * no-adjustment choice and hides the shared seek bar. Any other pick is treated as an
 * AdjustableGlFilter and reset to its default progress, and the seek bar and label are synced to
 * it. Seek bar moves then edit the current filter's progress and ask the fragment to
 * refreshFilter.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;

import glfilter.AdjustableGlFilter;

import app.filter.base.ImageFilter;

import java.util.List;

public class GlitchPagerItem extends BasePager {
    private RecyclerView glitchRecyclerView;
    private GlitchAdapter glitchAdapter;
    /**
     * Raw list; each element is cast to ImageFilter or AdjustableGlFilter where it is used.
     */
    private List glitchItems;
    private GpuFilterFragment gpuFilterFragment;
    private ImageFilter currentFilter;
    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;

    public GlitchPagerItem(AppCompatActivity appCompatActivity, GpuFilterFragment gpuFilterFragment) {
        super(appCompatActivity);
        this.gpuFilterFragment = gpuFilterFragment;
        glitchItems = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        // The list must hold at least one item, since the first one is the starting selection.
        currentFilter = (ImageFilter) glitchItems.get(0);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.glitch_listview, null);
        int space = DensityUtil.dp2px(mActivity, 2);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(space, true, false, space, space);
        glitchRecyclerView = mContentView.findViewById(R.id.glitch_recycler_view);
        glitchRecyclerView.addItemDecoration(itemDecoration);
        glitchRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitchItems, new GlitchAdapter.GlitchCallback() {
            @Override
            public ImageFilter getSelectedGlitch() {
                return currentFilter;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                currentFilter = filter;
                // Position 0 hides the bar; every other position is cast to AdjustableGlFilter
                // without a check, so all items after the first must be of that type.
                if (position == 0) {
                    showSeekBarLayout(false);
                } else {
                    showSeekBarLayout(true);
                    ((AdjustableGlFilter) currentFilter).setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    // Seek bar and label show the default just written, so the UI and the filter
                    // start out equal.
                    seekBarFilter.setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    tvProgress.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getDefaultProgress()));
                }
                // Runs for every pick, including position 0, so the fragment always holds the
                // chosen glitch.
                gpuFilterFragment.replaceGlitchFilter(currentFilter);
            }
        });
        glitchRecyclerView.setAdapter(glitchAdapter);
        // The seek bar comes from the fragment's root view; child 0 must be the FilterSeekBar and
        // child 1 the progress TextView.
        layoutSeekBar = gpuFilterFragment.getRootView().findViewById(R.id.layout_seekbar_glitch);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is ignored while the current filter is not adjustable, so moves made
                // with the first item selected change nothing.
                if (currentFilter instanceof AdjustableGlFilter) {
                    ((AdjustableGlFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                    gpuFilterFragment.refreshFilter();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void showSeekBarLayout(boolean show) {
        // Visible only when asked and the current filter is an AdjustableGlFilter; otherwise
        // INVISIBLE, which keeps the bar's space.
        layoutSeekBar.setVisibility(!show || !(currentFilter instanceof AdjustableGlFilter) ? View.INVISIBLE : View.VISIBLE);
    }
}
