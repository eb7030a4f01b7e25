/*
 * Shows a small popup with a single size button for the cutout pen, labelled either "size" or
 * "transparency" according to the type passed to setType. The type is held by the icon view, and
 * clicking the button hands that type to the listener supplied at construction and then closes the
 * popup. showPopupWindow places the popup above the anchor and roughly centred on a point 16dp
 * right of the anchor's left edge.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.prisario.base.popup.BasePopupMenu;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.widget.library.DensityUtil;

import theme.ThemeColor;
import app.res.DrawableRes;
import app.res.ResIdsH;
import app.res.ResIdsI;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class CutoutPenPopup extends BasePopupMenu implements View.OnClickListener {
    private OnChangeListener onChangeListener;
    private PenParamsIconView iconSize;
    private TextView tvSize;

    public interface OnChangeListener {
        void onChanged(int type);
    }

    public CutoutPenPopup(BaseActivity activity, OnChangeListener onChangeListener) {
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
        return ResourceIdsGroupTwo.popup_cutout_pen;
    }

    @Override
    public void onBindView(View contentView) {
        iconSize = contentView.findViewById(ResourceIdsGroupOne.icon_size);
        tvSize = contentView.findViewById(ResourceIdsGroupOne.tv_size);

        contentView.findViewById(ResourceIdsGroupOne.btn_size).setOnClickListener(this);

        // Starts in type 1, the size label; setType writes to the views bound above, so it can
        // only run after this binding.
        setType(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIdsGroupOne.btn_size) {
            // Passes the type the icon currently holds, which setType writes, then closes the
            // popup.
            onChangeListener.onChanged(iconSize.getType());
            dismiss();
        }
    }

    public void setType(int type) {
        iconSize.setType(type);
        // type 1 is the size icon, any other type shows the transparency label
        if (type == 1) {
            tvSize.setText(((BaseActivity) mActivity).getText(ResIdsH.size));
        } else {
            tvSize.setText(((BaseActivity) mActivity).getText(ResIdsH.transparency));
        }
    }

    @Override
    public void showPopupWindow(View anchor) {
        // Copies the activity window's system UI visibility flags onto the popup content so both
        // use the same flags.
        int flag = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(flag);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Measuring with 0 for both specs (UNSPECIFIED) yields the content's natural size before
        // it is shown.
        mContentView.measure(0, 0);
        int popWidth = mContentView.getMeasuredWidth();

        // Centres the popup on a point 16dp right of the anchor's left edge; e.g. width 200px at
        // density 2 gives -100 + 32 = -68px.
        int xOffset = -popWidth / 2 + DensityUtil.dp2px(mActivity, 16f);
        // showAsDropDown measures from the anchor's bottom, so subtracting the popup height plus
        // 48dp lifts it above; e.g. height 100px at density 2 gives -100 - 96 = -196px.
        int yOffset = -mContentView.getMeasuredHeight() - DensityUtil.dp2px(mActivity, 48f);
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
