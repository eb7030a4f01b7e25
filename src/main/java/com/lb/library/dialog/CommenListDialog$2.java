package com.lb.library.dialog;

import android.view.View;

/**
 * Second click listener bound to a CommenListDialog instance and its Params.
 */
class CommenListDialog$2 implements View.OnClickListener {

    final CommenListDialog this$0;
    CommenListDialog.Params val$params;

    public CommenListDialog$2(final CommenListDialog this$0, final CommenListDialog.Params val$params) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View v) {
        throw null;
    }
}
