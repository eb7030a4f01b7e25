/*
 * Runs portrait segmentation through the native bridge on an Android Bitmap. init() makes sure the
 * model file exists in the app's internal files directory by copying it from assets if absent. It
 * then opens a native session whose handle is kept in projectId. segment() and release() use that
 * handle, so init() must run before either of them.
 */
package com.fenvaro.media.grapher;

import android.content.Context;
import android.graphics.Bitmap;

import com.widget.library.ActivityTracker;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageSegment {
   private static final String FILE_NAME = "human_seg_modnet_hrnet_w18_opt_int8.nb";
   /**
    * Native session handle returned by createPortraitSeg; it is zero until init() runs.
    */
   private long projectId;

   /**
    * The inner finally closes the asset stream and the outer finally closes the output file, so
    * both are closed whether copying succeeds or throws. An IOException is printed, not rethrown,
    * so init() goes on to open the session with that path.
    */
   private void copyAssetsFile(String path) { FileUtil.prepareFile(path, true); InputStream inputStream = null; FileOutputStream fileOutputStream = null; try { try { inputStream = ActivityTracker.getInstance().getApplication().getAssets().open("human_seg_modnet_hrnet_w18_opt_int8.nb"); fileOutputStream = new FileOutputStream(path); IoUtils.copyStream(inputStream, fileOutputStream, null, null); return; } finally { IoUtils.closeQuietly(inputStream); } } catch (IOException exception) { exception.printStackTrace(); } finally { IoUtils.closeQuietly(fileOutputStream); } }

   /**
    * The result has the form filesDir + separator + model file name, which is the location where
    * init() checks for the model and copies it to.
    */
   private String getModeFilePath() { Context context = ActivityTracker.getInstance().getApplication(); String filesDir = context.getFilesDir().getAbsolutePath(); return filesDir.concat(File.separator).concat("human_seg_modnet_hrnet_w18_opt_int8.nb"); }

   /**
    * The asset is copied only when the file is missing, so later calls reuse the existing file.
    */
   public void init() { String modeFilePath = this.getModeFilePath(); if (!FileUtil.fileExists(modeFilePath)) { this.copyAssetsFile(modeFilePath);  } this.projectId = GrapherNativeBridge.createPortraitSeg(modeFilePath); }

   /**
    * Any exception from the native release is printed and swallowed.
    */
   public void release() { try { GrapherNativeBridge.releasePortraitSeg(this.projectId); return; } catch (Exception exception) { exception.printStackTrace(); }  }

   /**
    * The frame is deleted right after its width, height and bytes are read, and the Java byte
    * array is used afterwards. copyPixelsFromBuffer needs at least width × height × 4 bytes for
    * ARGB_8888; for example, a 100×50 frame needs 20000 bytes.
    */
   public Bitmap segment(Bitmap bitmap) { long frame = GrapherNativeBridge.processPortraitSeg(this.projectId, bitmap); int width = GrapherNativeBridge.imageFrameGetWidth(frame); int height = GrapherNativeBridge.imageFrameGetHeight(frame); byte[] buffer = GrapherNativeBridge.imageFrameGetBuffer(frame); GrapherNativeBridge.deleteImageFrame(frame); Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); result.copyPixelsFromBuffer(ByteBuffer.wrap(buffer)); return result; }
}
