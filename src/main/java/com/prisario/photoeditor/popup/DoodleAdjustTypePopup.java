/*
 * Offers a choice between the doodle pen's size and opacity settings in a popup. The caller marks
 * the active option through setText, which selects one icon and colours its label with the theme
 * colour while the other label turns black. A click on the option that is already selected just
 * closes the popup. A click on the other option notifies the listener and then closes. The
 * listener receives no argument, so the caller has to decide for itself which setting to switch
 * to.
 */
package com.prisario.photoeditor.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.prisario.base.popup.BasePopupMenu;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.widget.library.DensityUtil;

import theme.ThemeColor;
import res.ColorIds;
import app.res.DrawableRes;
import app.res.ResIdsH;
import app.res.ResIdsI;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class DoodleAdjustTypePopup extends BasePopupMenu implements View.OnClickListener {
    private OnAdjustListener onChangeListener;
    private PenParamsIconView iconSize, iconOpacity;
    private TextView tvSize, tvOpacity;

    public interface OnAdjustListener {
        void onChanged();
    }

    public DoodleAdjustTypePopup(BaseActivity activity, OnAdjustListener onChangeListener) {
        super(activity, true);
        this.onChangeListener = onChangeListener;
    }

    @Override
    public int getAnimationStyle() {
        return ResIdsI.popup_animation;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ThemeColor.getDrawable(mActivity, DrawableRes.bg_popup);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.popup_doodle_adjust_type;
    }

    @Override
    public void onBindView(View contentView) {
        iconSize = contentView.findViewById(ResourceIdsGroupOne.icon_size);
        iconOpacity = contentView.findViewById(ResourceIdsGroupOne.icon_opacity);
        tvSize = contentView.findViewById(ResourceIdsGroupOne.tv_size);
        tvOpacity = contentView.findViewById(ResourceIdsGroupOne.tv_opacity);
        // Each icon gets a fixed type: 1 for size and 0 for opacity. Only their selected state
        // changes afterwards.
        iconSize.setType(1);
        iconOpacity.setType(0);
        contentView.findViewById(ResourceIdsGroupOne.btn_size).setOnClickListener(this);
        contentView.findViewById(ResourceIdsGroupOne.btn_opacity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_size) {
            // Tapping the already selected option only closes the popup and sends no change.
            if (iconSize.isSelect()) {
                dismiss();
                return;
            }
        } else {
            // Any other clicked id returns without notifying and leaves the popup open.
            if (id != ResourceIdsGroupOne.btn_opacity) {
                return;
            }
            if (iconOpacity.isSelect()) {
                dismiss();
                return;
            }
        }
        // Reached only when the tapped option was not selected, so it signals a switch to the
        // other setting.
        onChangeListener.onChanged();
        dismiss();
    }

    public void setText(String text) {
        // text must be non-null. Only an exact match with the localized "size" string selects
        // size; any other text, including an empty one, selects opacity.
        if (text.equals(((BaseActivity) mActivity).getString(ResIdsH.size))) {
            iconSize.setSelect(true);
            iconOpacity.setSelect(false);
            tvSize.setTextColor(ThemeColor.getColor(mActivity, ColorIds.theme_color));
            tvOpacity.setTextColor(Color.BLACK);
        } else {
            iconSize.setSelect(false);
            iconOpacity.setSelect(true);
            tvSize.setTextColor(Color.BLACK);
            tvOpacity.setTextColor(ThemeColor.getColor(mActivity, ColorIds.theme_color));
        }
    }

    @Override
    public void showPopupWindow(View anchor) {
        int flag = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(flag);
        // Fixed offset of 120dp upward from the anchor's bottom, e.g. -360px at density 3,
        // whatever the popup's measured size.
        int y = -DensityUtil.dp2px(mActivity, 120f);
        mPopupWindow.showAsDropDown(anchor, 0, y);
    }
}
