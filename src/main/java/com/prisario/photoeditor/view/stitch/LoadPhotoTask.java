/*
 * Single-photo counterpart of LoadAllPhotosTask: decodes one photo's bitmap on a worker thread,
 * blocking on Glide with the photo's transformation and no disk caching, optionally recomputes
 * that photo's size, then posts PhotoLoadedTask to the UI thread. A failed load is printed, and
 * the photo keeps its earlier bitmap.
 */
package com.prisario.photoeditor.view.stitch;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadPhotoTask implements Runnable {

    public final StitchView view;
    public final StitchPhoto photo;
    public final boolean initSize;
    public final boolean resetClip;

    public LoadPhotoTask(StitchView view, StitchPhoto photo, boolean initSize, boolean resetClip) {
        this.view = view;
        this.photo = photo;
        this.initSize = initSize;
        this.resetClip = resetClip;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = Glide.with(view.activity).asBitmap().load(photo.getRealPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).override(720, 1).transform(photo.getTransformation()).submit().get();
            photo.setBitmap(bitmap);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (initSize) {
            // Only this photo's max size is recomputed here; the layout of every photo is rebuilt
            // later on the UI thread.
            view.initPhotoSize(photo, resetClip);
        }
        view.activity.runOnUiThread(new PhotoLoadedTask(this));
    }
}
