/*
 * Runs a bottom menu that edits the shadow of the cut-out item currently selected in the
 * CutoutEditView, through four pager panels: color, CutoutShadowBlurPanel, CutoutShadowAlphaPanel
 * and CutoutOptionPanel. show() turns UndoManager batching on, refreshes every panel and sets
 * editImage on the view, and hide() clears editImage and moveShadow and turns batching off again.
 * The panels bracket each user edit with onOperationStart() and onOperationEnd(), which snapshot
 * the item's fill color, fill flag, opacity, blur percent and content matrix before and after, and
 * push one LayerState to the UndoManager. A navigation strip drives the pager, and page 3 switches
 * the view into shadow-moving mode.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.Matrix;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import navigation.NavigationClickListener;
import app.editor.base.CutoutItem;
import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutStrokeItem;
import app.editor.state.LayerState;
import app.editor.state.UndoManager;
import app.res2.ResId;
import app.res2.ResString;

import java.util.ArrayList;
import java.util.List;

public class CutoutShadowMenu extends MenuView implements View.OnClickListener {

    /**
     * Parent activity, kept for dp conversion, closing the menu and ending color picking.
     */
    private CutoutEditorActivity mActivity;
    private NavigationLayout navigationLayout;
    private NoScrollViewPager viewPager;
    private CutoutEditView cutoutEditView;

    /**
     * Page 0; the pager order set in initView decides which tab index reaches which panel.
     */
    private CutoutColorPickerPanel colorPagerItem;
    private CutoutShadowBlurPanel degreePagerItem;
    private CutoutShadowAlphaPanel blurPagerItem;
    private CutoutOptionPanel movePagerItem;

    private List<BasePager> pagerItems;

    /**
     * Pending undo record between onOperationStart and onOperationEnd; null when no edit is open.
     */
    private LayerState operation;

    public CutoutShadowMenu(CutoutEditorActivity parent, CutoutEditView cutoutEditView) {
        super(parent);
        this.mActivity = parent;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    /**
     * Fixed menu height of 168 dp, converted to pixels for the current screen density.
     */
    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 168f);
    }

    @Override
    public int getLayoutId() {
        return ResString.cutout_shadow_menu;
    }

    @Override
    public void hide() {
        // Undoes the flags that show() and onPageSelected set, then redraws so the view leaves
        // edit mode at once.
        cutoutEditView.editImage = false;
        cutoutEditView.moveShadow = false;
        cutoutEditView.invalidate();
        // Pairs with setBatching(true) in show(); skipping it would leave batching on after the
        // menu closes.
        UndoManager.getInstance().setBatching(false);
    }

    public void initView() {

        view.findViewById(ResId.btn_close).setOnClickListener(this);

        viewPager = view.findViewById(ResId.view_pager);
        colorPagerItem = new CutoutColorPickerPanel(mActivity, cutoutEditView, this);
        degreePagerItem = new CutoutShadowBlurPanel(mActivity, cutoutEditView, this);
        blurPagerItem = new CutoutShadowAlphaPanel(mActivity, cutoutEditView, this);
        movePagerItem = new CutoutOptionPanel(mActivity, cutoutEditView);

        // The add order fixes tab indexes: 0 color, 1 CutoutShadowBlurPanel, 2
        // CutoutShadowAlphaPanel, 3 CutoutOptionPanel. onPageSelected and setNavigationEnabled
        // depend on these positions.
        pagerItems = new ArrayList<>();
        pagerItems.add(colorPagerItem);
        pagerItems.add(degreePagerItem);
        pagerItems.add(blurPagerItem);
        pagerItems.add(movePagerItem);

        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the navigation strip or show().
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Coming back to the color page re-aims the picker at the item's current fill
                // color and fill flag, because other pages may have changed the item. Any other
                // item type, or null, skips this.
                if (position == 0) {
                    if (cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem)
                        colorPagerItem.scheduleScrollToColor(((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getFillColor(),
                            ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).hasFill());
                    else if(cutoutEditView.getCurrentParams() instanceof CutoutEdgeParams)
                        colorPagerItem.scheduleScrollToColor(((CutoutEdgeParams) cutoutEditView.getCurrentParams()).getFillColor(),
                            ((CutoutEdgeParams) cutoutEditView.getCurrentParams()).hasFill());

                }
                // Only the option page (index 3) lets the view move the shadow, and leaving it
                // turns the mode off.
                cutoutEditView.moveShadow = position == 3;
                cutoutEditView.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        navigationLayout = view.findViewById(ResId.navigation_layout);
        navigationLayout.setOnNavigationClickListener(new NavigationClickListener() {
            @Override
            public void onNavigationClick(int index) {
                // Tapping the tab that is already selected does nothing. Any real switch updates
                // the strip and the pager together and ends any color picking in progress.
                if (navigationLayout.getSelectedIndex() != index) {
                    navigationLayout.selectItem(index);
                    viewPager.setCurrentItem(index);
                    mActivity.onColorPickerEnd();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        mActivity.onColorPickerEnd();
        mActivity.hideMenu();
    }

    /**
     * Must follow onOperationStart(). If no snapshot is open, for example a second call, nothing
     * is pushed. The end values go into setTop, setVisible, setHeight, setRotation and
     * setInverseMatrix, alongside the start values in the same LayerState. If the item is neither
     * type, the record is pushed with its start values only.
     */
    public void onOperationEnd() {
        if (operation != null) {
            CutoutItem params = cutoutEditView.getCurrentParams();
            if (params instanceof CutoutStrokeItem) {
                operation.setTop(((CutoutStrokeItem) params).getFillColor());
                operation.setVisible(((CutoutStrokeItem) params).hasFill());

                operation.setHeight(((CutoutStrokeItem) params).getFillOpacity());
                operation.setRotation(((CutoutStrokeItem) params).getBlurPercent());
                // A new Matrix copies the content matrix, so later edits to the item do not change
                // the stored end state.
                operation.setInverseMatrix(new Matrix(((CutoutStrokeItem) params).getContentMatrix()));
            } else if (params instanceof CutoutEdgeParams) {
                operation.setTop(((CutoutEdgeParams) params).getFillColor());
                operation.setVisible(((CutoutEdgeParams) params).hasFill());

                operation.setHeight(((CutoutEdgeParams) params).getFillOpacity());
                operation.setRotation(((CutoutEdgeParams) params).getBlurPercent());
                operation.setInverseMatrix(new Matrix(((CutoutEdgeParams) params).getContentMatrix()));
            }
            UndoManager.getInstance().push(operation);
            // Cleared so that each start is pushed at most once.
            operation = null;
        }
    }

    /**
     * Snapshots the current item before an edit. Start values go into setLeft, setFlipped,
     * setWidth, setAngle and setMatrix. Calling it again before onOperationEnd replaces the
     * earlier snapshot. When no item is selected, any open snapshot is dropped, so the matching
     * end call pushes nothing.
     */
    public void onOperationStart() {
        CutoutItem params = cutoutEditView.getCurrentParams();
        if (params != null) {
            operation = new LayerState(params);
            if (params instanceof CutoutStrokeItem) {
                operation.setLeft(((CutoutStrokeItem) params).getFillColor());
                operation.setFlipped(((CutoutStrokeItem) params).hasFill());

                operation.setWidth(((CutoutStrokeItem) params).getFillOpacity());
                operation.setAngle(((CutoutStrokeItem) params).getBlurPercent());
                operation.setMatrix(new Matrix(((CutoutStrokeItem) params).getContentMatrix()));
            } else if (params instanceof CutoutEdgeParams) {
                operation.setLeft(((CutoutEdgeParams) params).getFillColor());
                operation.setFlipped(((CutoutEdgeParams) params).hasFill());

                operation.setWidth(((CutoutEdgeParams) params).getFillOpacity());
                operation.setAngle(((CutoutEdgeParams) params).getBlurPercent());
                operation.setMatrix(new Matrix(((CutoutEdgeParams) params).getContentMatrix()));
            }
        }else {
            operation = null;
        }
    }


    public void refreshData() {
        colorPagerItem.refreshData();
        degreePagerItem.refreshData();
        blurPagerItem.refreshData();
        movePagerItem.refreshData();
    }

    /**
     * Tabs 1–3 are enabled only when the item is a CutoutStrokeItem or CutoutEdgeParams with a
     * fill color other than 0. With a fill color of 0 or no item, only the color tab stays usable.
     * Tab 0 is never changed here.
     */
    public void setNavigationEnabled() {
        boolean state = cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem
                && ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getFillColor() != 0;
        if (cutoutEditView.getCurrentParams() instanceof CutoutEdgeParams) {
            state = ((CutoutEdgeParams) cutoutEditView.getCurrentParams()).getFillColor() != 0;
        }
        navigationLayout.getChildAt(1).setEnabled(
                state);
        navigationLayout.getChildAt(2).setEnabled(state);
        navigationLayout.getChildAt(3).setEnabled(state);
    }

    public void setPickerColor(int color) {
        colorPagerItem.setPickerColor(color);
    }

    @Override
    public void show() {
        // Batching is turned on before any panel refresh can record changes; hide() turns it off.
        UndoManager.getInstance().setBatching(true);
        refreshData();
        if (cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem)
            colorPagerItem.scheduleScrollToColor(((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getFillColor(),
                ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).hasFill());
        else if (cutoutEditView.getCurrentParams() instanceof CutoutEdgeParams)
            colorPagerItem.scheduleScrollToColor(((CutoutEdgeParams) cutoutEditView.getCurrentParams()).getFillColor(),
                ((CutoutEdgeParams) cutoutEditView.getCurrentParams()).hasFill());

        // Strip and pager are reset separately because setCurrentItem does not update the strip.
        navigationLayout.selectItem(0);
        viewPager.setCurrentItem(0);
        setNavigationEnabled();
        cutoutEditView.editImage = true;
        cutoutEditView.invalidate();
    }
}
