/*
 * Asks for a custom aspect ratio as two decimal numbers, prefilled from a RatioEntity passed in
 * the arguments. Confirm parses both numbers. If either lies outside 0.5 to 2, it shows the tip
 * and keeps the dialog open; otherwise it hands both numbers to RatioListener and closes. The
 * keyboard opens on the width field shortly after the view is created and is hidden on every
 * dismiss.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.DensityUtil;
import com.widget.library.InputMethodUtil;


import res.Ids;
import res.Layouts;
import com.widget.library.DrawableUtil;

public class DialogCustomRatio extends BDialog<BaseActivity> implements View.OnClickListener {
    private static final String KEY_RATIO_ENTITY = "key_ratio_entity";
    private RatioEntity currentRatioEntity;
    private AppCompatEditText etWidth;
    private AppCompatEditText etHeight;
    private RatioListener listener;
    private AppCompatTextView tvCustomRatioTip;

    /**
     * The entity goes into the arguments bundle, which the fragment keeps across recreation.
     * onCreateView reads its width and height without a null check, so the dialog must be built
     * here rather than with the bare constructor.
     */
    public static DialogCustomRatio create(RatioEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RATIO_ENTITY, entity);
        DialogCustomRatio dialog = new DialogCustomRatio();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 4), Color.WHITE);
    }

    @Override
    public int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // A negative y offset of 32 dp moves the window from its default position, the same shift
        // the error and font dialogs use.
        params.y = -DensityUtil.dp2px(mActivity, 32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments()!=null){
            currentRatioEntity = getArguments().getParcelable(KEY_RATIO_ENTITY);
        }
        View view = LayoutInflater.from(getContext()).inflate(Layouts.dialogCustomRatio, null);
        view.findViewById(Ids.btnCancel).setOnClickListener(this);
        view.findViewById(Ids.btnConfirm).setOnClickListener(this);
        etWidth = view.findViewById(Ids.etWidth);
        etHeight = view.findViewById(Ids.etHeight);
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);
        tvCustomRatioTip =  view.findViewById(Ids.tvCustomRatioTip);
        etWidth.setText(String.valueOf(currentRatioEntity.getWidth()));
        etHeight.setText(String.valueOf(currentRatioEntity.getHeight()));
        // The tip starts hidden; checkSize shows it on an invalid entry, and nothing here hides it
        // again.
        tvCustomRatioTip.setVisibility(View.GONE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                etWidth.setSelection(etWidth.getText().length());
                InputMethodUtil.showSoftInput(etWidth, mActivity);
            }
        }, 300);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.etWidth) {
            etWidth.setSelection(etWidth.getText().length());
            InputMethodUtil.showSoftInput(etWidth, mActivity);
        } else if (id == Ids.etHeight) {
            etHeight.setSelection(etHeight.getText().length());
            InputMethodUtil.showSoftInput(etHeight, mActivity);
        } else if (id == Ids.btnCancel) {
            dismiss();
        } else if (id == Ids.btnConfirm) {
            float width = 0, height = 0;
            try {
                // An unparseable field leaves its value at 0, which checkSize then rejects as
                // below 0.5.
                width = Float.parseFloat(etWidth.getText().toString());
                height = Float.parseFloat(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!checkSize(width, height)) {
                return;
            }
            // setListener must have been called before confirm is tapped, since the listener is
            // used here without a null check.
            listener.onRatioSet(width, height);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        InputMethodUtil.hideSoftInput(etWidth, mActivity);
        super.dismiss();
    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    private boolean checkSize(float width, float height) {
        // Both bounds are inclusive: 2 and 0.5 pass, while 2.5 and 1, or 1 and 0.4, fail.
        if (width > 2 || width < 0.5 || height > 2 || height < 0.5) {
            tvCustomRatioTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    public interface RatioListener {
        void onRatioSet(float width, float height);
    }
}
