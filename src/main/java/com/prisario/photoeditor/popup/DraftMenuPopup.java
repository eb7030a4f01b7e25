/*
 * Shows a draft menu popup with delete, rename and copy buttons, each of which closes the popup
 * when clicked. showPopupWindow positions the popup from the anchor's screen position and the
 * popup's measured size. The popup's right edge sits near the anchor's left edge, and a vertical
 * offset is chosen by comparing the room left below the anchor's top with the popup's height.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.prisario.base.popup.BasePopupMenu;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;

import theme.ThemeColor;
import app.res.DrawableRes;
import app.res.ResIdsI;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class DraftMenuPopup extends BasePopupMenu implements View.OnClickListener {

    private OnDraftMenuListener onDraftMenuListener;

    public DraftMenuPopup(BaseActivity activity) {
        super(activity, true);
    }

    public void setOnDraftMenuListener(OnDraftMenuListener onDraftMenuListener) {
    }

    @Override
    public int getAnimationStyle() {
        return ResIdsI.popup_animation_menu;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ThemeColor.getDrawable(mActivity, DrawableRes.bg_popup);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.popup_draft_menu;
    }

    @Override
    public void onBindView(View contentView) {
        contentView.findViewById(ResourceIdsGroupOne.btn_delete).setOnClickListener(this);
        contentView.findViewById(ResourceIdsGroupOne.btn_rename).setOnClickListener(this);
        contentView.findViewById(ResourceIdsGroupOne.btn_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_delete) {
        }
        // Every click from the three bound buttons ends by closing the menu.
        dismiss();
    }

    @Override
    public void showPopupWindow(View anchor) {
        int flag = ((BaseActivity) mActivity).getWindow().getDecorView().getSystemUiVisibility();
        mPopupWindow.getContentView().setSystemUiVisibility(flag);

        // Screen height and the anchor's on-screen top are compared below to decide the vertical
        // placement.
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mContentView.measure(0, 0);
        int popWidth = mContentView.getMeasuredWidth();

        // Places the popup's right edge 40dp right of the anchor's left edge; e.g. width 300px at
        // density 3 gives -300 + 120 = -180px.
        int xOffset = -popWidth + DensityUtil.dp2px(mActivity, 40f);
        int yOffset;
        // open below the anchor if there is room, otherwise above it
        if (screenHeight - location[1] > mContentView.getMeasuredHeight()) {
            // Offsetting by the anchor's height moves the popup's top up to the anchor's top,
            // since showAsDropDown starts at the anchor's bottom.
            yOffset = -anchor.getHeight();
        } else {
            // Popup's bottom ends 10dp above the anchor's bottom; e.g. height 400px at density 2
            // gives -400 - 20 = -420px.
            yOffset = -mContentView.getMeasuredHeight() - DensityUtil.dp2px(mActivity, 10f);
        }
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public interface OnDraftMenuListener {

    }
}
