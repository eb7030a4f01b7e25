/*
 * Dialog for choosing the export format, stored in AppSettings as a code: 0 for PNG, 1 for JPEG, 2
 * for WebP. On creation it checks the row that matches the stored code. Tapping a row saves its
 * code and closes; the close button closes without saving.
 */
package com.prisario.backgrounderaser.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import app.editor.AppSettings;
import app.res2.ResId;
import app.res2.ResString;

public class DialogExportFormat extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    public Drawable createBackgroundDrawable() {
        // Rounded white background with 14dp corners.
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other clicked id, such as the close button, falls through to dismiss without
        // changing the setting.
        if (id == ResId.format_png) {
            AppSettings.getInstance().setOutputFormat(0);
        } else if (id == ResId.format_jpeg) {
            AppSettings.getInstance().setOutputFormat(1);
        } else if (id == ResId.format_webp) {
            AppSettings.getInstance().setOutputFormat(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(ResString.dialog_export_format, null);
        root.findViewById(ResId.dialog_close).setOnClickListener(this);
        CheckedTextView tvFormatPNG = root.findViewById(ResId.format_png);
        tvFormatPNG.setOnClickListener(this);
        CheckedTextView tvFormatJPEG = root.findViewById(ResId.format_jpeg);
        tvFormatJPEG.setOnClickListener(this);
        CheckedTextView tvFormatWebp = root.findViewById(ResId.format_webp);
        tvFormatWebp.setOnClickListener(this);
        // 设置选中类型
        switch (AppSettings.getInstance().getOutputFormat()) {
            // A stored code outside 0 to 2 leaves every row unchecked.
            case 0:
                tvFormatPNG.setChecked(true);
                break;
            case 1:
                tvFormatJPEG.setChecked(true);
                break;
            case 2:
                tvFormatWebp.setChecked(true);
                break;
        }
        return root;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // Offsets the window's y position by minus 32dp, the same offset the export size dialog
        // uses.
        layoutParams.y = -DensityUtil.dp2px(mActivity, 32f);
    }

}
