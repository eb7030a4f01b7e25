package com.prisario.backgrounderaser.activity;

import android.graphics.Bitmap;

import app.editor.StoragePaths;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;

import graphics.BitmapUtil;

import java.io.File;

/**
 * Writes the bitmap as PNG to a location chosen by openType, then hands the path to
 * CutoutSaveResult on the UI thread.
 */
public class CutoutSaveTask implements Runnable {

    public final CutoutActivity activity;
    public final Bitmap bitmap;
    public final ShapeEntity entity;
    public final float[] matrixValues;

    public CutoutSaveTask(CutoutActivity activity, Bitmap bitmap, ShapeEntity entity, float[] matrixValues) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.entity = entity;
        this.matrixValues = matrixValues;
    }

    @Override
    public void run() {
        String outputPath;
        if (activity.openType == 0 || activity.openType == 1) {
            // The millisecond timestamp keeps successive temporary saves in Cutout_Edit from
            // overwriting each other.
            String tmpFileName = "cutout_edit" + System.currentTimeMillis() + ".tmp";
            outputPath = StoragePaths.getPath("Cutout_Edit").concat(File.separator).concat(tmpFileName);
        } else if (activity.openType == 2) {
            outputPath = PhotoEditorActivity.getOutputFile().getAbsolutePath();
        } else {
            String fileName = String.valueOf(System.currentTimeMillis());
            File fileSticker = new File(StoragePaths.getPath("CustomSticker"), fileName);
            File parentSticker = fileSticker.getParentFile();
            // Only the sticker folder is created here.
            if (!parentSticker.exists()) {
                parentSticker.mkdirs();
            }
            outputPath = fileSticker.getPath();
        }
        // Stickers (type 3) are resized with resizeBitmap(bitmap, 300, 300) before saving. All
        // other modes save at full size.
        BitmapUtil.saveBitmap(activity.openType == 3 ? BitmapUtil.resizeBitmap(bitmap, 300, 300)
                : bitmap, outputPath, Bitmap.CompressFormat.PNG, false);
        activity.runOnUiThread(new CutoutSaveResult(this, outputPath));
    }
}
