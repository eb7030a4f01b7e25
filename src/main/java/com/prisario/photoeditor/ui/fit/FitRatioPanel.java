/*
 * Shows a horizontal list of aspect ratios and applies the one the user taps to the fit fragment.
 * A preset is applied only when it differs from the fragment's current ratio, and the check marks
 * come from comparing each entry with that ratio. The custom entry at position 0 opens a dialog
 * instead, and the width and height chosen there are written into the same entry object before it
 * is applied.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.widget.library.ThrottleGate;

import app.editor.AdjustItemFactory;

import res.R;

public class FitRatioPanel {

    public PhotoEditorActivity activity;
    public FitFragment fragment;
    public RatioAdapter ratioAdapter;
    public View rootView;

    public FitRatioPanel(PhotoEditorActivity activity,FitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        rootView = activity.getLayoutInflater().inflate(R.layout.view_fit_ratio_panel, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.fit_ratio_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, AdjustItemFactory.getRatioList(activity), new RatioAdapter.OnRatioSelectListener() {
            @Override
            public void onSelect(RatioEntity ratioEntity) {
                // position 0 is the custom ratio entry
                if (ratioEntity.getPosition() == 0) {
                    // When the custom entry is not the current ratio, it is reset to 1×1 so the
                    // dialog opens square; when it is current, its last custom size is kept.
                    if (!fragment.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);
                        ratioEntity.setHeight(1);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else if(!fragment.getCurrentRatio().equals(ratioEntity)){
                    fragment.setRatio(ratioEntity);
                    ratioAdapter.updateCheckState();
                }

            }

            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                // The fragment's current ratio is the only source of the check state, so
                // updateCheckState must run after every setRatio.
                return fragment.getCurrentRatio().equals(ratioEntity);
            }


        });
        recyclerView.setAdapter(ratioAdapter);
    }


    public final void showCustomRatioDialog(final RatioEntity ratioEntity) {
        // Returns without a dialog whenever ThrottleGate refuses the call.
        if (!ThrottleGate.allow())
            return;
        DialogCustomRatio dialogRatio = DialogCustomRatio.create(ratioEntity);
        dialogRatio.setListener(new DialogCustomRatio.RatioListener() {
            @Override
            public void onRatioSet(float width, float height) {
                // The adapter's own entity is changed in place, so the list item and the fragment
                // share the new size.
                ratioEntity.setWidth(width);
                ratioEntity.setHeight(height);
                fragment.setRatio(ratioEntity);
                ratioAdapter.updateCheckState();
            }
        });
        // The dialog is tagged with its simple class name in the activity's fragment manager.
        dialogRatio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }



    /**
     * rootView was inflated without a parent, so it must be added here before it can appear.
     */
    public void addToLayout(FrameLayout frameLayout) {
        frameLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(rootView);
    }
}
