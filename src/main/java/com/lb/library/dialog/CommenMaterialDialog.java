/*
 * Builds a Material-style dialog view in code from a bag of parameters. MaterialParams carries
 * texts, colors, sizes, typefaces, margins and button listeners, and createDefault fills it with a
 * default look. The overridden onCreateView stacks a title, a message, a custom view and a button
 * row in a vertical LinearLayout, adding each part only when its field is non-null. A button tap
 * goes to the matching listener with the dialog and its DialogInterface button constant, or
 * dismisses the dialog when no listener is set. The static helpers first look up a dialog in
 * CommenBaseDialog.DIALOG_CACHE by the params' tag and construct a new one only when that lookup
 * returns null.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.library.DensityUtil;
import com.widget.library.ViewUtil;
import util.AppUtils;
import com.widget.library.DrawableUtil;

/** 常用material design对话框
 * */
public class CommenMaterialDialog extends CommenBaseDialog {

    /**
     * Public mutable fields are read when onCreateView builds the view. A null title, message,
     * custom view or button text leaves that part out. Text sizes are pixel values, because every
     * TextView applies them with COMPLEX_UNIT_PX.
     */
    public static class MaterialParams extends CommenBaseDialog.Params {
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public String neutralText;
        public int positiveTextColor;
        public Drawable positiveBackground;
        public DialogInterface.OnClickListener positiveListener;
        public Drawable negativeBackground;
        public DialogInterface.OnClickListener negativeListener;
        public int negativeTextColor;
        public View customView;

        public int customTopMargin;
        public int customBottomMargin;
        public int customLeftMargin;
        public int customRightMargin;
        public DialogInterface.OnClickListener neutralListener;
        public Drawable neutralBackground;
        public int neutralTextColor;
        public float lineSpacingExtra;
        /**
         * Passed straight to setLineSpacing for the message; with lineSpacingExtra left at 0, each
         * message line is 1.2 times its normal height.
         */
        public float lineSpacingMultiplier = 1.2f;
        public int messageTextColor;
        public int titleTextColor;
        /**
         * titleTextSize is an int while the message and button sizes are floats; all three are
         * pixels, not sp.
         */
        public int titleTextSize;
        public float messageTextSize;
        public float buttonTextSize;
        public Typeface buttonTypeface;
        public Typeface titleTypeface;

        /**
         * With allCaps true, setupButton upper-cases every button label.
         */
        public MaterialParams() {
            this.allCaps = true;
            this.enabled = true;
        }

        /**
         * Sizes and margins go through DensityUtil with the given context, so the same dp and sp
         * numbers resolve per screen. Title, message and button texts stay null, so a default
         * dialog shows none of those parts until the caller sets them.
         */
        public static MaterialParams createDefault(Context context) {
            MaterialParams params = new MaterialParams();
            // 1.设置dialog默认样式:值。
            params.paddingTop = DensityUtil.dp2px(context, 24);
            params.width = -10;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.background = new ColorDrawable(Color.WHITE);
            params.cancelable = true;
            params.titleTextSize = DensityUtil.sp2px(context, 20);
            params.messageTextSize = DensityUtil.sp2px(context, 16);
            params.buttonTextSize = DensityUtil.sp2px(context, 14);
            params.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            params.buttonTypeface = Typeface.DEFAULT_BOLD;
            params.canceledOnTouchOutside = true;
            params.dimAmount = 0.35f;
            // Colors are ARGB ints: message 0xff666666 and title 0xff000000 are opaque. Each of
            // the three buttons gets its own createSelectorDrawable call with the same two colors,
            // and all three share one text color.
            params.messageTextColor = 0xff666666;
            params.positiveBackground = DrawableUtil.createSelectorDrawable(0, 0x1A1A9EF1);
            params.positiveTextColor = 0xFF1A9EF1;
            params.negativeBackground = DrawableUtil.createSelectorDrawable(0, 0x1A1A9EF1);
            params.negativeTextColor = 0xFF1A9EF1;
            params.neutralBackground = DrawableUtil.createSelectorDrawable(0, 0x1A1A9EF1);
            params.neutralTextColor = 0xFF1A9EF1;
            params.titleTextColor = 0xff000000;
            // The custom view gets no top margin and the given value on the left, right and bottom
            // sides, the same spacing setupMsg uses for the message.
            params.customTopMargin = 0;
            params.customLeftMargin = params.customRightMargin = params.customBottomMargin = DensityUtil.dp2px(context, 24);

            return params;
        }

        /**
         * Mixes super.hashCode() with the texts, the text colors, the custom view and the four
         * custom margins using prime 31. Listeners, backgrounds, sizes, typefaces and line spacing
         * are left out, so params that differ only there hash alike. No equals override sits
         * beside it here.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + messageTextColor;
            result = prime * result + ((positiveText == null) ? 0 : positiveText.hashCode());
            result = prime * result + ((negativeText == null) ? 0 : negativeText.hashCode());
            result = prime * result + ((customView == null) ? 0 : customView.hashCode());
            result = prime * result + positiveTextColor;
            result = prime * result + negativeTextColor;
            result = prime * result + ((neutralText == null) ? 0 : neutralText.hashCode());
            result = prime * result + neutralTextColor;
            result = prime * result + ((title == null) ? 0 : title.hashCode());
            result = prime * result + titleTextColor;
            result = prime * result + customTopMargin;
            result = prime * result + customBottomMargin;
            result = prime * result + customLeftMargin;
            result = prime * result + customRightMargin;
            return result;
        }
    }

    public CommenMaterialDialog(Context context, MaterialParams params) {
        super(context, params);
    }




    @Override
    public View onCreateView(Context context, Params params1) {
        // Any Params that isn't a MaterialParams makes this cast throw ClassCastException.
        MaterialParams params = (MaterialParams) params1;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(params.paddingLeft, params.paddingTop,
                params.paddingRight, params.paddingBottom);

        // The order of these checks fixes the vertical order: title, message, custom view, then
        // buttons.
        if (params.title != null) {
            setupTitle(context, params, linearLayout);
        }

        if (params.message != null) {
            setupMsg(context, params, linearLayout);
        }

        if (params.customView != null) {
            // A View can have only one parent, so a customView still attached to an earlier
            // dialog's layout would make addView throw IllegalStateException. It is detached here
            // first.
            if (params.customView.getParent() != null){
                ((ViewGroup)params.customView.getParent()).removeView(params.customView);
            }
            setupCustomView(context, params, linearLayout);
        }

        // The row is built if any one of the three texts is set; setupButton then checks each text
        // again to decide which buttons to add.
        if (params.neutralText != null
                || params.positiveText != null
                || params.negativeText != null) {
            setupButton(context, params, linearLayout);
        }

        return linearLayout;
    }

    private void setupCustomView(Context context, MaterialParams params,
                                 LinearLayout linearLayout) {
        // Full width and content height; all four margins come from params rather than fixed
        // values.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = params.customTopMargin;
        layoutParams.leftMargin = params.customLeftMargin;
        layoutParams.rightMargin = params.customRightMargin;
        layoutParams.bottomMargin = params.customBottomMargin;
        linearLayout.addView(params.customView, layoutParams);
    }

    private void setupMsg(Context context, MaterialParams params,
                          LinearLayout linearLayout) {
        TextView msg = new TextView(context);
        msg.setTextColor(params.messageTextColor);
        // COMPLEX_UNIT_PX, because createDefault has already converted 16 sp to pixels; using the
        // sp unit here would scale the size a second time.
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
        msg.setText(params.message);
        msg.setLineSpacing(params.lineSpacingExtra,
                params.lineSpacingMultiplier);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        // Fixed 24 dp on the left, right and bottom, with no top margin, whatever the custom
        // margins in params say.
        layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.bottomMargin = DensityUtil.dp2px(
                context, 24);
        linearLayout.addView(msg, layoutParams);
    }

    private void setupButton(Context context, MaterialParams params,
                             LinearLayout linearLayout) {
        // Row height 36 dp, 8 dp horizontal padding inside each button, 8 dp margins, and a 64 dp
        // minimum button width, so a short label like "OK" still gives a 64 dp touch target.
        int height = DensityUtil.dp2px(getContext(), 36);
        int padding = DensityUtil.dp2px(getContext(), 8);
        int margin = DensityUtil.dp2px(getContext(), 8);
        int minWidth = DensityUtil.dp2px(getContext(), 64);
        LinearLayout buttonLinearLayout = new LinearLayout(context);
        buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 8 dp padding goes on the start side: the right in right-to-left layouts and the left
        // otherwise. Gravity.END then packs the buttons toward the opposite edge.
        if (AppUtils.isLayoutRtl()){
            buttonLinearLayout.setPadding(0, 0, margin, 0);
        }else{
            buttonLinearLayout.setPadding(margin, 0, 0, 0);
        }
        buttonLinearLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParamsFrame = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        // The row has 8 dp above and below it, and its height stays at 36 dp; each button fills
        // that height through MATCH_PARENT.
        layoutParamsFrame.topMargin = layoutParamsFrame.bottomMargin = margin;
        linearLayout.addView(buttonLinearLayout, layoutParamsFrame);


        // Buttons are added in the order positive, negative, neutral, so in the row's layout
        // direction the neutral button ends up nearest the end edge.
        if (params.positiveText != null) {
            TextView neutralText = new TextView(context);
            neutralText.setTextColor(params.positiveTextColor);
            neutralText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            neutralText.setText(params.positiveText);
            // Replaces the text set just above. toUpperCase() uses the default locale.
            neutralText.setText(params.allCaps ? params.positiveText
                    .toUpperCase() : params.positiveText);
            neutralText.setSingleLine();
            neutralText.setGravity(Gravity.CENTER);
            neutralText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            if (params.buttonTypeface!=null){
                neutralText.setTypeface(params.buttonTypeface);
            }
            neutralText.setPadding(padding, 0, padding, 0);
            neutralText.setMinWidth(minWidth);
            ViewUtil.setBackground(neutralText, params.positiveBackground);
            // When a listener is present, the dialog is not dismissed here, so the listener must
            // call dismiss itself if the dialog should close.
            neutralText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.positiveListener != null)
                        params.positiveListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_POSITIVE);
                    else CommenMaterialDialog.this.dismiss();
                }

            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // setMarginEnd follows layout direction, so 8 dp separates this button from the one
            // after it in both left-to-right and right-to-left layouts.
            layoutParams.setMarginEnd(margin);
            buttonLinearLayout.addView(neutralText, layoutParams);
        }

        if (params.negativeText != null) {
            TextView negativeBtn = new TextView(context);
            negativeBtn.setTextColor(params.negativeTextColor);
            negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            negativeBtn.setText(params.allCaps ? params.negativeText
                    .toUpperCase() : params.negativeText);
            negativeBtn.setSingleLine();
            if (params.buttonTypeface!=null){
                negativeBtn.setTypeface(params.buttonTypeface);
            }
            negativeBtn.setPadding(padding, 0, padding, 0);
            negativeBtn.setMinWidth(minWidth);
            negativeBtn.setGravity(Gravity.CENTER);
            negativeBtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            ViewUtil.setBackground(negativeBtn, params.negativeBackground);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the positive button, with BUTTON_NEGATIVE and the negative
                    // listener.
                    if (params.negativeListener != null)
                        params.negativeListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    else CommenMaterialDialog.this.dismiss();
                }

            });
            LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // rightMargin stays on the right side even in right-to-left layouts, unlike the
            // setMarginEnd used for the other two buttons.
            layoutParamsBtn.rightMargin = margin;
            buttonLinearLayout.addView(negativeBtn, layoutParamsBtn);
        }
        if (params.neutralText != null) {
            TextView neutralBtn = new TextView(context);
            neutralBtn.setTextColor(params.neutralTextColor);
            neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            if (params.buttonTypeface!=null){
                neutralBtn.setTypeface(params.buttonTypeface);
            }

            neutralBtn.setText(params.neutralText);
            neutralBtn.setSingleLine();
            // Replaces the plain text set above with the upper-cased form when allCaps is true.
            neutralBtn.setText(params.allCaps ? params.neutralText
                    .toUpperCase() : params.neutralText);
            neutralBtn.setPadding(padding, 0, padding, 0);
            neutralBtn.setGravity(Gravity.CENTER);
            neutralBtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            neutralBtn.setMinWidth(minWidth);
            ViewUtil.setBackground(neutralBtn, params.neutralBackground);
            neutralBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern again, with BUTTON_NEUTRAL and the neutral listener.
                    if (params.neutralListener != null)
                        params.neutralListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEUTRAL);
                    else CommenMaterialDialog.this.dismiss();
                }

            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginEnd(margin);
            buttonLinearLayout.addView(neutralBtn, layoutParams);
        }
    }

    /**
     * Title is at most two lines, wrap-sized and start-aligned, with 24 dp left and right margins
     * and 20 dp below. A null titleTypeface keeps the TextView's own typeface.
     */
    public void setupTitle(Context context, MaterialParams params,
                           LinearLayout linearLayout1) {
        TextView textViewTitle = new TextView(context);
        textViewTitle.setTextColor(params.titleTextColor);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        textViewTitle.setText(params.title);
        textViewTitle.setMaxLines(2);
        if (params.titleTypeface != null){
            textViewTitle.setTypeface(params.titleTypeface);
        }
        LinearLayout.LayoutParams layoutParamsFrameTitle = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFrameTitle.topMargin = 0;
        layoutParamsFrameTitle.rightMargin = layoutParamsFrameTitle.leftMargin =
                DensityUtil.dp2px(context, 24);
        layoutParamsFrameTitle.bottomMargin = DensityUtil.dp2px(context, 20);
        layoutParamsFrameTitle.gravity = Gravity.START;
        linearLayout1.addView(textViewTitle, layoutParamsFrameTitle);
    }


    /**
     * Returns the cached dialog for params.buildTag(context), or a newly constructed one, without
     * showing it. This method does not add the new dialog to DIALOG_CACHE itself.
     */
    public static CommenBaseDialog createCommenDialog(Activity context, MaterialParams params) {
        CommenBaseDialog dialog;
        dialog = CommenBaseDialog.DIALOG_CACHE.get(params.buildTag(context));
        if (dialog==null)
            dialog = new CommenMaterialDialog(context, params);
        return dialog;
    }

    public static void showCommenDialog(Activity context, MaterialParams params) {
        // Showing a dialog on a finishing activity's window can fail, so the call returns without
        // doing anything in that case.
        if (context.isFinishing())
            return;
        CommenBaseDialog dialog;
        dialog = CommenBaseDialog.DIALOG_CACHE.get(params.buildTag(context));
        if (dialog==null)
            dialog = new CommenMaterialDialog(context, params);
        dialog.show();
    }
}
