/*
 * Decodes every photo's bitmap one after another on a worker thread, then hands off to
 * AllPhotosLoadedTask on the UI thread. Each load blocks on Glide with the photo's own
 * transformation and disk caching turned off. A failed load is printed and skipped, so that photo
 * keeps whatever bitmap it had before. When initSize is set, photo sizes are recomputed here,
 * before the hand-off, so the UI step can lay them out.
 */
package com.prisario.photoeditor.view.stitch;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.editor.AppSettings;

public class LoadAllPhotosTask implements Runnable {

    public final StitchView view;
    public final boolean initSize;
    public final boolean resetClip;

    public LoadAllPhotosTask(StitchView view, boolean initSize, boolean resetClip) {
        this.view = view;
        this.initSize = initSize;
        this.resetClip = resetClip;
    }

    @Override
    public void run() {
        for (int i = 0; i < view.stitchPhotos.size(); i++) {
            StitchPhoto photo = view.stitchPhotos.get(i);
            try {
                Bitmap bitmap = Glide.with(view.activity).asBitmap().load(photo.getRealPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).override(AppSettings.getInstance().getPreviewSize(), 1).transform(photo.getTransformation()).submit().get();
                photo.setBitmap(bitmap);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (initSize) {
            view.initPhotoSize(resetClip);
        }
        view.activity.runOnUiThread(new AllPhotosLoadedTask(this));
    }
}
