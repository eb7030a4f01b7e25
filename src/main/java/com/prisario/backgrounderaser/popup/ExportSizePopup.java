/*
 * Offers three export size options in a popup and stores the user's choice in AppSettings. show
 * marks the stored option with a check icon each time the popup opens. A click on any option
 * writes 0, 1 or 2 and closes the popup, so the next showing reflects the new setting.
 */
package com.prisario.backgrounderaser.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.prisario.base.popup.BasePopupMenu;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;

import app.editor.AppSettings;

import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResDimen;

public class ExportSizePopup extends BasePopupMenu implements View.OnClickListener {

    private ImageView size0Check;
    private ImageView size1Check;
    private ImageView size2Check;

    public ExportSizePopup(BaseActivity activity) {
        super(activity, true);
    }

    @Override
    public int getLayoutId() {
        return ResString.layout_export_size;
    }

    @Override
    public void onBindView(View contentView) {
        super.onBindView(contentView);

        contentView.findViewById(ResId.id_size0).setOnClickListener(this);
        contentView.findViewById(ResId.id_size1).setOnClickListener(this);
        contentView.findViewById(ResId.id_size2).setOnClickListener(this);

        size0Check = contentView.findViewById(ResId.id_size0_check);
        size1Check = contentView.findViewById(ResId.id_size1_check);
        size2Check = contentView.findViewById(ResId.id_size2_check);
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return theme.ThemeColor.getDrawable(mActivity, ResDrawable.popup_background);
    }

    @Override
    public int getAnimationStyle() {
        return ResDimen.popup_animation;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        int uiOptions = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(uiOptions);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        mContentView.measure(0, 0);
        // Shifts the popup left by half the anchor's width and places it 8dp below the anchor.
        int xoff = -anchorView.getWidth() / 2;
        int yoff = DensityUtil.dp2px(mActivity, 8);
        mPopupWindow.showAsDropDown(anchorView, xoff, yoff);
    }

    @Override
    public void show(View anchorView) {
        // The base show runs first, and only then are the checks set from the stored option.
        super.show(anchorView);
        int index = AppSettings.getInstance().getExportSizeOption();
        // INVISIBLE keeps each check's space in the layout so rows do not shift; a stored value
        // outside 0 to 2 shows no check at all.
        size0Check.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        size1Check.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        size2Check.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The stored option number matches the view's suffix: id_size2 stores 2, and so on.
        if (v.getId() == ResId.id_size2) {
            AppSettings.getInstance().setExportSize(2);
        } else if (v.getId() == ResId.id_size1) {
            AppSettings.getInstance().setExportSize(1);
        } else if (v.getId() == ResId.id_size0) {
            AppSettings.getInstance().setExportSize(0);
        }
        // Dismisses after any click on a registered view, whether or not the setting changed.
        dismiss();
    }
    
}
