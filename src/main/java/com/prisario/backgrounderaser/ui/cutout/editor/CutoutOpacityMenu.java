/*
 * A bottom menu whose seek bar edits a value on the currently selected cutout item, with undo
 * support. show turns on undo batching, loads the selected item and puts its getBaseSize value
 * into the seek bar, and sets editImage on the edit view; hide undoes these steps. Each drag
 * records start and end values in a RangeState that is pushed as one undo step when the touch
 * ends. The close button passes dismissal to the activity.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;
import android.widget.TextView;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.base.CutoutItem;
import app.res2.ResId;
import res.ResLayout;
import app.editor.state.RangeState;
import app.editor.state.UndoManager;

public class CutoutOpacityMenu extends MenuView implements View.OnClickListener {
    private CutoutItem currentParams;
    private CustomSeekBar customSeekBar;
    private TextView tvSize;
    private RangeState opacityOperation;
    private CutoutEditorActivity mActivity;
    private CutoutEditView cutoutEditView;

    public CutoutOpacityMenu(CutoutEditorActivity mActivity, CutoutEditView cutoutEditView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    @Override
    public int getHeight() {
        // 168dp converted to pixels for the screen density.
        return DensityUtil.dp2px(mActivity, 168f);
    }

    @Override
    public int getLayoutId() {
        return ResLayout.opacity_menu_layout;
    }


    public void initView() {
        view.findViewById(ResId.close_button).setOnClickListener(this);
        customSeekBar = view.findViewById(ResId.opacity_seek_bar);
        customSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write setAngle and redraw; the setProgress call in show just
                // updates the label.
                if (fromUser && currentParams != null) {
                    currentParams.setAngle(progress);
                    cutoutEditView.invalidate();
                }
                tvSize.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Captures the value at touch start from currentParams, which show set from the
                // edit view.
                opacityOperation = new RangeState(currentParams);
                opacityOperation.setStart(currentParams.getBaseSize());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Final value read after the drag, so the whole drag becomes one undo entry.
                opacityOperation.setEnd(currentParams.getBaseSize());
                UndoManager.getInstance().push(opacityOperation);
            }
        });
        tvSize = view.findViewById(ResId.opacity_text);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // Batching stays on while the menu is open and is switched off in hide, so show and hide
        // must be paired.
        UndoManager.getInstance().setBatching(true);
        currentParams = cutoutEditView.getCurrentParams();
        // With no selection the seek bar keeps its previous position.
        if (null != currentParams) {
            customSeekBar.setProgress(currentParams.getBaseSize());
        }
        cutoutEditView.editImage = true;
        cutoutEditView.invalidate();
    }

    @Override
    public void hide() {
        // Clears the edit flag and redraws before batching is turned off.
        cutoutEditView.editImage = false;
        cutoutEditView.invalidate();
        UndoManager.getInstance().setBatching(false);
    }
}
