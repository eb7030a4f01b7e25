/*
 * Lets the user choose a frame for the current bitmap. FrameView previews the bitmap, fitted to
 * the content area, with the selected frame. A ViewPager2 holds one FramePagerFragment per frame
 * type, titled by a TabLayout. loadDataInBackgroundThread returns the frame config, and
 * onDataLoaded builds the pages from it and scrolls to the current frame's type. A
 * FrameUpdateEvent on the app bus reloads the data. Apply reports the previewed frame to the
 * activity and closes, and the shop screen can return a frame that is applied and scrolled to.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.editor.CategoryLabels;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.FramePagerFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import event.FrameChangedEvent;
import photoeditor.event.FrameUpdateEvent;

import bus.EventBus;

import bus.EventSubscribe;

import photoeditor.config.ConfigRegistry;

import photoeditor.frame.FrameDrawableUtils;

import bus.AppBus;

public class FrameFragment extends BaseFragment implements View.OnClickListener {
    private FrameView frameView;
    private Bitmap mCurrentBitmap;
    private PhotoEditorActivity mActivity;
    private EditFrameLayout contentView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FrameBean frameBean;

    @Nullable
    @Override
    public Object loadDataInBackgroundThread(@Nullable Object params) {
        return ConfigRegistry.getFrameBean();
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @EventSubscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // The event itself is unused, so onBindView can call this with null to trigger the first
        // load.
        loadData();
    }

    private void scrollToPosition(FrameBean.Frame frame) {
        if (frame == null) {
            return;
        }
        // Finds the index of the frame's type tab. A negative result means the type was not found,
        // and the pager is left where it is.
        int position = FrameDrawableUtils.getTypePosition(frameBean, frame);
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onDataLoaded(@Nullable Object params, @Nullable Object data) {
        if (data == null) {
            return;
        }
        frameBean = (FrameBean) data;
        // A new adapter is set on each load, so every page is rebuilt from the latest frameBean.
        viewPager.setAdapter(new FragmentStateAdapter(FrameFragment.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page i lists the frames whose type matches the i-th entry in frameBean's type
                // list, so pages and tabs share one order.
                return FramePagerFragment.create(FrameDrawableUtils.getFramesByType(frameBean, frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab uses a custom text view whose label is the type name localized through
                // CategoryLabels.
                View tabView = LayoutInflater.from(mActivity).inflate(R.layout.item_text_tab, tab.view, false);
                ((TextView) tabView.findViewById(R.id.name)).setText(CategoryLabels.localize(mActivity, frameBean.getTypes().get(position).getType()));
                tab.setCustomView(tabView);
            }
        }).attach();
        if (frameView.getFrame() != null) {
            scrollToPosition(frameView.getFrame());
        }
    }

    /**
     * Fits the bitmap's aspect inside contentView. The layout is posted so measured sizes are
     * available. With content 1080x1600 (0.675) and a 4000x3000 bitmap (1.333), the width fills to
     * 1080 and the height is (int)(1080/1.333) = 810.
     */
    private void setFrameViewSize() {
        frameView.post(new Runnable() {
            @Override
            public void run() {
                float scale = (float) contentView.getWidth() / contentView.getHeight();
                float scale2 = (float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                // Content that is wider than the bitmap is height-bound, so the height fills and
                // the width is derived.
                if (scale > scale2) {
                    params.height = contentView.getHeight();
                    params.width = (int) (contentView.getHeight() * scale2);
                } else {
                    params.width = contentView.getWidth();
                    params.height = (int) (contentView.getWidth() / scale2);
                }
                frameView.setLayoutParams(params);
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = (EditFrameLayout) rootView.findViewById(R.id.content);
        frameView = (FrameView) rootView.findViewById(R.id.frameView);
        frameView.setImageBitmap(mCurrentBitmap);
        frameView.setFrame(mActivity.getCurrentFrame());
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        rootView.findViewById(R.id.btnApply).setOnClickListener(this);
        rootView.findViewById(R.id.btnVip).setOnClickListener(this);
        rootView.findViewById(R.id.btnVip).setVisibility(EditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager2) rootView.findViewById(R.id.viewPager);
        // Sizes the view now and again whenever the content area changes size, for example after a
        // relayout.
        setFrameViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                setFrameViewSize();
            }
        });
        onFrameUpdate(null);
        ConfigRegistry.loadFrameConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVip:
                // Request code 36 is the one onActivityResult checks to apply a frame returned by
                // the shop.
                ShopActivity.openActivity(this, 0, 5, false, 36);
                break;
            case R.id.btnApply:
                mActivity.onFrameChanged(getCurrentFrame());
                // falls through: applying also closes the editor
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    public FrameBean.Frame getCurrentFrame() {
        return frameView.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        frameView.setFrame(frame);
        // Besides updating the preview, this posts a FrameChangedEvent on the default bus so
        // subscribers can react to the new selection.
        EventBus.getDefault().post(new FrameChangedEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful shop result that carries a frame is applied. The pager then scrolls to
        // that frame's type.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode) {
            if (frameView != null && data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                if (frame != null) {
                    setFrame(frame);
                    scrollToPosition(frame);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the app bus when the view is torn down, before the base class cleanup.
        AppBus.release();
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; any other host fails this cast.
        mActivity = (PhotoEditorActivity) context;
    }
}
