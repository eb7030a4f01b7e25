/*
 * Renders each multi-fit photo onto a square canvas of the configured export size and saves it to
 * the target directory. Each photo goes through the same steps: a background (shared, or a blur of
 * the photo itself), an optional shadow, the photo scaled to fit, an optional border and an
 * optional frame, then compression. progressListener and saveListener are inherited fields;
 * progress and the end event are posted to the UI handler, while onSaved is called on the running
 * thread. Cancellation and an unmounted external storage both end the task without calling the
 * save listener.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;

import androidx.core.graphics.ColorUtils;

import app.editor.AppSettings;
import media.ImageTypes;
import media.Statistics;
import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.widget.library.ActivityTracker;
import com.widget.library.UiHandler;
import photoeditor.frame.FrameDrawableUtils;
import utils.BlurUtils;
import photoeditor.background.BackgroundConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PhotoSaveTask extends SaveTask {
  /**
   * Raw list whose items are cast to MultiFitPhoto in run().
   */
  public List photos;
  public String directory;
  /**
   * The application context, so the task keeps no activity alive while it runs.
   */
  public Context context;
  public BackgroundConfig config;

  public PhotoSaveTask(List photos, String directory, BackgroundConfig config) {
    this.photos = photos;
    this.directory = directory;
    this.config = config;
    context = ActivityTracker.getInstance().getApplication();
  }

  /**
   * The field is written on the worker thread. The listener call is posted so it runs on the UI
   * thread.
   */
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

  /**
   * Sends 100 first, then the end event. Clearing the listener inside the posted runnable means
   * any later finishTask call posts no second end event.
   */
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

  @Override
  public void run() {
    // Without mounted external storage, nothing is saved and onSaved is never called; only the end
    // event fires.
    if (!Environment.getExternalStorageState().equals("mounted")) {
      finishTask();
      return;
    }
    updateProgress(0);
    // Every output is a square of this size.
    int maxExportSize = AppSettings.getInstance().getMaxExportSize();
    // Cleared only after a photo has been drawn; a failed blur load keeps the previous background.
    Object bgObject = null;
    for (int i = 0; i < this.photos.size(); i++) {
      // Checked before each photo, so cancelling never interrupts a photo already being drawn or
      // saved.
      if (this.cancelFlag.getFlag()) {
        finishTask();
        return;
      }
      MultiFitPhoto multiFitPhoto = (MultiFitPhoto) this.photos.get(i);
      // The type decides both the background fill here and the compression format further down.
      String type = ImageTypes.getType(multiFitPhoto.getPhoto().getData());
      Bitmap out =
          Bitmap.createBitmap(maxExportSize, maxExportSize, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(out);
      // -1 is opaque white. Types other than TYPES[2] start on white so that transparent
      // backgrounds do not stay transparent.
      if (!type.equals(ImageTypes.TYPES[2])) {
        canvas.drawColor(-1);
      }
      if (this.config.isSameBg()) {
        bgObject = this.config.getBgObject();
      }
      else {
        try {
          // Loads a 560x560 copy of the photo and blurs it. The blur strength is the config's blur
          // progress times 25, so progress 2 gives 50. Glide's get() blocks this worker thread
          // until the bitmap is ready.
          bgObject = BlurUtils.blur(
              Glide.with(this.context)
                  .asBitmap()
                  .override(560, 560)
                  .load(multiFitPhoto.getRealPath())
                  .submit()
                  .get(),
              this.config.getBlurProgress() * 25);
        }
        catch (ExecutionException e) {
          e.printStackTrace();
        }
        catch (InterruptedException ie) {
          ie.printStackTrace();
        }
      }
      // A background can be a colour Integer, a Drawable, a Shader or a Bitmap. When it is null
      // the photo is not drawn, saved or counted in progress.
      if (bgObject != null) {
        if (bgObject instanceof Integer) {
          canvas.drawColor((int) bgObject);
        }
        else if (bgObject instanceof Drawable) {
          ((Drawable) bgObject).setBounds(0, 0, maxExportSize, maxExportSize);
          ((Drawable) bgObject).draw(canvas);
        }
        else if (bgObject instanceof Shader) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0.0F, 0.0F, (float) maxExportSize, (float) maxExportSize,
                    paint);
        }
        else if (bgObject instanceof Bitmap) {
            // A Bitmap background is placed with the config's fit matrix for the square canvas.
            canvas.drawBitmap((Bitmap) bgObject,
                    this.config.getFitMatrix((Bitmap) bgObject, maxExportSize,
                            maxExportSize), (Paint) null);
        }
        Bitmap photo = null;
        try {
          photo = Glide.with(this.context)
                  .asBitmap()
                  .load(multiFitPhoto.getRealPath())
                  .override(maxExportSize / 2, 1)
                  .transform(multiFitPhoto.getTransformation())
                  .submit()
                  .get();
        }
        catch (ExecutionException e) {
          e.printStackTrace();
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (photo != null) {
          // rect starts as the photo's own bounds and is mapped into canvas coordinates. The
          // shadow and border are drawn around where the photo actually lands.
          Matrix matrix = this.config.getFitScaleMatrix(photo, maxExportSize, maxExportSize);
          RectF rect = new RectF(0.0F, 0.0F, (float) photo.getWidth(), (float) photo.getHeight());
          matrix.mapRect(rect);
          // The shadow is drawn only when both values are positive. Its alpha is contrast/100*255,
          // so contrast 50 gives 127. Brightness sets the SOLID blur radius around the rectangle.
          if (this.config.getBrightness() > 0 && this.config.getContrast() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(
                ColorUtils.setAlphaComponent(this.config.getShadowColor(), (int) (this.config.getContrast() / 100.0F * 255.0F)));
            paint.setMaskFilter(new BlurMaskFilter((float) this.config.getBrightness(), BlurMaskFilter.Blur.SOLID));
            canvas.drawRect(rect, paint);
          }
          canvas.drawBitmap(photo, matrix, null);
          if (this.config.getBlurRadius() > 0) {
            // The border width is a share of one twentieth of the canvas. For example, size 1080
            // with radius 50 gives 54*0.5 = 27 pixels.
            float strokeWidth =
                (int) ((maxExportSize / 20.0F) * this.config.getBlurRadius() / 100.0F);
            // Insetting by half the stroke keeps the whole border inside the photo rectangle.
            rect.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.config.getBorderColor());
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(rect, paint);
          }
          if (this.config.getFrame() != null) {
            int frameSize;
            float scale;
            if (this.config.getFrame().getColor() != 0) {
              GradientDrawable drawable = new GradientDrawable();
              drawable.setShape(GradientDrawable.RECTANGLE);
              // A plain colour frame strokes the canvas edge with width size/16, so 1080 gives 67.
              drawable.setStroke(maxExportSize / 16, this.config.getFrame().getColor());
              drawable.setBounds(0, 0, maxExportSize, maxExportSize);
              drawable.draw(canvas);
            }
            else {
              Drawable createDrawable =
                  FrameDrawableUtils.createDrawable(this.context, this.config.getFrame());
              int[] pair = FrameDrawableUtils.getFrameSize(this.context, this.config.getFrame());
              // maxExportSize / maxExportSize is integer division and always 1. The check
              // therefore uses the frame's height when its width-to-height ratio is below 1, and
              // its width otherwise. For example, frame 800x1200 gives 0.67, so 1200 is used.
              if (maxExportSize / maxExportSize > pair[0] / (float) pair[1]) {
                frameSize = pair[1];
              }
              else {
                frameSize = pair[0];
              }
              // Draw the frame at its own size, then scale it down to the export size.
              scale = frameSize / (float) maxExportSize;
              // Recovers the frame's own size: with 1200 and 1080, scale is about 1.11 and
              // frameSize rounds back to 1200. The canvas scale of 1/scale then shrinks it to
              // 1080.
              frameSize = (int) ((maxExportSize * scale) + 0.5f);
              createDrawable.setBounds(0, 0, frameSize, frameSize);
              // save/restore keeps the scaling from affecting any later drawing on this canvas.
              canvas.save();
              canvas.scale(1.0F / scale, 1.0F / scale);
              createDrawable.draw(canvas);
              canvas.restore();
            }
          }
          // The photo's index is passed as the name argument, so each output of one run is told
          // apart by its position.
          SaveInfo saveInfo = SaveUtils.createSaveInfo(this.context, out, this.directory, type, String.valueOf(i));
          OutputSaver saver;
          // On API 30 and later, the MediaStore saver is used when SaveUtils.isScopedStorage() is
          // false; all other cases write through a file.
          if (Build.VERSION.SDK_INT >= 30 && !SaveUtils.isScopedStorage()) {
            saver = new MediaStoreSaver(saveInfo);
          }
          else {
            saver = new FileSaver(saveInfo);
          }
          boolean result = false;
          OutputStream outputStream = null;
          try {
            outputStream = saver.createOutputStream();
            if (outputStream != null) {
              // TYPES[0] and TYPES[1] save as JPEG at quality 100, TYPES[3] as WebP, everything
              // else as PNG.
              Bitmap.CompressFormat format = ImageTypes.getCompressFormat(type);
              out.compress(format, 100, outputStream);
              result = true;
            }
          }
          catch (IOException e) {
            e.printStackTrace();
            result = false;
          }
          finally {
            // Runs even when no stream was opened or compression threw, so the saver always learns
            // the outcome and can close or remove its output.
            saver.finishSave(outputStream, result);
          }
          if (result) {
            // Only outputs the saver reported as written are passed to onSaved.
            savedPaths.add(saveInfo.getPath());
          }
          // Progress follows the photo count, so the second of three photos gives 66.
          updateProgress((int) ((i + 1) * 100.0F / this.photos.size()));
          // Reset so the next photo's background is chosen afresh.
          bgObject = null;
        }
      }
    }
    Statistics.getInstance().flush();
    // The listener gets the list of saved paths once and is then cleared, before finishTask sends
    // the final progress and end event.
    if (this.saveListener != null) {
      this.saveListener.onSaved(this.savedPaths);
      this.saveListener = null;
    }
    finishTask();
  }
}
