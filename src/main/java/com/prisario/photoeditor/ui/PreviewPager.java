/*
 * Drives the full-screen photo preview layer of PhotoSelectActivity. show() receives the photo
 * list and a start index, builds a fresh ViewPager2 adapter that creates one preview fragment per
 * photo, and makes the layer visible. A page-change callback keeps the "current/total" title in
 * step with paging. The back button hides the layer, and the add button passes the photo on screen
 * back to the activity. getCurrentPhoto and the title callback read the list stored by show, so
 * show must run before either is used.
 */
package com.prisario.photoeditor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

import app.res.DrawableRes;
import app.res.ResourceIdsGroupOne;

public class PreviewPager implements View.OnClickListener {
    private PhotoSelectActivity mActivity;

    private List<Photo> photos;
    private View layoutPreview;
    private TextView tvPreviewTitle;
    private ImageView btnPreviewBack, btnAdd;
    private ViewPager2 viewPager;

    public PreviewPager(PhotoSelectActivity activity) {
        mActivity = activity;
        layoutPreview = activity.findViewById(ResourceIdsGroupOne.layout_preview);
        // Returning true consumes every touch on the layer so nothing reaches the views beneath it
        // while it is shown.
        layoutPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvPreviewTitle = activity.findViewById(ResourceIdsGroupOne.tv_preview_title);
        btnPreviewBack = activity.findViewById(ResourceIdsGroupOne.btn_preview_back);
        btnAdd = activity.findViewById(ResourceIdsGroupOne.btn_add);
        btnPreviewBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        viewPager = activity.findViewById(ResourceIdsGroupOne.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The title is one-based; e.g. position 2 in a list of 5 reads "3/5".
                tvPreviewTitle.setText(position + 1 + "/" + photos.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIdsGroupOne.btn_preview_back) {
            hide();
        } else if (i == ResourceIdsGroupOne.btn_add) {
            // The add button hands the photo currently on screen back to the activity.
            mActivity.addPhoto(getCurrentPhoto());
        }

    }

    /**
     * 判断当前是否可见
     */
    public boolean isPreviewPagerShown() {
        // isShown also requires every ancestor to be visible and the view to be attached, not only
        // this layer's own visibility.
        return layoutPreview.isShown();
    }

    public Photo getCurrentPhoto() {
        // Indexes the list given to the last show call with the pager's current item; an
        // out-of-range index throws.
        return photos.get(viewPager.getCurrentItem());
    }

    public void show(List<Photo> photos, int selectIndex) {
        this.photos = photos;
        // A new adapter is installed on every call so the pages reflect the list just passed in.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return ImagePreviewFragment.create(photos.get(position).getData());
            }
        });
        // If the pager already sits at selectIndex, setCurrentItem does not move it and the page
        // callback may not fire, so the title is written here; e.g. index 0 of 4 gives "1/4".
        if (viewPager.getCurrentItem() == selectIndex) {
            tvPreviewTitle.setText(selectIndex + 1 + "/" + photos.size());
        }
        // false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(selectIndex, false);
        layoutPreview.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layoutPreview.setVisibility(View.GONE);
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        // A limit of exactly 1 shows a "done" icon instead of "add", since adding a single photo
        // completes the selection.
        btnAdd.setImageResource(maxPhotoCount == 1 ? DrawableRes.ic_preview_done : DrawableRes.ic_preview_add);
    }
}
