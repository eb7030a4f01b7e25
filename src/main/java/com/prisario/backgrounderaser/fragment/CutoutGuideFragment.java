/*
 * Shows a full-screen guide to the cutout tools as a vertical list of six rows, each with a title,
 * a tinted icon, a description and a Lottie animation. create stores a starting row in the
 * arguments, and onBindView reads it, builds the list and scrolls to that row when it is in range.
 * GuideAdapter only counts rows and starts or stops playback as rows attach and detach, while
 * GuideViewHolder.bind fills a row by its position. The host must be a CutoutActivity, set in
 * onAttach, before any binding runs, because the list, the spacing and the icons all use it.
 */
package com.prisario.backgrounderaser.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.google.android.material.tabs.TabLayout;
import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.viewpager.CircleIndicatorView;

import app.decoration.SpaceItemDecoration2;

import androidx.core.content.ContextCompat;

import app.res2.ResColor;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

public class CutoutGuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fixed number of guide rows. getItemCount returns it, and onBindView uses it as the exclusive
     * upper bound for the starting row, so it must match the six cases in GuideViewHolder.bind.
     */
    private final int MAX_COUNT = 6;
    private CutoutActivity mActivity;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TextView tvTips;
    private CircleIndicatorView indicatorView;

    /**
     * Stores the row to open under "openPagerIndex". For example, create(3) makes onBindView
     * scroll so that the row using the magic animation is shown first.
     */
    public static CutoutGuideFragment create(int index) {
        CutoutGuideFragment guideFragment = new CutoutGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("openPagerIndex", index);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.v;
    }

    private int openPagerIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CutoutActivity. mActivity is
        // used later as the layout manager context, for dp conversion, and for the drawables and
        // colors of each row.
        mActivity = (CutoutActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack the key, the row falls back to 0. With no arguments at all,
            // the field keeps its default of 0, so the list opens at the top either way.
            openPagerIndex = bundle.getInt("openPagerIndex", 0);
        }
        // Consume all touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        view.findViewById(ResId.t).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = view.findViewById(ResId.K2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int padding = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(padding, false, true, padding, padding));
        recyclerView.setAdapter(new GuideAdapter(mActivity));
        // Out-of-range values such as -1 or 6 skip the scroll and the list opens at row 0. Row 6
        // is rejected because positions only run from 0 to MAX_COUNT - 1, which is 5.
        if (openPagerIndex < MAX_COUNT && openPagerIndex >= 0) {
            layoutManager.scrollToPosition(openPagerIndex);
        }
    }

    /**
     * A view registered with this listener closes the guide the same way the back control does,
     * through onBackPressed.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * The adapter has a fixed row count and leaves row content to GuideViewHolder. It ties Lottie
     * playback to attach and detach, so only rows inside the window animate.
     */
    public class GuideAdapter extends RecyclerView.Adapter<GuideViewHolder> {
        public BaseActivity activity;

        public GuideAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GuideViewHolder(activity.getLayoutInflater().inflate(ResString.n, parent, false));
        }

        @Override
        public void onBindViewHolder(GuideViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onViewAttachedToWindow(GuideViewHolder holder) {
            // Playback starts when a row enters the window, after bind has set its animation, so a
            // recycled holder plays the animation for its new position.
            super.onViewAttachedToWindow(holder);
            if (holder.animationView != null) {
                holder.animationView.playAnimation();
            }
        }

        @Override
        public void onViewDetachedFromWindow(GuideViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder.animationView != null) {
                // Cancelling on detach stops rows that have scrolled out of the window from
                // animating. The next attach starts playback again.
                holder.animationView.cancelAnimation();
            }
        }

        @Override
        public int getItemCount() {
            return MAX_COUNT;
        }
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public LottieAnimationView animationView;
        public int iconSize;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResId.B0);
            descView = itemView.findViewById(ResId.d4);
            animationView = itemView.findViewById(ResId.A0);
            // Caching lets a parsed composition for an asset path be reused when a row is rebound,
            // instead of being parsed again.
            animationView.setCacheComposition(true);
            animationView.setRenderMode(RenderMode.HARDWARE);
            // The icon size is 24dp converted to pixels, computed once per holder and used as the
            // square bounds of each title icon.
            iconSize = DensityUtil.dp2px(mActivity, 24);
        }

        /**
         * Each case sets the title, icon, description and animation, so content from a recycled
         * holder's earlier row is replaced. The images folder supplies the pictures that the row's
         * data.json refers to.
         */
        public void bind(int position) {
            switch (position) {
                case 0: {
                    titleView.setText(ResStyle.r);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.J);
                    if (drawable != null) {
                        // setCompoundDrawablesRelative draws the drawable at its current bounds,
                        // so the bounds are set first. Without them the icon would have zero size.
                        // The same tint color is applied to every row's icon.
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.K);
                    animationView.setAnimation("lottie/cutout_guide/eraser/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/eraser/images");
                    break;
                }
                case 1: {
                    titleView.setText(ResStyle.Y);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.M0);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.N);
                    animationView.setAnimation("lottie/cutout_guide/repair/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/repair/images");
                    break;
                }
                case 2: {
                    titleView.setText(ResStyle.h);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.I);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.J);
                    animationView.setAnimation("lottie/cutout_guide/auto/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/auto/images");
                    break;
                }
                case 3: {
                    titleView.setText(ResStyle.S);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.N);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.M);
                    animationView.setAnimation("lottie/cutout_guide/magic/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/magic/images");
                    break;
                }
                case 4: {
                    titleView.setText(ResStyle.e0);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.O0);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.O);
                    animationView.setAnimation("lottie/cutout_guide/smooth/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/smooth/images");
                    break;
                }
                case 5: {
                    titleView.setText(ResStyle.Q);
                    Drawable drawable = ContextCompat.getDrawable(mActivity, ResDrawable.M);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        drawable.setTint(mActivity.getResources().getColor(ResColor.d));
                        titleView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    descView.setText(ResStyle.L);
                    animationView.setAnimation("lottie/cutout_guide/lasso/data.json");
                    animationView.setImageAssetsFolder("lottie/cutout_guide/lasso/images");
                    break;
                }
            }
        }
    }
}
