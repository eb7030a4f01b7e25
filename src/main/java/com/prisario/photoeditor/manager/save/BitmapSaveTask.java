/*
 * Saves one bitmap on a worker thread and reports progress to the UI thread. run takes the bitmap
 * from its provider and builds a SaveInfo through SaveUtils. It opens an output stream through a
 * MediaStoreSaver or a FileSaver and compresses into it at quality 100. The saver's finishSave
 * then keeps or discards the result, and every return path of run ends in finishTask.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.manager.BitmapProvider;
import com.widget.library.ActivityTracker;
import com.widget.library.UiHandler;

import media.ImageTypes;
import media.Statistics;

import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaveTask extends SaveTask {

    public BitmapProvider bitmapSource;
    public String savePath;
    public String extension;
    public Context context;

    public BitmapSaveTask(BitmapProvider bitmapSource, String savePath, String extension) {
        this.bitmapSource = bitmapSource;
        this.savePath = savePath;
        // The editors ask for FORMATS[0], or for PNG when the picture keeps transparent parts;
        // PNG stays, otherwise the format set in settings applies.
        this.extension = extension.equals(ImageTypes.TYPES[2]) ? extension : ImageTypes.getOutputType();
        context = ActivityTracker.getInstance().getApplication();
    }

    @Override
    public void run() {
        // Without mounted external storage nothing is written, but finishTask still reports 100,
        // so listeners and SaveManager.isFinished see the task end.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            finishTask();
            return;
        }

        updateProgress(0);

        Bitmap bitmap = bitmapSource.getBitmap();
        // Cancellation is only checked between steps, here and after compression, so a getBitmap
        // or compress call already running is left to complete.
        if (cancelFlag.getFlag()) {
            finishTask();
            return;
        }

        updateProgress(60);
        SaveInfo info = SaveUtils.createSaveInfo(context, bitmap, savePath, extension, null);
        OutputSaver saver;
        // This is the same test that buildContentValues and createSaveInfo use, so the saver
        // chosen here always gets the matching RELATIVE_PATH or DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !SaveUtils.isScopedStorage()) {
            saver = new MediaStoreSaver(info);
        } else {
            saver = new FileSaver(info);
        }

        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = saver.createOutputStream();
            if (outputStream != null) {
                bitmap.compress(ImageTypes.getCompressFormat(extension), 100, outputStream);
                // A cancel that arrives during compress leaves success false, so finishSave
                // removes the output that was already written.
                success = !cancelFlag.getFlag();
            }
            updateProgress(95);
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            // This runs in finally so the stream is closed and failed output removed even after an
            // IOException; outputStream is still null if opening threw.
            saver.finishSave(outputStream, success);
        }

        if (success) {
            savedPaths.add(info.getPath());
            Statistics.getInstance().recordSave();
            if (saveListener != null) {
                saveListener.onSaveFinished(savedPaths);
                // The listener is cleared so it fires at most once per task.
                saveListener = null;
            }
        }
        finishTask();
    }

    private void updateProgress(final int progress) {
        this.progress = progress;
        if (progressListener != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressChanged(progress);
                }
            });
        }
    }

    private void finishTask() {
        updateProgress(100);
        if (progressListener != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onSaveTaskEnd();
                    progressListener = null;
                }
            });
        }
    }
}
