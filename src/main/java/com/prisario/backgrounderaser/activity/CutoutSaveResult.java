/*
 * Runs on the UI thread once CutoutSaveTask has written the file, and closes the save flow. It
 * builds a CutoutRecord from the source path and output path, marking it as a shape cutout when a
 * shape entity or matrix came with the save. By the activity's openType it then opens
 * CutoutEditorActivity, returns the record, or returns the file path, and finishes the activity.
 */
package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.backgrounderaser.entity.CutoutRecord;

public class CutoutSaveResult implements Runnable {

    public final CutoutSaveTask saveTask;
    public final String absolutePath;

    public CutoutSaveResult(CutoutSaveTask saveTask, String absolutePath) {
        this.saveTask = saveTask;
        this.absolutePath = absolutePath;
    }

    @Override
    public void run() {
        // Clears the busy state set by CutoutActivity.saveBitmap before the activity moves on.
        saveTask.activity.processing(false);
        CutoutRecord cutoutRecord = new CutoutRecord();
        cutoutRecord.setOriginalPath(saveTask.activity.originalPath);
        cutoutRecord.setCutoutPath(absolutePath);
        // Either value alone marks a shape cutout. OK-button saves pass both as null.
        if (saveTask.entity != null || saveTask.matrixValues != null) {
            cutoutRecord.setShapeCutout(true);
            cutoutRecord.setShapeEntity(saveTask.entity);
            cutoutRecord.setShapeMatrixValues(saveTask.matrixValues);
        }
        // Type 0 forwards to the editor screen without setting a result. Type 1 returns the record
        // under "cutout_record", and types 2 and 3 return the file path.
        if (saveTask.activity.openType == 0) {
            CutoutEditorActivity.openActivity(saveTask.activity, cutoutRecord);
        } else if (saveTask.activity.openType == 1) {
            Intent intent = new Intent();
            intent.putExtra("cutout_record", cutoutRecord);
            saveTask.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_result_photo", absolutePath);
            saveTask.activity.setResult(Activity.RESULT_OK, intent);
        }
        saveTask.activity.finish();
    }
}
