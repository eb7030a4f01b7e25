package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleAction;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;

import res.R;

/**
 * Position screen of the freestyle editor's current layout: the canvas shows the whole photo
 * (FreestyleAction.ADJUST), and a drag over the screen shifts the photo inside its shaped cell
 * until done or back closes the screen.
 */
public class FreestylePositionFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
    private FreeStyleView freeStyleView;
    private float lastX;
    private float lastY;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_freestyle_position;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The host activity must be a FreestyleActivity; otherwise this cast throws.
        freeStyleView = ((FreestyleActivity) mActivity).mFreeStyleView;
        view.setOnTouchListener(this);
        view.findViewById(R.id.position_done).setOnClickListener(this);
        // Set when the view is bound and reset in onDestroyView, so the canvas leaves the
        // whole-photo view with this screen.
        freeStyleView.setAction(FreestyleAction.ADJUST);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FreestyleLayout layout = freeStyleView.getCurrentLayout();
        // Only moves shift the photo. Screen coordinates keep the delta steady while the view
        // moves, and dividing by the parent's scale turns screen pixels into canvas units: 30 px
        // at scale 0.5 moves the photo 60.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && layout != null) {
            // The canvas's parent may be scaled down to fit the screen.
            float scale = ((View) freeStyleView.getParent()).getScaleX();
            layout.translatePhoto((event.getRawX() - lastX) / scale, (event.getRawY() - lastY) / scale);
            freeStyleView.invalidate();
        }
        // Recorded on every event, including the press, so a new drag does not jump by the
        // distance since the last one.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consumes every touch so nothing beneath this screen receives it.
        return true;
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Reset before super, while the view is still held.
        freeStyleView.setAction(FreestyleAction.NONE);
        super.onDestroyView();
    }
}
