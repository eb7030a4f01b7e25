package com.prisario.base.activity;

/**
 * Loads a BFragment's data on the IO thread and hands the result to the UI thread.
 */
public class FragmentDataLoader implements Runnable {
    public final BFragment fragment;
    public final Object data;

    public FragmentDataLoader(BFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        // Checked before and after the load, since the view can be destroyed while it runs.
        if (fragment.isDestroyed()) {
            return;
        }
        Object result = fragment.loadDataInBackgroundThread(data);
        // The result is dropped when the fragment was destroyed during the load or has no activity
        // to post to.
        if (!fragment.isDestroyed() && fragment.mActivity != null) {
            fragment.mActivity.runOnUiThread(new FragmentDataDelivery(this, result));
        }
    }
}
