/*
 * Shows the current bitmap of the host CutoutActivity in a CutoutPreviewView. The preview swallows
 * every touch so the screen below cannot be used, and the view with id ResId.t closes it through
 * onBackPressed.
 */
package com.prisario.backgrounderaser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.view.cutout.CutoutPreviewView;
import com.prisario.photoeditor.base.BaseFragment;

import app.res2.ResId;
import app.res2.ResString;

public class CutoutPreviewFragment extends BaseFragment {

    private CutoutPreviewView cutoutPreviewView;
    private CutoutActivity mActivity;

    @Override
    public int getViewLayoutId() {
        return ResString.z;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CutoutActivity or the cast throws; the task posted in onBindView
        // reads the bitmap from it.
        mActivity = (CutoutActivity) context;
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
        cutoutPreviewView = view.findViewById(ResId.v0);
        // post defers setOriginalBitmap to the UI thread queue, to run once the view is attached
        // rather than during binding. The activity's bitmap is read when the task runs, not when
        // it is posted.
        cutoutPreviewView.post(new Runnable() {
            @Override
            public void run() {
                cutoutPreviewView.setOriginalBitmap(mActivity.getCurrentBitmap());
            }
        });
        view.findViewById(ResId.t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
