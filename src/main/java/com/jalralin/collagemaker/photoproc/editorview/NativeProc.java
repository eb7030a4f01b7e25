/*
 * Loads the native "imgutil_core" library when the class is first used. It declares static native
 * routines over int pixel arrays sized width by height: two take a start point and a tolerance,
 * and three read src and write dst. Every routine returns an int.
 */
package com.jalralin.collagemaker.photoproc.editorview;

public abstract class NativeProc {

   static {
      System.loadLibrary("imgutil_core");
   }

   public static native int nativeAuto(int[] pixels, int width, int height, int startX, int startY, int tolerance);

   public static native int nativeMagic(int[] src, int[] mask, int width, int height, int x, int y, int tolerance);

   public static native int nativeRemoveSpike(int[] src, int[] dst, int width, int height);

   public static native int nativeSmooth(int[] src, int[] dst, int width, int height);

   public static native int nativeClip1Px(int[] src, int[] dst, int width, int height);
}
