package com.prisario.photoeditor.fragment;

import com.welmerix.crop.CropConfig;

// Loads the source bitmap in the background, then applies it on the UI thread
public class LoadCropTask implements Runnable {
    public final CropFragment fragment;
    public final CropConfig config;

    public LoadCropTask(CropFragment fragment, CropConfig config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public void run() {
        // Keeps a bitmap already set, such as one from the transform screen, instead of reloading
        // from the activity.
        if (fragment.currentBitmap == null) {
            fragment.currentBitmap = fragment.mActivity.getCropBitmap();
        }
        // Bitmap and view updates must run on the UI thread.
        fragment.mActivity.runOnUiThread(new UiUpdateTask(this));
    }
}
