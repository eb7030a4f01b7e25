package com.prisario.photoeditor.view.stitch;

import android.graphics.Bitmap;

import com.bumptech.glide.c_2;
import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.concurrent.ExecutionException;

import o1.j_2;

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
            Bitmap bitmap = c_2.w(view.activity).d().C0(photo.getRealPath())
                    .e(j_2.b).U(720, 1).h0(photo.getTransformation()).F0().get();
            photo.setBitmap(bitmap);
        } catch (ExecutionException | InterruptedException e) {
            // On failure the photo keeps any previous bitmap and the completion task still runs,
            // so the busy state is always cleared.
            e.printStackTrace();
        }
        if (initSize) {
            view.initPhotoSize(photo, resetClip);
        }
        view.activity.runOnUiThread(new PhotoLoadedTask(this));
    }
}
