/*
 * Posted to the UI thread by DialogDataLoader. It passes the loader's parameters and result to the
 * dialog's onDataLoaded, skipping delivery if the dialog was destroyed after loading.
 */
package com.prisario.base.activity;

public class DialogDataDelivery implements Runnable {
    public final DialogDataLoader loader;
    public final Object result;

    public DialogDataDelivery(DialogDataLoader loader, Object result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        if (loader.dialog.isDestroyed()) {
            return;
        }
        loader.dialog.onDataLoaded(loader.data, result);
    }
}
