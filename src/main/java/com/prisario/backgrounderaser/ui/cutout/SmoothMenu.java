/*
 * Builds the smoothing panel for a CutoutView, where six buttons choose a smoothing level and one
 * button at a time is highlighted. Showing the panel resets the highlight to the first button and
 * calls cutoutView.onSmoothStart. Hiding it calls onSmoothEnd, so the view's smoothing session
 * runs only while the menu is shown.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.view.cutout.CutoutView;

import app.res2.ResId;
import res.ResLayout;

public class SmoothMenu extends ToolMenu implements View.OnClickListener {

    private final CutoutView cutoutView;
    private final CutoutActivity activity;
    private final View view;

    private TextView btnSmooth0;
    private TextView btnSmooth1;
    private TextView btnSmooth2;
    private TextView btnSmooth3;
    private TextView btnSmooth4;
    private TextView btnSmooth5;

    /**
     * The button currently highlighted; null until the first selection.
     */
    private TextView selectView;

    /**
     * Unlike the pen menus, the constructor loads no values, and state is set when the menu is
     * shown.
     */
    public SmoothMenu(CutoutActivity activity, CutoutView cutoutView) {
        this.activity = activity;
        this.cutoutView = cutoutView;
        view = LayoutInflater.from(activity).inflate(ResLayout.menu_smooth, null);
        initView();
    }

    /**
     * Clears the previous highlight before setting the new one, which keeps exactly one button
     * selected.
     */
    private void selectView(TextView tv) {
        if (selectView != null) {
            selectView.setSelected(false);
        }
        tv.setSelected(true);
        selectView = tv;
    }

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public void onShow() {
        // Resets the highlight to the first button without calling onSmoothChange.
        selectView(btnSmooth0);
        cutoutView.onSmoothStart();
    }

    @Override
    public void onHide() {
        cutoutView.onSmoothEnd();
    }

    /**
     * Empty, and the constructor calls only initView.
     */
    public void initData() {

    }

    public void initView() {
        btnSmooth0 = view.findViewById(ResId.btn_smooth_0);
        btnSmooth1 = view.findViewById(ResId.btn_smooth_1);
        btnSmooth2 = view.findViewById(ResId.btn_smooth_2);
        btnSmooth3 = view.findViewById(ResId.btn_smooth_3);
        btnSmooth4 = view.findViewById(ResId.btn_smooth_4);
        btnSmooth5 = view.findViewById(ResId.btn_smooth_5);
        btnSmooth0.setOnClickListener(this);
        btnSmooth1.setOnClickListener(this);
        btnSmooth2.setOnClickListener(this);
        btnSmooth3.setOnClickListener(this);
        btnSmooth4.setOnClickListener(this);
        btnSmooth5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Button n sends level 2*n, so btn_smooth_0 sends 0, btn_smooth_3 sends 6 and btn_smooth_5
        // sends 10. An id that matches none of the six does nothing.
        int id = v.getId();
        if (id == ResId.btn_smooth_0) {
            selectView(btnSmooth0);
            cutoutView.onSmoothChange(0);
        } else if (id == ResId.btn_smooth_1) {
            selectView(btnSmooth1);
            cutoutView.onSmoothChange(2);
        } else if (id == ResId.btn_smooth_2) {
            selectView(btnSmooth2);
            cutoutView.onSmoothChange(4);
        } else if (id == ResId.btn_smooth_3) {
            selectView(btnSmooth3);
            cutoutView.onSmoothChange(6);
        } else if (id == ResId.btn_smooth_4) {
            selectView(btnSmooth4);
            cutoutView.onSmoothChange(8);
        } else if (id == ResId.btn_smooth_5) {
            selectView(btnSmooth5);
            cutoutView.onSmoothChange(10);
        }
    }
}
