package com.lb.library.dialog;

import android.view.View;

/**
 * Second click handler bound to a list dialog and its params.
 */
class CommenMaterialListDialog$2 implements View.OnClickListener {
    CommenMaterialListDialog.MaterialListParams params;
    final CommenMaterialListDialog dialog;

  public CommenMaterialListDialog$2(CommenMaterialListDialog dialog, CommenMaterialListDialog.MaterialListParams params) {
        this.dialog = dialog;
    }

    @Override
  public void onClick(View v) {
        throw new NullPointerException();
    }
}
