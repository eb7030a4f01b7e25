/*
 * Passes a FragmentDataLoader's parameters and the result to the fragment's onDataLoaded, and does
 * nothing once the fragment reports isDestroyed().
 */
package com.prisario.base.activity;

public class FragmentDataDelivery implements Runnable {
    public final FragmentDataLoader loader;
    public final Object result;

    public FragmentDataDelivery(FragmentDataLoader loader, Object result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        if (loader.fragment.isDestroyed()) {
            return;
        }
        loader.fragment.onDataLoaded(loader.data, result);
    }
}
