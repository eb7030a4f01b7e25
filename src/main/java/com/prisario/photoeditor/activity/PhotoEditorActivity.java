package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;

import app.editor.StoragePaths;

/**
 * The photo editor screen. Only the members that the cutout screen and the frame screen use are
 * here yet: the picture being edited and the frame put on it; the screen itself comes with the
 * photo editor job.
 */
public abstract class PhotoEditorActivity extends BaseEditorActivity {
    /** The picture as the editor shows it now. */
    protected Bitmap currentBitmap;
    /** The frame on the picture, null for none. */
    protected FrameBean.Frame currentFrame;

    /**
     * A new PNG file in the editor's cache folder, for an image handed back to the editor.
     */
    public static File getOutputFile() {
        return new File(StoragePaths.cachePath(), System.currentTimeMillis() + ".png");
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public FrameBean.Frame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * The frame screen's choice, applied.
     */
    public void onFrameChanged(FrameBean.Frame frame) {
        currentFrame = frame;
    }
}
