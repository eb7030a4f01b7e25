/*
 * Shows a small error tip with cancel and OK buttons; tapping either one only closes the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import res.Ids;
import res.Layouts;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {
    private ErrorTipListener listener;


    public void setListener(ErrorTipListener listener) {

    }

    @Override
    public Drawable createBackgroundDrawable() {
        // A 14 dp corner radius, converted to pixels for the current screen density, on a white
        // fill.
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Moves the window by a negative 32 dp y offset from its default position.
        params.y = -DensityUtil.dp2px(mActivity, 32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(Layouts.dialogErrorTip, null);
        view.findViewById(Ids.btnCancel).setOnClickListener(this);
        view.findViewById(Ids.btnOk).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Every click on a bound button ends here, so both buttons dismiss the dialog the same
        // way.
        dismiss();
    }

    public interface ErrorTipListener {
    }
}
