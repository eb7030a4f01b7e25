/*
 * Bottom-sheet confirmation for leaving a screen. The exit button calls the listener's onExit, and
 * any button then closes the sheet.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;

import res.Ids;
import res.Layouts;
import callback.ExitListener;

public class DialogExit extends BaseBottomSheetDialog implements View.OnClickListener {
    private ExitListener listener;
    private boolean nativeAd;
    private boolean draftOption;

    public DialogExit(Context context) {
        this(context, false, false);
    }

    public DialogExit(Context context, boolean draftOption) {
        this(context, false, draftOption);
    }

    public DialogExit(Context context, boolean nativeAd, boolean draftOption) {
        // The base constructor has already called bindView, so these flags are assigned only after
        // the views are bound.
        super(context);
        this.nativeAd = nativeAd;
        this.draftOption = draftOption;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.dialogExit;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(Ids.btnCancel).setOnClickListener(this);
        view.findViewById(Ids.btnExit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This amounts to id == Ids.btnExit; cancel, or any other id, falls through to the plain
        // dismiss.
        if (id != Ids.btnCancel && id == Ids.btnExit) {
            if (listener != null) {
                listener.onExit();
            }
        }
        dismiss();
    }
}
