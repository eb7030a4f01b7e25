/*
 * Inflates a fixed option layout as this pager's content view and leaves attaching and detaching
 * to BasePager.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.ViewGroup;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.base.BasePager;

import res.ResLayout;

public class CutoutOptionPanel extends BasePager {

    private CutoutEditorActivity activity;
    private CutoutEditView editView;

    public CutoutOptionPanel(CutoutEditorActivity activity, CutoutEditView editView) {
        super(activity);
        this.activity = activity;
        this.editView = editView;
        initView();
    }

    private void initView() {
        // With a null root the inflater returns the layout unattached and drops the root element's
        // layout_ attributes.
        mContentView = activity.getLayoutInflater().inflate(ResLayout.cutout_option_panel, null);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }
}
