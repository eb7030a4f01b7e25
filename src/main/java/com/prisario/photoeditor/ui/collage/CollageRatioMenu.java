/*
 * Shows a horizontal list of aspect ratios for the collage screen and applies the one the user
 * taps to the activity. The adapter asks the activity for its current ratio to decide which entry
 * is checked, so every change is followed by updateCheckState. The entry at position 0 is a custom
 * ratio: tapping it opens a dialog that returns a width and height. Every other entry is applied
 * at once.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.ThrottleGate;

import app.editor.AdjustItemFactory;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class CollageRatioMenu extends BasePager {

    /**
     * Supplies the current ratio, receives new ratios and hosts the dialog's fragment manager.
     */
    private CollageActivity activity;

    private RatioAdapter ratioAdapter;

    public CollageRatioMenu(CollageActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_collage_ratio, null);
        RecyclerView rvRatio = mContentView.findViewById(ResourceIdsGroupOne.rv_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The ratio list is built once here, so later edits to the custom entry change that same
        // object in place.
        ratioAdapter = new RatioAdapter(activity, AdjustItemFactory.getRatioList(activity), new RatioAdapter.OnRatioSelectListener() {

            @Override
            public boolean isChecked(RatioEntity entity) {
                // Equality with the activity's ratio is the only way an entry gets its checked
                // state.
                RatioEntity currentRatio = activity.getCurrentRatio();
                return currentRatio.equals(entity);
            }

            @Override
            public void onSelect(RatioEntity entity) {
                // When the custom entry is not the active ratio, it is reset to 1:1 before the
                // dialog opens. When it is already active, the dialog starts from the last values
                // the user entered.
                if (entity.getPosition() == 0) {
                    if (!activity.getCurrentRatio().equals(entity)) {
                        entity.setWidth(1.0f);
                        entity.setHeight(1.0f);
                    }
                    showCustomRatioDialog(entity);
                } else {
                    // Tapping the entry that is already active does nothing, so no ratio change
                    // and no redraw happen.
                    if (!activity.getCurrentRatio().equals(entity)) {
                        activity.setRatio(entity);
                        ratioAdapter.updateCheckState();
                    }
                }
            }
        });
        rvRatio.setAdapter(ratioAdapter);
    }

    private void showCustomRatioDialog(RatioEntity entity) {
        // ThrottleGate blocks rapid repeated taps, so a double tap cannot stack two dialogs.
        if (!ThrottleGate.allow()) {
            return;
        }
        DialogCustomRatio dialogCustomRatio = DialogCustomRatio.create(entity);
        dialogCustomRatio.setListener(new DialogCustomRatio.RatioListener() {
            @Override
            public void onRatioSet(float width, float height) {
                // The chosen size is written into the list entry itself before it is passed to the
                // activity.
                entity.setWidth(width);
                entity.setHeight(height);
                activity.setRatio(entity);
                ratioAdapter.updateCheckState();
            }
        });
        dialogCustomRatio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }
}
