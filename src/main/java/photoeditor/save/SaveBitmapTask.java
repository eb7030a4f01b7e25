/*
 * Scales a bitmap to the configured export width, writes it in the chosen image format through a
 * MediaStore or file saver, and records the saved path. Progress steps through 30, 60 and 95, each
 * delivered on the UI handler, and finishTask sends 100 and then the end callback. A cancel flag
 * is checked after drawing and after compressing.
 */
package photoeditor.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.manager.save.SaveInfo;
import com.prisario.photoeditor.manager.save.MediaStoreSaver;
import com.prisario.photoeditor.manager.save.FileSaver;
import com.prisario.photoeditor.manager.save.OutputSaver;
import com.prisario.photoeditor.manager.save.SaveUtils;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.widget.library.UiHandler;

import java.io.IOException;
import java.io.OutputStream;

import media.ImageTypes;
import app.editor.AppSettings;

public class SaveBitmapTask extends SaveTask {

    public Context context;
    public Bitmap bitmap;

    public SaveBitmapTask(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * Stores the value at once on the calling thread, but delivers it to the listener through a
     * posted runnable; nothing is posted when no listener is set.
     */
    public final void publishProgress(final int value) {
        progress = value;
        if (progressListener != null) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressChanged(value);
                }
            });
        }
    }

    /**
     * The listener is cleared inside the posted end runnable, so publishProgress calls made after
     * that runnable has run post nothing.
     */
    public final void finishTask() {
        publishProgress(100);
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

    @Override
    public void run() {
        // Without mounted external storage, the task ends at once with progress 100 and no saved
        // path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            finishTask();
            return;
        }
        if (this.bitmap == null) {
            return;
        }
        publishProgress(30);
        int max = AppSettings.getInstance().getMaxExportSize();
        // The width is fixed at the export size and the height keeps the aspect ratio: max 2048
        // with a 1000x750 source gives 2048x1536, drawn at scale 2.048.
        Bitmap outputBitmap = Bitmap.createBitmap(max, (int) (((float) (max * this.bitmap.getHeight())) / ((float) this.bitmap.getWidth())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Matrix matrix = new Matrix();
        float scale = ((float) max) / ((float) this.bitmap.getWidth());
        float width = (float) this.bitmap.getWidth();
        float height = (float) this.bitmap.getHeight();
        matrix.postScale(scale, scale);
        canvas.drawBitmap(this.bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Cancelling here ends the task before any output stream is opened.
        if (cancelFlag.getFlag()) {
            finishTask();
            return;
        }
        publishProgress(60);
        // The format set in settings.
        String imageType = ImageTypes.getOutputType();

        SaveInfo saveInfo = SaveUtils.createSaveInfo(context, outputBitmap, null, imageType, null);
        boolean finished = false;
        OutputSaver outputSaver;
        // MediaStoreSaver is used only on API 30 and above when SaveUtils reports no scoped
        // storage; every other case goes through FileSaver.
        if (Build.VERSION.SDK_INT >= 30 && !SaveUtils.isScopedStorage()) {
            outputSaver = new MediaStoreSaver(saveInfo);
        } else {
            outputSaver = new FileSaver(saveInfo);
        }
        OutputStream os = null;
        try {
            os = outputSaver.createOutputStream();
            if (os != null) {
                // Types 0 and 1 compress as JPEG, type 3 as WebP and every other type as PNG.
                // Quality 100 means maximum quality for JPEG, and PNG ignores it.
                Bitmap.CompressFormat format = ImageTypes.getCompressFormat(imageType);
                outputBitmap.compress(format, 100, os);
                // A cancel raised during compression leaves finished false even though the bytes
                // were written.
                finished = !cancelFlag.getFlag();
            }
            publishProgress(95);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on cancel and on IOException alike, receiving the stream (possibly
            // null) and whether the write counts as finished.
            outputSaver.finishSave(os, finished);
        }
        if (finished) {
            // Only a finished write adds a path, so savedPaths stays unchanged after a failure or
            // a cancel.
            savedPaths.add(saveInfo.getPath());
        }
        finishTask();
    }
}
