/*
 * Controls the layer menu button in the cutout editor: its visibility and what a tap opens. show
 * makes the button visible only when no item is selected and more than one exists. While the guide
 * flag is set, a tap opens the layer guide fragment instead of the popup, and the popup is created
 * lazily and then reused.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.fragment.CutoutLayerGuideFragment;
import com.prisario.backgrounderaser.popup.CutoutLayerPopup;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

import app.support.CutoutGuidePrefs;
import app.res2.ResId;

public class CutoutLayerMenu implements View.OnClickListener {
    private final View view;
    private final CutoutEditView cutoutEditView;
    private final CutoutEditorActivity mActivity;
    private CutoutLayerPopup cutoutLayerPopup;

    public CutoutLayerMenu(CutoutEditorActivity activity, CutoutEditView cutoutEditView) {
        this.mActivity = activity;
        this.cutoutEditView = cutoutEditView;
        view = activity.findViewById(ResId.layer_menu_button);
        view.setOnClickListener(this);
    }

    public void show() {
        // With three items and none selected the button is visible; a selected item or a single
        // item hides it.
        view.setVisibility(cutoutEditView.getCurrentParams() == null && cutoutEditView.getParamsCount() > 1 ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // When the flag reads true, the guide is shown once and the flag is set false, so later
        // taps open the popup.
        if (CutoutGuidePrefs.getInstance().isLayerGuideShown()) {
            mActivity.startFragment(new CutoutLayerGuideFragment());
            CutoutGuidePrefs.getInstance().setLayerGuideShown(false);
        } else {
            // Created on first use and reused for later taps.
            if (cutoutLayerPopup == null) {
                cutoutLayerPopup = new CutoutLayerPopup(mActivity, cutoutEditView);
            }
            cutoutLayerPopup.show(v);
        }
    }
}
