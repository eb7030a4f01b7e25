/*
 * Ties a seek bar in an inflated layout to the fill opacity of the edit view's current params, for
 * either CutoutStrokeItem or CutoutEdgeParams, and shows the value in a text label. The bar is set
 * from the params when built and on refreshData; user drags write the value back and redraw the
 * view, with each drag wrapped in shadowMenu.onOperationStart and onOperationEnd.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.base.BasePager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutStrokeItem;
import app.res2.ResId;
import res.ResLayout;

public class CutoutShadowBlurPanel extends BasePager {

    private CutoutEditorActivity activity;
    private CutoutEditView editView;
    private CutoutShadowMenu shadowMenu;
    private CustomSeekBar seekBar;
    private TextView valueText;

    /**
     * initData must follow initView, since it sets progress on the seek bar that initView finds.
     */
    public CutoutShadowBlurPanel(CutoutEditorActivity activity, CutoutEditView editView, CutoutShadowMenu shadowMenu) {
        super(activity);
        this.activity = activity;
        this.editView = editView;
        this.shadowMenu = shadowMenu;
        initView();
        initData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResLayout.sticker_shadow_blur_panel, null);
        seekBar = mContentView.findViewById(ResId.sticker_blur_seekbar);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes happen only for user moves, so setting progress from initData does not
                // push the value back into the params; the label still follows every change.
                if (fromUser) {
                    if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) editView.getCurrentParams()).setFillOpacity(progress);
                        editView.invalidate();
                    } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) editView.getCurrentParams()).setFillOpacity(progress);
                        editView.invalidate();
                    }
                }
                // valueText is found after the listener is set but before initData runs, so it is
                // assigned before any progress is set from code.
                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touch start and stop bracket every opacity write of one drag as a single
                // operation for the shadow menu.
                shadowMenu.onOperationStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                shadowMenu.onOperationEnd();
            }
        });
        valueText = mContentView.findViewById(ResId.sticker_blur_value);
    }

    private void initData() {
        // For params of any other type, or null, the bar stays where it was.
        if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
            seekBar.setProgress(((CutoutStrokeItem) editView.getCurrentParams()).getFillOpacity());
        } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
            seekBar.setProgress(((CutoutEdgeParams) editView.getCurrentParams()).getFillOpacity());
        }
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
        // Brings the bar back in line with the params the edit view currently holds.
        initData();
    }
}
