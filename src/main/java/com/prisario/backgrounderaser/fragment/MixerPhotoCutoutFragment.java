/*
 * Edits the mixer activity's foreground with CutoutView2, then either writes the result back
 * through updateForeground or discards it. The view starts from the original and current
 * foreground bitmaps in action 1. Navigation index 0 sets action 1, index 1 sets action 2, and
 * index 5 hides the undo and redo controls. Undo and redo load the cache path returned by the
 * history into CutoutView2, and onStackChanged keeps the buttons' enabled state, alpha and counts
 * in step with the stack sizes. The history is cleared when the fragment is destroyed.
 */
package com.prisario.backgrounderaser.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res2.ResId;
import app.res2.ResString;

import com.prisario.backgrounderaser.activity.PhotoMixerActivity;
import com.prisario.backgrounderaser.ui.cutout.EraserRepairMenu2;
import com.prisario.backgrounderaser.ui.cutout.MenuContainer2;
import com.prisario.backgrounderaser.view.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.prisario.backgrounderaser.view.cutout.CutoutView2;
import com.prisario.photoeditor.base.BaseFragment;
import com.welmerix.common.view.navigation.NavigationLayout;

import navigation.NavigationClickListener;

/**
 * Cutout editing screen for the mixer foreground. Undo and redo are backed by the
 * CutoutHistory singleton; this fragment registers as its history listener.
 */
public class MixerPhotoCutoutFragment extends BaseFragment implements
        View.OnClickListener, NavigationClickListener, CutoutHistory.OnStackChangedListener {

    private PhotoMixerActivity mActivity;
    private ImageView btnUndo;
    private ImageView btnRedo;
    private NavigationLayout navigationLayout;
    private MenuContainer2 menuContainer2;
    private CutoutView2 cutoutView2;
    private EraserRepairMenu2 eraserRepairMenu2;
    private TextView tvRedoSize;
    private TextView tvUndoSize;
    private LinearLayout layoutRightTopButton;
    private AlphaFrameLayout alphaFrameLayout;

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_mixer_photo_cutout;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment can only be attached to a PhotoMixerActivity; any other host throws
        // ClassCastException here.
        mActivity = (PhotoMixerActivity) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View rootView, LayoutInflater layoutInflater, Bundle bundle) {
        // Consumes touches that reach the root, so they do not pass to views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(ResId.btn_back).setOnClickListener(this);
        rootView.findViewById(ResId.btn_save).setOnClickListener(this);
        btnUndo = rootView.findViewById(ResId.btn_undo);
        btnRedo = rootView.findViewById(ResId.btn_redo);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);

        // Both buttons stay disabled and dimmed until onStackChanged reports entries.
        btnUndo.setEnabled(false);
        btnUndo.setAlpha(0.4f);

        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.4f);

        tvUndoSize = rootView.findViewById(ResId.tv_undo_size);
        tvRedoSize = rootView.findViewById(ResId.tv_redo_size);

        alphaFrameLayout = rootView.findViewById(ResId.alpha_frame_layout);
        layoutRightTopButton = rootView.findViewById(ResId.layout_right_top_button);

        cutoutView2 = rootView.findViewById(ResId.cutout_view2);
        cutoutView2.setOnCutoutViewListener(new CutoutView2.CutoutViewListener() {
            @Override
            public void onTouchUp() {
                layoutRightTopButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTouchDown() {
                // While a stroke is in progress, the top-right buttons are hidden unless
                // navigation index 0 or 5 is selected; onTouchUp shows them again.
                if (navigationLayout.getSelectedIndex() != 0 &&
                        navigationLayout.getSelectedIndex() != 5) {
                    layoutRightTopButton.setVisibility(View.GONE);
                }
            }
        });

        CutoutHistory.getInstance().setListener(this);


        cutoutView2.setOriginalBitmap(mActivity.getOriginalForeground());

        cutoutView2.setSegmentBitmap(mActivity.getForeground());

        navigationLayout = rootView.findViewById(ResId.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        menuContainer2 = new MenuContainer2(rootView.findViewById(ResId.menu_container));
        eraserRepairMenu2 = new EraserRepairMenu2(mActivity, cutoutView2);
        menuContainer2.setMenu(eraserRepairMenu2);

        // Starts in action 1, which matches the mapping for navigation index 0.
        cutoutView2.setAction(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.btn_back) {
            onBackPressed();
        } else if (id == ResId.btn_save) {

            // Save hands the current bitmap to the activity, then leaves the same way back does.
            mActivity.updateForeground(cutoutView2.getCurrentBitmap());
            onBackPressed();
        } else if (id == ResId.btn_undo) {
            // The path returned by the history becomes CutoutView2's cache file, and the history
            // reports the new sizes through onStackChanged.
            cutoutView2.setCacheFilePath(CutoutHistory.getInstance().undo());
        } else if (id == ResId.btn_redo) {
            cutoutView2.setCacheFilePath(CutoutHistory.getInstance().redo());
        }
    }

    @Override
    public void onDestroy() {
        // The singleton history is emptied so the next editing session starts with no entries.
        CutoutHistory.getInstance().clearAll();
        super.onDestroy();
    }

    @Override
    public void onNavigationClick(int oldIndex) {
        // The parameter is the tapped index despite its name; tapping the item that is already
        // selected does nothing.
        if (navigationLayout.getSelectedIndex() == oldIndex) {
            return;
        }
        navigationLayout.selectItem(oldIndex);
        // Indices other than 0 and 1 keep the current action.
        switch (oldIndex) {
            case 0:
                cutoutView2.setAction(1);
                break;
            case 1:
                cutoutView2.setAction(2);
                break;
            default:
                break;
        }
        btnUndo.setVisibility(oldIndex == 5 ? View.GONE : View.VISIBLE);
        // A count shows only while its button is enabled, so an empty stack stays hidden even
        // after leaving index 5.
        tvUndoSize.setVisibility(oldIndex != 5 && btnUndo.isEnabled() ? View.VISIBLE : View.GONE);
        btnRedo.setVisibility(oldIndex == 5 ? View.GONE : View.VISIBLE);
        tvRedoSize.setVisibility(oldIndex != 5 && btnRedo.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // Updates are posted to the UI thread, so the views change safely whichever thread the
        // history reports from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setEnabled(undoSize > 0);
                btnUndo.setAlpha(undoSize > 0 ? 1f : 0.4f);
                tvUndoSize.setText(String.valueOf(undoSize));
                tvUndoSize.setVisibility(undoSize > 0 ? View.VISIBLE : View.GONE);

                btnRedo.setEnabled(redoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1f : 0.4f);
                tvRedoSize.setText(String.valueOf(redoSize));
                tvRedoSize.setVisibility(redoSize > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
