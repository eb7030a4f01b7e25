/*
 * Lets the user pick a pen type in a confirm-style popup. onBindView starts the icon at type 1,
 * setType keeps the icon and its label in step, and confirming passes the icon's current type to
 * TypeSelectListener and dismisses. The popup is placed above and roughly centred on its anchor.
 */
package com.prisario.backgrounderaser.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.widget.library.DensityUtil;

import com.prisario.base.popup.BasePopupMenu;

import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;
import app.res2.ResDimen;

public class CutoutPenPopup extends BasePopupMenu implements View.OnClickListener {

    private TypeSelectListener onChangeListener;
    private PenParamsIconView iconSize;
    private TextView tvSize;

    public CutoutPenPopup(BaseActivity activity, TypeSelectListener onChangeListener) {
        super(activity, true);
        this.onChangeListener = onChangeListener;
    }

    @Override
    public int getLayoutId() {
        return ResString.layout_cutout_pen;
    }

    @Override
    public void onBindView(View contentView) {
        iconSize = (PenParamsIconView) contentView.findViewById(ResId.id_icon_size);
        tvSize = (TextView) contentView.findViewById(ResId.id_tv_size);
        contentView.findViewById(ResId.id_confirm).setOnClickListener(this);
        // Every fresh content view starts at type 1 with the primary label.
        setType(1);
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
        // Copies the activity's system UI visibility flags to the popup so that showing it does
        // not change them.
        int uiOptions = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(uiOptions);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        mContentView.measure(0, 0);
        // Centres the popup 16dp right of the anchor's left edge and lifts it its own height plus
        // 48dp above the anchor's bottom. A 300px-wide popup at density 2 gets xoff = -150 + 32 =
        // -118.
        int xoff = -mContentView.getMeasuredWidth() / 2 + DensityUtil.dp2px(mActivity, 16);
        int yoff = -mContentView.getMeasuredHeight() - DensityUtil.dp2px(mActivity, 48);
        mPopupWindow.showAsDropDown(anchorView, xoff, yoff);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.id_confirm) {
            // The reported value is read back from the icon view rather than from the last setType
            // argument.
            onChangeListener.onValueChanged(iconSize.getType());
            dismiss();
        }
    }

    public void setType(int type) {
        iconSize.setType(type);
        // Type 1 gets the primary label; every other value gets the secondary one.
        if (type == 1) {
            tvSize.setText(((BaseActivity) mActivity).getText(ResStyle.pen_type_primary_text));
        } else {
            tvSize.setText(((BaseActivity) mActivity).getText(ResStyle.pen_type_secondary_text));
        }
    }

    public interface TypeSelectListener {
        void onValueChanged(int value);
    }

}
