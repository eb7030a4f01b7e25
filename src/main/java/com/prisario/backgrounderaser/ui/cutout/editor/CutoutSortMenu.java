/*
 * Shows move-up and move-down buttons that reorder the selected item in the CutoutEditView's item
 * stack, where index 0 is the bottom and paramsCount−1 is the top. The panel is a view already in
 * the activity's layout, found rather than inflated. show() reveals it only when there is
 * something to reorder, and each move refreshes which buttons are usable.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import app.editor.base.CutoutItem;
import app.res2.ResId;

public class CutoutSortMenu implements View.OnClickListener {
    private final CutoutEditView cutoutEditView;
    private final View view;
    private final LinearLayout btnMoveUp;
    private final LinearLayout btnMoveDown;

    public CutoutSortMenu(CutoutEditorActivity parent, CutoutEditView cutoutEditView) {
        this.cutoutEditView = cutoutEditView;
        view = parent.findViewById(ResId.sort_menu_layout);
        btnMoveUp = view.findViewById(ResId.btn_move_up);
        btnMoveDown = view.findViewById(ResId.btn_move_down);
        btnMoveUp.setOnClickListener(this);
        btnMoveDown.setOnClickListener(this);
    }

    /**
     * Dims to 40% alpha and disables whichever direction is impossible. For example, with 3 items,
     * index 2 disables up, index 0 disables down, and index 1 enables both.
     */
    private void setBtnStatus(){
        if (cutoutEditView.getCurrentParamsIndex() == cutoutEditView.getParamsCount() -1) {//如果是顶层
            btnMoveUp.setAlpha(0.4f);
            btnMoveUp.setEnabled(false);
        }else{
            btnMoveUp.setAlpha(1f);
            btnMoveUp.setEnabled(true);
        }
        if (cutoutEditView.getCurrentParamsIndex() == 0) {//如果底层
            btnMoveDown.setAlpha(0.4f);
            btnMoveDown.setEnabled(false);
        }else{
            btnMoveDown.setAlpha(1f);
            btnMoveDown.setEnabled(true);
        }
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }




    @Override
    public void onClick(View v) {
        if(v.getId() == ResId.btn_move_up){
            cutoutEditView.moveUpCurrentParams();
        }else if(v.getId() == ResId.btn_move_down){
            cutoutEditView.moveDownCurrentParams();
        }else {
            // Unknown views return early, so the buttons are refreshed only after an actual move.
            return;
        }
        setBtnStatus();
    }

    public void show() {
        CutoutItem params = cutoutEditView.getCurrentParams();
        int count = cutoutEditView.getParamsCount();
        // With no selection or fewer than two items, the panel's visibility is left as it was, not
        // hidden.
        if(params != null && count > 1){
            view.setVisibility(View.VISIBLE);
            setBtnStatus();
        }
    }

}
