/*
 * Builds the horizontal strip of plain background choices and acts on taps. Indexes -5 and -6
 * write white or black into the shared BackgroundConfig. The activity then redraws and the
 * background view stores which of the two was picked. Indexes -7, -8 and -9 instead open a color,
 * gradient or matte editor on the overlay container. The strip's check mark follows
 * getSelectedIndex, which reads back whatever applyResetIndex last stored.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.widget.library.DensityUtil;

import app.decoration.SpaceItemDecoration2;
import photoeditor.background.BackgroundConfig;
import app.res2.ResId;
import res.ResLayout;

public class MultiFitBgColorPanel extends BasePager {
    public RecyclerView recyclerView;
    public BgAdapter adapter;
    public MultiFitActivity activity;
    public BackgroundConfig model;
    public MultiFitBgView bgView;
    public OverlayContainer container;

    public MultiFitBgColorPanel(MultiFitActivity activity, BackgroundConfig model, MultiFitBgView bgView, OverlayContainer container) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.bgView = bgView;
        this.container = container;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        // Inflated without a parent into the inherited mContentView, so the layout is not yet
        // placed in any view tree.
        mContentView = activity.getLayoutInflater().inflate(ResLayout.multi_fit_bg_color_layout, null);
        recyclerView = (RecyclerView) mContentView.findViewById(ResId.category_recycler_view);
        // 4 dp are converted to pixels once and used as both the leading and trailing spacing of
        // each item.
        final int space = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public void onDownloadGroup(ResourceBean.GroupBean item) {
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                // Starts at -5 (white) and only the black branch overwrites it, so after either
                // plain pick the stored index equals the tapped index.
                int bgIndex = -5;
                if (bgGroup.getResourcesIndex() == -5) {
                    model.setBg(Color.WHITE, false);
                } else if (bgGroup.getResourcesIndex() == -6) {
                    model.setBg(Color.BLACK, false);
                    bgIndex = -6;
                } else if (bgGroup.getResourcesIndex() == -7) {
                    // Each editor branch returns early, so neither the refresh nor the selected
                    // index changes when an editor is opened.
                    new MultiFitBgColorView(activity, model, bgView).attach(container);
                    return;
                } else if (bgGroup.getResourcesIndex() == -8) {
                    new MultiFitBgGradientView(activity, model, bgView).attach(container);
                    return;
                } else if (bgGroup.getResourcesIndex() == -9) {
                    new MultiFitBgMatteView(activity, model, bgView).attach(container);
                    return;
                } else {
                    // Any other index is ignored and leaves model and selection as they were.
                    return;
                }
                // The redraw runs after the model change so it picks up the new color. The index
                // is stored afterwards so getSelectedIndex reports the new choice.
                activity.refreshBackground();
                bgView.applyResetIndex(bgIndex);
            }

            @Override
            public int getSelectedIndex() {
                return bgView.getResetIndex();
            }

            @Override
            public int getSelectedColor() {
                // This panel reports no selected color, only a selected index.
                return 0;
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // Only re-checks items; the list content is fixed when the adapter is built.
        adapter.notifyCheckChanged();
    }
}
