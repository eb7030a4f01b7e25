/*
 * Shows a modal consent dialog whose description carries a link span and whose two buttons record
 * agreement or refusal. showDialog builds and shows an instance and keeps it in a static field.
 * dismissAll and onDismiss both clear that field, and each button click calls dismissAll before
 * saving the choice. The window is sized in show, after super.show, from the screen width and
 * density. The listener given to showDialog is used only when construction or showing throws.
 */
package com.prisario.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.ViewUtil;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Last dialog made by showDialog; it becomes null once the dialog is dismissed or dismissAll
     * succeeds.
     */
    private static PrivacyPolicyDialog sPrivacyPolicyDialog;
    private PrivacyPolicyListener mPrivacyPolicyListener;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyListener listener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        View rootView = LayoutInflater.from(context).inflate(R.layout.privacy_policy_dialog_layout, null);

        TextView description = rootView.findViewById(R.id.privacy_dialog_description);
        description.setText(getDescription());
        // Without LinkMovementMethod the TextView does not route taps to the clickable span.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        View agree = rootView.findViewById(R.id.privacy_dialog_agree);
        agree.setOnClickListener(this);
        ViewUtil.setBackground(agree, DrawableUtil.createSelectorDrawable(0, 0x1A000000));

        View disagree = rootView.findViewById(R.id.privacy_dialog_disagree);
        disagree.setOnClickListener(this);
        ViewUtil.setBackground(disagree, DrawableUtil.createSelectorDrawable(0, 0x1A000000));

        // Back presses and outside touches cannot cancel the dialog, so it closes through the
        // buttons or dismissAll.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(rootView);
        setOnDismissListener(this);
    }

    /**
     * Links the last occurrence of the link string inside the description; for example, link text
     * starting at index 9 with length 14 spans 9 to 23. The description must contain the link,
     * since a missing one gives start -1 and setSpan throws.
     */
    private CharSequence getDescription() {
        String string = getContext().getString(R.string.privacy_dialog_description);
        SpannableString str = new SpannableString(string);
        PrivacyLinkSpan linkSpan = new PrivacyLinkSpan(0xFF009688);
        linkSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PrivacyPolicyActivity on a fixed URL, using the dialog's context.
                PrivacyPolicyUrl privacyPolicyUrl = new PrivacyPolicyUrl().setUrl("https://policy.example/privacy.txt");
                PrivacyPolicyActivity.open(getContext(), privacyPolicyUrl);
            }
        });
        String link = getContext().getString(R.string.privacy_dialog_link);
        int start = string.lastIndexOf(link);
        int end = start + link.length();
        // Text typed at either edge is not linked.
        str.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * width / densityDpi divides two ints, so the fraction is dropped. For example, 1080 px at 420
     * dpi gives 2 and a portrait width of 972, while 2340 px at 420 dpi gives 5 and a landscape
     * width of 1170. Larger ratios take a smaller share of the screen, and in each tier landscape
     * takes less than portrait.
     */
    private int getDialogWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        boolean isLand = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float scale = width / dm.densityDpi;
        if (scale <= 2F) {
            return (int) (width * (isLand ? 0.7F : 0.9F));
        } else if (scale <= 2.25) {
            return (int) (width * (isLand ? 0.68F : 0.88F));
        } else if (scale <= 3.75) {
            return (int) (width * (isLand ? 0.62F : 0.8F));
        } else if (scale <= 4.8) {
            return (int) (width * (isLand ? 0.6F : 0.7F));
        } else {
            return (int) (width * (isLand ? 0.5F : 0.6F));
        }
    }

    /**
     * Applies the computed width, wraps the height, dims what lies behind by half, and sets a
     * white background with 2 dp rounded corners.
     */
    private void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(getContext(), 2), Color.WHITE));
    }

    /**
     * If dismiss throws, the exception is printed and the static reference stays set.
     */
    public static void dismissAll() {
        if (sPrivacyPolicyDialog != null) {
            try {
                sPrivacyPolicyDialog.dismiss();
                sPrivacyPolicyDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null context does nothing. Otherwise the new dialog replaces the static reference before
     * show, and any exception is printed and reported through onShowFailed when a listener was
     * given.
     */
    public static void showDialog(Context context, PrivacyPolicyListener listener) {
        if (context != null) {
            try {
                sPrivacyPolicyDialog = new PrivacyPolicyDialog(context, listener);
                sPrivacyPolicyDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onShowFailed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // dismissAll runs before the choice is saved; getContext stays usable after dismissal.
        dismissAll();

        if (v.getId() == R.id.privacy_dialog_agree) {
            PrivacyPolicyAgreement.setAgreed(getContext(), true);
        } else if (v.getId() == R.id.privacy_dialog_disagree) {
            PrivacyPolicyAgreement.setAgreed(getContext(), false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        sPrivacyPolicyDialog = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null)
            setupWindow(getWindow());

    }
}
