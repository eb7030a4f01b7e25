/*
 * Dialog for choosing the export size, stored in AppSettings as 0 for original, 1 for mid and 2
 * for small. Each option's label and summary come in two text sets, picked by whether ProManager
 * reports a pro user. The same three rows therefore read differently for free and pro users, while
 * storing the same codes. Opening the dialog checks the row for the stored option. Tapping a row
 * stores its code and closes; the close button closes without storing.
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
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import app.editor.AppSettings;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;
import app.util.ProManager;

public class DialogExportSize extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These codes must match the cases in the switch in onCreateView. Any other id dismisses
        // without saving.
        if (id == ResId.size_original) {
            AppSettings.getInstance().setExportSize(0);
        } else if (id == ResId.size_mid) {
            AppSettings.getInstance().setExportSize(1);
        } else if (id == ResId.size_small) {
            AppSettings.getInstance().setExportSize(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(ResString.dialog_export_size, null);
        root.findViewById(ResId.dialog_close).setOnClickListener(this);
        // Read once per view creation, so a change in pro status shows only the next time the
        // dialog is created.
        boolean pro = ProManager.getInstance().isPro();
        CheckedTextView cbSizeOriginal = root.findViewById(ResId.size_original);
        cbSizeOriginal.setOnClickListener(this);
        // Only the text differs between free and pro; each row's stored code is the same either
        // way.
        cbSizeOriginal.setText(pro ? ResStyle.size_original_pro : ResStyle.size_original_free);
        TextView tvSizeLarge = root.findViewById(ResId.size_original_summary);
        tvSizeLarge.setText(pro ? ResStyle.size_original_summary_pro : ResStyle.size_original_summary_free);
        CheckedTextView cbSizeMid = root.findViewById(ResId.size_mid);
        cbSizeMid.setOnClickListener(this);
        cbSizeMid.setText(pro ? ResStyle.size_mid_pro : ResStyle.size_mid_free);
        TextView tvSizeMid = root.findViewById(ResId.size_mid_summary);
        tvSizeMid.setText(pro ? ResStyle.size_mid_summary_pro : ResStyle.size_mid_summary_free);
        CheckedTextView cbSizeSmall = root.findViewById(ResId.size_small);
        cbSizeSmall.setOnClickListener(this);
        cbSizeSmall.setText(pro ? ResStyle.size_small_pro : ResStyle.size_small_free);
        TextView tvSizeSmall = root.findViewById(ResId.size_small_summary);
        tvSizeSmall.setText(pro ? ResStyle.size_small_summary_pro : ResStyle.size_small_summary_free);
        // 设置选中大小
        switch (AppSettings.getInstance().getExportSizeOption()) {
            // A stored option outside 0 to 2 leaves no row checked.
            case 0:
                cbSizeOriginal.setChecked(true);
                break;
            case 1:
                cbSizeMid.setChecked(true);
                break;
            case 2:
                cbSizeSmall.setChecked(true);
                break;
        }
        return root;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // Uses the same negative 32dp y offset and the same rounded white background as the format
        // dialog.
        layoutParams.y = -DensityUtil.dp2px(mActivity, 32f);
    }
}
