/*
 * Shows a horizontal list of colors and applies the chosen one as the fill color of the params
 * object the edit view currently holds, handling CutoutStrokeItem and CutoutEdgeParams alike and
 * ignoring any other type. The adapter asks back through the listener for the current fill color,
 * whether fill is on and whether no color is set, so its check marks follow the params instead of
 * a copy kept here. Each edit made from the list is wrapped in shadowMenu.onOperationStart and
 * onOperationEnd, then the view is redrawn and the menu's navigation refreshed.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;

import app.decoration.SpaceItemDecoration2;
import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutStrokeItem;
import app.res2.ResId;
import res.ResLayout;

public class CutoutColorPickerPanel extends BasePager {

    private CutoutEditorActivity activity;
    private CutoutEditView editView;
    private CutoutShadowMenu shadowMenu;
    private RecyclerView recyclerView;
    private ColorNonePickerAdapter colorAdapter;
    private CenterLayoutManager layoutManager;

    /**
     * Fields are set first because initView reads activity, and initView must run before initData,
     * which calls the adapter that initView creates.
     */
    public CutoutColorPickerPanel(CutoutEditorActivity activity, CutoutEditView editView, CutoutShadowMenu shadowMenu) {
        super(activity);
        this.activity = activity;
        this.editView = editView;
        this.shadowMenu = shadowMenu;
        initView();
        initData();
    }

    /**
     * Asks the adapter for the list position of the color, passing the animated flag into that
     * lookup, and scrolls there with a fresh RecyclerView.State.
     */
    public final void smoothScrollToColor(int color, boolean animated) {
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), colorAdapter.findPositionByColor(color, animated));
    }

    /**
     * Posts the scroll to the list's message queue instead of running it now, so it runs after
     * work already queued on the UI thread, such as a pending layout.
     */
    public void scheduleScrollToColor(int color, boolean animated) {
        recyclerView.post(() -> smoothScrollToColor(color, animated));
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResLayout.cutout_color_panel, null);
        // 4 dp converted to pixels for this device, given as both spacing values of the item
        // decoration.
        int w = DensityUtil.dp2px(activity, 4.0F);
        recyclerView = mContentView.findViewById(ResId.color_picker_recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, w, w));
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every callback reads editView.getCurrentParams() afresh instead of caching it, so a
        // change of the params in the edit view is picked up without rebuilding the adapter.
        colorAdapter = new ColorNonePickerAdapter(activity, 1, 1, new ColorNonePickerAdapter.ColorNonePickerSelectListener() {
            // type 0 clears the color, type 1 opens the custom color picker, any other applies the given color
            @Override
            public void onColorSelected(int type, int color) {
                // Clearing stores 0 as the fill color, which isNoneSelected below reports as the
                // none state.
                if (type == 0) {
                    activity.onColorPickerEnd();
                    if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                        shadowMenu.onOperationStart();
                        ((CutoutStrokeItem) editView.getCurrentParams()).setFillColor(0, false);
                        shadowMenu.onOperationEnd();
                        editView.invalidate();
                    } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                        shadowMenu.onOperationStart();
                        ((CutoutEdgeParams) editView.getCurrentParams()).setFillColor(0, false);
                        shadowMenu.onOperationEnd();
                        editView.invalidate();
                    }
                } else if (type == 1) {
                    // Returns early, so neither the check state nor the navigation is refreshed on
                    // this path.
                    activity.onColorPickerStart();
                    return;
                } else {
                    activity.onColorPickerEnd();
                    if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                        shadowMenu.onOperationStart();
                        ((CutoutStrokeItem) editView.getCurrentParams()).setFillColor(color, false);
                        shadowMenu.onOperationEnd();
                        editView.invalidate();
                    } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                        shadowMenu.onOperationStart();
                        ((CutoutEdgeParams) editView.getCurrentParams()).setFillColor(color, false);
                        shadowMenu.onOperationEnd();
                        editView.invalidate();
                    }
                }
                // Reached after both clearing and applying, so the adapter redraws its checks from
                // the updated params.
                colorAdapter.notifyCheckChanged();
                shadowMenu.setNavigationEnabled();
            }

            @Override
            public int getSelectedColor() {
                if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                    return ((CutoutStrokeItem) editView.getCurrentParams()).getFillColor();
                } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                    return ((CutoutEdgeParams) editView.getCurrentParams()).getFillColor();
                }
                // Params of any other type, or null, report 0, the same value a cleared fill
                // holds.
                return 0;
            }

            @Override
            public boolean isPickerActive() {
                if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                    return ((CutoutStrokeItem) editView.getCurrentParams()).hasFill();
                } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                    return ((CutoutEdgeParams) editView.getCurrentParams()).hasFill();
                }
                return false;
            }

            @Override
            public boolean isNoneSelected() {
                if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                    return ((CutoutStrokeItem) editView.getCurrentParams()).getFillColor() == 0;
                } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                    return ((CutoutEdgeParams) editView.getCurrentParams()).getFillColor() == 0;
                }
                // Unlike a supported params object whose fill color is 0, an unsupported one is
                // not reported as none.
                return false;
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    private void initData() {
        // Only resyncs the adapter's checks with the current params; refreshData reuses it.
        colorAdapter.notifyCheckChanged();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Applies a color that does not come from the list, passing true as the setter's second flag
     * where the list listener passes false, and without the onOperationStart and onOperationEnd
     * bracket the listener uses.
     */
    public void setPickerColor(int color) {
        if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
            ((CutoutStrokeItem) editView.getCurrentParams()).setFillColor(color, true);
            editView.invalidate();
        } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
            ((CutoutEdgeParams) editView.getCurrentParams()).setFillColor(color, true);
            editView.invalidate();
        }
        colorAdapter.notifyCheckChanged();
        shadowMenu.setNavigationEnabled();
    }
}
