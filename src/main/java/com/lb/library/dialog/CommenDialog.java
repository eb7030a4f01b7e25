/*
 * A concrete dialog that builds a vertical LinearLayout from its Params: a title with divider, a
 * message, a caller-supplied view, and a row of up to two buttons. Each part appears only when its
 * text or view is non-null. showCommenDialog reuses a cached dialog with the same tag or
 * constructs one, then shows it. Params.createDefault fills pixel sizes converted from sp and dp
 * plus a colour scheme. It also sets width to -10 so the base class sizes the window from the
 * screen.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

public class CommenDialog extends CommenBaseDialog {

    public CommenDialog(Context context, Params params) {
        super(context, params);
    }

    /**
     * Adds a 1px full-width divider, then a 46dp row holding the left button, a vertical divider
     * when both buttons exist, and the right button.
     */
    private void setupButton(final Context context, final CommenDialog.Params params, LinearLayout root) {
        View view = new View(context);
        view.setBackgroundColor(params.dividerColor);
        root.addView(view, new LinearLayout.LayoutParams(-1, 1));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 makes present buttons share the row equally. Both buttons use this
        // same LayoutParams object.
        LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(0, -1);
        buttonlayoutParams.weight = 1f;
        if (params.leftButtonText != null) {
            TextView mLeftButton = new TextView(context);
            mLeftButton.setTextColor(params.leftButtonTextColor);
            mLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            // toUpperCase() without arguments uses the default locale.
            mLeftButton.setText(params.allCaps ? params.leftButtonText.toUpperCase() : params.leftButtonText);
            mLeftButton.setSingleLine();
            mLeftButton.setBackgroundDrawable(params.leftButtonBackground);
            mLeftButton.setGravity(Gravity.CENTER);
            mLeftButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, a click does not close the dialog, so the listener
                    // must call dismiss if needed. Without a listener, the click only dismisses.
                    if (params.leftButtonListener != null) {
                        params.leftButtonListener.onClick(CommenDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(mLeftButton, buttonlayoutParams);
            // The vertical divider goes in only between two buttons, so a lone button fills the
            // whole row.
            if (params.rightButtonText != null) {
                View vertical = new View(context);
                vertical.setBackgroundColor(params.dividerColor);
                layout.addView(vertical, new LinearLayout.LayoutParams(1, -1));
            }
        }
        if (params.rightButtonText != null) {
            TextView mRightButton = new TextView(context);
            mRightButton.setTextColor(params.rightButtonTextColor);
            mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            mRightButton.setText(params.allCaps ? params.rightButtonText.toUpperCase() : params.rightButtonText);
            mRightButton.setSingleLine();
            mRightButton.setBackgroundDrawable(params.rightButtonBackground);
            mRightButton.setGravity(Gravity.CENTER);
            mRightButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the left button, a set listener replaces the default dismiss on
                    // click.
                    if (params.rightButtonListener != null) {
                        params.rightButtonListener.onClick(CommenDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(mRightButton, buttonlayoutParams);
        }
        // The button row's height is 46dp converted to pixels.
        root.addView(layout, new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 46.0F)));
    }

    private void setupCustomView(Context context, CommenDialog.Params params, LinearLayout root) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // The custom view gets the same insets as the message text, applied as margins rather than
        // padding.
        layoutParams.topMargin = layoutParams.bottomMargin = params.verticalPadding;
        layoutParams.rightMargin = layoutParams.leftMargin = params.horizontalPadding;
        root.addView(params.customView, layoutParams);
    }

    private void setupMsg(Context context, CommenDialog.Params params, LinearLayout root) {
        TextView mMsgView = new TextView(context);
        mMsgView.setTextColor(params.messageColor);
        // Sizes are raw pixels, matching the sp2px conversion in createDefault.
        mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
        mMsgView.setText(params.message);
        mMsgView.setBackgroundColor(params.messageBackground);
        mMsgView.setPadding(params.horizontalPadding, params.verticalPadding, params.horizontalPadding, params.verticalPadding);
        root.addView(mMsgView, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Does nothing if the activity is finishing. A cached dialog with the same tag is shown again
     * rather than rebuilt, so its content reflects the Params it was first created with.
     */
    public static void showCommenDialog(final Activity activity, final CommenDialog.Params params) {
        if (activity.isFinishing()) {
            return;
        }
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.buildTag(activity));
        if (dialog == null) {
            dialog = new CommenDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    public View onCreateView(Context context, CommenBaseDialog.Params params1) {
        // The cast requires the constructor to have received CommenDialog.Params; any other Params
        // subclass throws ClassCastException here.
        CommenDialog.Params params = (CommenDialog.Params) params1;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        if (params.title != null) {
            setupTitle(context, params, root);
        }
        if (params.message != null) {
            setupMsg(context, params, root);
        }
        if (params.customView != null) {
            // A View may have only one parent, so a custom view still attached to an earlier
            // dialog is detached first. Otherwise addView would throw IllegalStateException.
            if (params.customView.getParent() != null) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            setupCustomView(context, params, root);
        }
        // The button row is added if either button text is set.
        if (params.rightButtonText != null || params.leftButtonText != null) {
            setupButton(context, params, root);
        }
        return root;
    }

    public void setupTitle(Context context, final CommenDialog.Params params, LinearLayout root) {
        TextView mTitleView = new TextView(context);
        mTitleView.setTextColor(params.titleColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        mTitleView.setText(params.title);
        // The title is capped at two lines inside a fixed 50dp row and is followed by a 1dp
        // divider in titleDividerColor.
        mTitleView.setMaxLines(2);
        mTitleView.setBackgroundColor(params.titleBackground);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setPadding(params.horizontalPadding, 0, params.horizontalPadding, 0);
        root.addView(mTitleView, new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 50.0F)));
        View view = new View(context);
        view.setBackgroundColor(params.titleDividerColor);
        root.addView(view, new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 1.0F)));
    }

    /**
     * Every field is public and optional. Sizes are in pixels and colours are ARGB ints, and
     * onCreateView reads them once when the dialog is built.
     */
    public static class Params extends CommenBaseDialog.Params {
        public int titleColor;
        public String title;
        public int titleBackground;
        public int titleDividerColor;
        public View customView;
        public int titleTextSize;

        public String message;
        public int messageColor;
        public int messageBackground;
        public float messageTextSize;

        public int leftButtonTextColor;
        public String leftButtonText;
        public Drawable leftButtonBackground;
        public DialogInterface.OnClickListener leftButtonListener;

        public int rightButtonTextColor;
        public String rightButtonText;
        public Drawable rightButtonBackground;
        public DialogInterface.OnClickListener rightButtonListener;

        public float buttonTextSize;

        public int dividerColor;
        public int horizontalPadding;
        public int verticalPadding;

        public static CommenDialog.Params createDefault(Context context) {
            CommenDialog.Params params = new CommenDialog.Params();
            // -10 asks CommenBaseDialog to set the width to 0.9 of the screen width through
            // ScreenUtil, both on show and on configuration change.
            params.width = -10;
            // -2 (WRAP_CONTENT) serves as both the root child's height and the window height.
            params.height = -2;
            params.background = new ColorDrawable(Color.WHITE);
            params.dividerColor = 0x60A3A3A3;
            params.cancelable = true;
            params.titleTextSize = DensityUtil.sp2px(context, 20.0F);
            params.messageTextSize = DensityUtil.sp2px(context, 16.0F);
            params.buttonTextSize = DensityUtil.sp2px(context, 18.0F);
            params.canceledOnTouchOutside = true;
            // verticalPadding stays 0, so the message and custom view get no vertical inset by
            // default.
            params.horizontalPadding = DensityUtil.dp2px(context, 12.0F);
            params.dimAmount = 0.3f;
            params.messageBackground = 0xFFffffff;
            params.messageColor = 0xFF3B3B3B;
            // Each button gets its own drawable from a separate call, so the two backgrounds keep
            // separate state.
            params.leftButtonBackground = DrawableUtil.createSelectorDrawable(0, 0x1A000000);
            params.leftButtonTextColor = 0xFF4995F3;
            params.rightButtonBackground = DrawableUtil.createSelectorDrawable(0, 0x1A000000);
            params.rightButtonTextColor = 0xFF4995F3;
            params.titleBackground = 0xFFFFFFFF;
            params.titleDividerColor = 0xFF4995F3;
            params.titleColor = 0xFF4995F3;
            return params;
        }
    }
}
