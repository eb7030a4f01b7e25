/*
 * Lets the user place the activity's current bitmap inside a poster frame picked from tabbed
 * template pages, then hands the framed result back to the activity. onTemplateUpdate calls the
 * base class's loadData, both at bind time and on each TemplateUpdateEvent.
 * loadDataInBackgroundThread returns ConfigRegistry's template bean, and onDataLoaded builds one
 * pager page and one tab per template type from it. setTemplate decodes a template's frame and
 * resizes the poster view to the frame's aspect ratio, and setPosterViewSize reruns that fit after
 * layout or size changes. Saving renders the view off the main thread at the export width and
 * returns the bitmap on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import bus.AppBus;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.PosterPagerFragment;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.template.PosterView;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import app.concurrent.ExecutorPools;

import photoeditor.config.ConfigRegistry;

import app.editor.AppSettings;
import app.editor.CategoryLabels;

import event.SetPosterEvent;
import photoeditor.event.TemplateUpdateEvent;

import java.io.File;
import java.util.ArrayList;

import bus.EventBus;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import bus.EventSubscribe;

import template.TemplateHelper;

public class PosterFragment extends BaseFragment implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private EditFrameLayout contentView;
    private PosterView posterView;
    private Bitmap mCurrentBitmap;
    private TemplateBean templateBean;
    /**
     * Null means no frame is applied: save then just closes, and setPosterViewSize fits the view
     * to the plain bitmap instead of a frame.
     */
    private TemplateBean.Template currentTemplate;

    /**
     * The event argument is never read, which is why onBindView can call this directly with null.
     */
    @EventSubscribe
    public void onTemplateUpdate(TemplateUpdateEvent messageEvent) {
        loadData();
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_poster;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object arg) {
        // The result may be null, and onDataLoaded then leaves the pager untouched.
        return ConfigRegistry.getTemplateBean();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host activity is not a
        // PhotoEditorActivity.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        // The bitmap is captured once at bind time, so later changes to the activity's bitmap are
        // not seen by this fragment.
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = view.findViewById(ResourceIdsGroupOne.content_layout);
        posterView = view.findViewById(ResourceIdsGroupOne.poster_view);
        view.findViewById(ResourceIdsGroupOne.btn_back).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.btn_save).setOnClickListener(this);
        // The fit is posted, so it runs after layout even though it is requested here before the
        // size listener is attached.
        setPosterViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                setPosterViewSize();
            }
        });
        tabLayout = (TabLayout) view.findViewById(ResourceIdsGroupOne.tab_layout);
        viewPager = (ViewPager2) view.findViewById(ResourceIdsGroupOne.view_pager);
        // The first load runs before the template config is requested; when an update event
        // arrives, the data is loaded again.
        onTemplateUpdate(null);
        ConfigRegistry.loadTemplateConfig();
    }

    private void setPosterViewSize() {
        // Posting defers the measurement until pending layout has run; before that, the content
        // view's width and height would be zero.
        posterView.post(new Runnable() {
            @Override
            public void run() {
                posterView.setVisibility(View.VISIBLE);
                if (currentTemplate == null) {
                    // Fit the poster view into the content area, keeping the bitmap's aspect ratio
                    float pageRatio = (float) contentView.getWidth() / contentView.getHeight();
                    float bitmapRatio = (float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
                    // Example: content 1080x1920 (ratio 0.5625) and bitmap 4000x3000 (ratio 1.333)
                    // take the else branch, giving width 1080 and height 1080 / 1.333 = 810.
                    if (pageRatio > bitmapRatio) {
                        layoutParams.height = contentView.getHeight();
                        layoutParams.width = (int) (contentView.getHeight() * bitmapRatio);
                    } else {
                        layoutParams.width = contentView.getWidth();
                        layoutParams.height = (int) (contentView.getWidth() / bitmapRatio);
                    }
                    posterView.setLayoutParams(layoutParams);
                    // A null frame shows the photo alone.
                    posterView.setBitmaps(mCurrentBitmap, null);
                } else {
                    // Reapplying the template refits the view to the frame's ratio for the new
                    // size, and this also decodes the frame file again.
                    setTemplate(currentTemplate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_back) {
            onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_save) {
            // With no template chosen there is nothing to render, so save behaves like back.
            if (currentTemplate == null) {
                onBackPressed();
            } else {
                // The processing indicator is switched off only in the UI-thread callback below,
                // after the bitmap is ready.
                mActivity.processing(true);
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Render the poster at the export width, keeping the view's aspect ratio
                        int exportSize = AppSettings.getInstance().getExportSize();
                        // Example: export size 2048 and a 1024x768 view give ratio 2.0 and a
                        // 2048x1536 output, so the view's aspect ratio is kept.
                        float ratio = (float) exportSize / posterView.getWidth();
                        Bitmap bitmap = posterView.createBitmap(ratio, exportSize, (int) (posterView.getHeight() * ratio));
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                // The activity receives the new bitmap before this fragment is
                                // closed.
                                mActivity.onBitmapChanged(bitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onDataLoaded(Object token, Object loadData) {
        if (loadData == null) {
            return;
        }
        templateBean = (TemplateBean) loadData;
        // Each load installs a new adapter, replacing the pages from any earlier load.
        viewPager.setAdapter(new FragmentStateAdapter(PosterFragment.this) {
            @Override
            public Fragment createFragment(int position) {
                // Each page holds only the templates whose type matches the type at this tab
                // position.
                return PosterPagerFragment.create((ArrayList<TemplateBean.Template>) TemplateHelper.getTemplatesByType(templateBean, templateBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return templateBean.getTypes().size();
            }
        });
        // Tabs are paired with pager positions, so tab i is labelled with the localized name of
        // type i.
        new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_poster_tab, tab.view, false);
                TextView name = view.findViewById(ResourceIdsGroupOne.tab_title);
                name.setText(CategoryLabels.localize(mActivity, templateBean.getTypes().get(position).getType()));
                tab.setCustomView(view);
            }
        }).attach();
    }

    public TemplateBean.Template getCurrentTemplate() {
        return currentTemplate;
    }

    public void setTemplate(TemplateBean.Template bean) {
        // The frame is read from the file "frame" inside the template's unzip folder; a decode
        // failure returns null, and then the template is not applied.
        Bitmap frameBitmap = BitmapFactory.decodeFile(bean.getUnzipPath() + File.separator + "frame");
        if (frameBitmap == null) {
            return;
        }
        // The template is recorded only after its frame decodes, so a failed template leaves the
        // previous state in place.
        currentTemplate = bean;
        // This is the same fit as in setPosterViewSize but uses the frame's ratio, so it relies on
        // the content view already being laid out.
        float pageRatio = (float) contentView.getWidth() / contentView.getHeight();
        float bitmapRatio = (float) frameBitmap.getWidth() / frameBitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        if (pageRatio > bitmapRatio) {
            layoutParams.height = contentView.getHeight();
            layoutParams.width = (int) (contentView.getHeight() * bitmapRatio);
        } else {
            layoutParams.width = contentView.getWidth();
            layoutParams.height = (int) (contentView.getWidth() / bitmapRatio);
        }
        posterView.setLayoutParams(layoutParams);
        posterView.setBitmaps(mCurrentBitmap, frameBitmap);
        // The notice goes on EventBus.getDefault(), a different bus from the AppBus this fragment
        // registers with.
        EventBus.getDefault().post(new SetPosterEvent());
    }

    @Override
    public void onDestroyView() {
        // The AppBus is released before the base teardown runs.
        AppBus.release();
        super.onDestroyView();
    }
}
