/*
 * Shows a full-screen layer guide that swallows every touch so the screen below cannot be used,
 * and closes through onBackPressed when the view with id ResId.t is clicked.
 */
package com.prisario.backgrounderaser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;

import app.res2.ResId;
import app.res2.ResString;

public class CutoutLayerGuideFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getViewLayoutId() {
        return ResString.x;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consume all touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The fragment itself is the listener, so a tap on this view goes to onClick and then to
        // onBackPressed.
        view.findViewById(ResId.t).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
