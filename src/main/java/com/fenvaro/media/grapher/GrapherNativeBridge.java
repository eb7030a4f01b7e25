/*
 * Loads the native "grapher" library on first use of the class and exposes static native calls
 * that pass portrait-segmentation sessions and image frames as long handles.
 */
package com.fenvaro.media.grapher;

import android.graphics.Bitmap;

public class GrapherNativeBridge {

   static {
      System.loadLibrary("grapher");
   }

   public static native long createPortraitSeg(String modelPath);

   public static native void releasePortraitSeg(long handle);

   /**
    * Returns a frame handle; ImageSegment reads its size and bytes and then frees it with
    * deleteImageFrame.
    */
   public static native long processPortraitSeg(long handle, Bitmap bitmap);

   public static native int imageFrameGetWidth(long frame);

   public static native int imageFrameGetHeight(long frame);

   public static native void deleteImageFrame(long frame);

   public static native byte[] imageFrameGetBuffer(long frame);
}
