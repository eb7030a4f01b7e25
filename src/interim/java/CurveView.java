package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.curve.CurveChannel;

/**
 * INTERIM, not the project's class: the tone curve view is written by the photo editor job
 * (owners.md). Until it lands in main this holds only the members that the adjust screen's curve
 * panel calls; it draws and edits nothing. Delete this file when the real CurveView is in the
 * build.
 */
public class CurveView extends View {

    public interface OnCurveChangeListener {
        void onCurveChanged(float[] point1, float[] point2, float[] point3, float[] point4);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCurveChangeListener(OnCurveChangeListener listener) {
    }

    public boolean canMoveCurrentAdjustDot() {
        return false;
    }

    public boolean getCurrentAdjustIsDefault() {
        return true;
    }

    public void setColorAdjustType(CurveChannel channel) {
    }

    public void removeCurrentAdjustDot() {
    }

    public void reset() {
    }
}
