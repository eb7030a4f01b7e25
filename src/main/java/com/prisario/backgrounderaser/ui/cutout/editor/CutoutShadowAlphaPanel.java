/*
 * Ties a seek bar in an inflated layout to the blur percent of the edit view's current params, for
 * either CutoutStrokeItem or CutoutEdgeParams, and echoes the value in a text label. The bar takes
 * the params' value when built and on refreshData; drags write straight into the params and redraw
 * the view, and each drag is wrapped in shadowMenu.onOperationStart and onOperationEnd.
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

public class CutoutShadowAlphaPanel extends BasePager {

    private CutoutEditorActivity activity;
    private CutoutEditView editView;
    private CutoutShadowMenu shadowMenu;
    private CustomSeekBar seekBar;
    private TextView valueText;

    /**
     * initView must run before initData, because initData moves the seek bar that initView looks
     * up.
     */
    public CutoutShadowAlphaPanel(CutoutEditorActivity activity, CutoutEditView editView, CutoutShadowMenu shadowMenu) {
        super(activity);
        this.activity = activity;
        this.editView = editView;
        this.shadowMenu = shadowMenu;
        initView();
        initData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResLayout.sticker_shadow_alpha_panel, null);
        seekBar = mContentView.findViewById(ResId.sticker_alpha_seekbar);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves write to the params, so progress set from initData is not
                // written back; the label is updated either way.
                if (fromUser) {
                    if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) editView.getCurrentParams()).setBlurPercent(progress);
                        editView.invalidate();
                    } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) editView.getCurrentParams()).setBlurPercent(progress);
                        editView.invalidate();
                    }
                }
                // valueText is looked up after the listener is registered but before initData sets
                // any progress, so it is assigned by the time progress is set from code.
                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start and stop of a touch bracket all the blur writes of one drag as a single
                // operation for the shadow menu.
                shadowMenu.onOperationStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                shadowMenu.onOperationEnd();
            }
        });
        valueText = mContentView.findViewById(ResId.sticker_alpha_value);
    }

    private void initData() {
        // If the params are of neither type, the bar keeps its previous position.
        if (editView.getCurrentParams() instanceof CutoutStrokeItem) {
            seekBar.setProgress(((CutoutStrokeItem) editView.getCurrentParams()).getBlurPercent());
        } else if (editView.getCurrentParams() instanceof CutoutEdgeParams) {
            seekBar.setProgress(((CutoutEdgeParams) editView.getCurrentParams()).getBlurPercent());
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
        // Resyncs the bar with whichever params the edit view holds now.
        initData();
    }
}
