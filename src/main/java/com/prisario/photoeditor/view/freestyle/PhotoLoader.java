/*
 * Background task that decodes every photo with one sample size chosen from the photo count,
 * stores each bitmap on its photo, then posts a RefreshRunnable to the UI thread.
 */
package com.prisario.photoeditor.view.freestyle;

import app.editor.ImageLoader;

import java.util.concurrent.ExecutionException;

public class PhotoLoader implements Runnable {
    public final FreeStyleView view;
    public final boolean restore;

    public PhotoLoader(FreeStyleView view, boolean restore) {
        this.view = view;
        this.restore = restore;
    }

    @Override
    public void run() {
        int inSampleSize = ImageLoader.getLoadSize(view.freestylePhotos.size());
        for (FreestylePhoto freestylePhoto : view.freestylePhotos) {
            try {
                freestylePhoto.setBitmap(ImageLoader.loadBitmap(view.activity, inSampleSize, freestylePhoto.getPath(),freestylePhoto.getTransformation()));
            } catch (ExecutionException | InterruptedException e) {
                // A photo that fails to load is skipped and keeps whatever bitmap it had before.
                e.printStackTrace();
            }
        }
        view.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
