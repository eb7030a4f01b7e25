/*
 * Runs on the IO executor, calling the dialog's loadDataInBackgroundThread and posting a
 * DialogDataDelivery to the host's UI thread. Destruction checks before and after loading skip the
 * work or the delivery.
 */
package com.prisario.base.activity;

public class DialogDataLoader implements Runnable {
    public final BDialog dialog;
    public final Object data;

    public DialogDataLoader(BDialog dialog, Object data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void run() {
        if (dialog.isDestroyed()) {
            return;
        }
        Object result = dialog.loadDataInBackgroundThread(data);
        if (!dialog.isDestroyed()) {
            if (dialog.mActivity != null) {
                dialog.mActivity.runOnUiThread(new DialogDataDelivery(this, result));
            }
        }
    }
}
