/*
 * Lets the user choose the editor's aspect ratio from preset entries, where the entry at position
 * 0 is a custom one sized through a dialog. A choice is applied at once through the activity's
 * setRatio. Undo is recorded once per opening: show() copies the current ratio and hide() compares
 * it with the final one and pushes a single RatioState. Batching in UndoManager is on between show
 * and hide.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResId;
import app.res2.ResString;
import app.editor.state.RatioState;
import app.editor.state.UndoManager;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.adapter.CutoutRatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.widget.library.ThrottleGate;

public class CutoutRatioMenu extends MenuView implements View.OnClickListener {
    private CutoutEditorActivity mActivity;
    private CutoutRatioAdapter ratioAdapter;
    private RatioEntity lastRatio;

    public CutoutRatioMenu(CutoutEditorActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    /**
     * Fixed panel height of 168dp, converted to pixels.
     */
    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 168.0F);
    }

    @Override
    public int getLayoutId() {
        return ResString.k0;
    }

    @Override
    public void hide() {
        // show() must run before this, or lastRatio is null. An entry is added only when the ratio
        // really changed (another entry, or the custom one with other sides), so opening and
        // closing the menu leaves no undo step.
        RatioEntity current = mActivity.getCurrentRatio();
        if (!lastRatio.equals(current) || lastRatio.getWidth() != current.getWidth() || lastRatio.getHeight() != current.getHeight()) {
            RatioState state = new RatioState();
            state.setPrevious(lastRatio);
            state.setCurrent(current);
            UndoManager.getInstance().push(state);
        }
        UndoManager.getInstance().setBatching(false);
    }

    @Override
    public void show() {
        UndoManager.getInstance().setBatching(true);
        ratioAdapter.refreshChecks();
        // The ratio is captured on opening, so the entry added on hide goes straight from the
        // opening ratio to the final one. A copy, as the custom entry is changed in place.
        RatioEntity current = mActivity.getCurrentRatio();
        lastRatio = new RatioEntity(current.getPosition(), current.getRatioName(), current.getDrawableId(), current.getWidth(), current.getHeight());
    }

    public void initView() {
        view.findViewById(ResId.u2).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(ResId.P2);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(ratioAdapter = new CutoutRatioAdapter(mActivity, CutoutRatioAdapter.getPresetRatios(mActivity), new CutoutRatioAdapter.RatioSelectionListener() {
            @Override
            public void onRatioClick(RatioEntity ratioEntity) {
                // Position 0 is the custom entry. When it is not the current ratio its sides are
                // reset to 1 by 1 before the dialog opens; when it is current, the dialog opens
                // with its present sides.
                if (ratioEntity.getPosition() == 0) {
                    if (!mActivity.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);
                        ratioEntity.setHeight(1);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else {
                    // Tapping the preset already in use does nothing, so no redundant setRatio or
                    // refresh happens.
                    if (!mActivity.getCurrentRatio().equals(ratioEntity)) {
                        mActivity.setRatio(ratioEntity);
                        ratioAdapter.refreshChecks();
                    }
                }
            }

            @Override
            public boolean isRatioSelected(RatioEntity ratioEntity) {
                // Relies on RatioEntity.equals; the custom entry is changed in place, so it still
                // counts as selected after new sides are set.
                return mActivity.getCurrentRatio().equals(ratioEntity);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        // The dialog is skipped when ThrottleGate.allow() returns false.
        if (ThrottleGate.allow()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(entity);
            dialog.setListener(new DialogCustomRatio.RatioListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // Changes the shared custom entity in place and reapplies it, which is why
                    // show() keeps its own copy for the undo comparison.
                    entity.setWidth(width);
                    entity.setHeight(height);
                    mActivity.setRatio(entity);
                    ratioAdapter.refreshChecks();
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }
}
