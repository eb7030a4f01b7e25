/*
 * Finds an image's orientation or format by trying each ImageHeaderParser in list order and
 * keeping the first known answer: an orientation other than -1, or a type other than UNKNOWN.
 * Three source forms are handled: a file descriptor through a ParcelFileDescriptorRewinder, an
 * InputStream, and a ByteBuffer. Each public getter wraps its source in a one-method operation
 * that reads it and then restores its start position. This restore is what lets the next parser in
 * the list begin from byte zero. runOrientationParsers and runTypeParsers hold the shared
 * first-match loop.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.util.ByteBufferUtil;

public abstract class ImageParserUtils {

   public interface TypeParserOperation { ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException; }

   public interface IntParserOperation { int parseOrientation(ImageHeaderParser parser) throws IOException; }

   /**
    * Each parser gets a new buffered stream over a rewound descriptor. The finally block releases
    * the stream's pooled buffer and rewinds the descriptor again, so the next parser and the
    * caller both find it at the start.
    */
   public static int getOrientationFromFd(List list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
      return runOrientationParsers(list, new IntParserOperation() { public int parseOrientation(ImageHeaderParser parser) throws IOException { RecyclableBufferedInputStream stream1 = null; try { stream1 = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool); int orientation = parser.getOrientation(stream1, pool); return orientation; } finally { if (stream1 != null) { stream1.release(); } rewinder.rewindAndGet(); } } });
   }

   public static int getOrientationFromStream(List list, InputStream markedStream, final ArrayPool pool) throws IOException {
      // A null stream returns -1 without running any parser. A stream without mark support is
      // wrapped in a RecyclableBufferedInputStream before it is marked with a read limit of
      // 5242880, so every parser can be undone by reset().
      if (markedStream == null) { return -1; } InputStream markedStream1 = markedStream; if (!markedStream1.markSupported()) { markedStream1 = new RecyclableBufferedInputStream(markedStream, pool); } markedStream1.mark(5242880); final InputStream resetStream = markedStream1;
      // Resetting in finally puts the stream back at the mark even when a parser throws, but the
      // exception still propagates.
      return runOrientationParsers(list, new IntParserOperation() { public int parseOrientation(ImageHeaderParser parser) throws IOException { try { int orientation = parser.getOrientation(resetStream, pool); return orientation; } finally { resetStream.reset(); } } });
   }

   public static int getOrientationFromBuffer(List list, final ByteBuffer buffer, final ArrayPool byteArrayPool) throws IOException {
      // A null buffer means unknown orientation.
      if (buffer == null) { return -1; }
      // Rewinding after each parser keeps the next one from starting where the previous one
      // stopped.
      return runOrientationParsers(list, new IntParserOperation() { public int parseOrientation(ImageHeaderParser parser) throws IOException { try { int orientation = parser.getOrientation(buffer, byteArrayPool); return orientation; } finally { ByteBufferUtil.rewind(buffer); } } });
   }

   /**
    * Elements are cast to ImageHeaderParser, so a list holding anything else throws
    * ClassCastException. For example, with parsers [A, B], if A yields -1 and B yields 6, the
    * result is 6 and later parsers are not called. An empty list, or one where every parser yields
    * -1, returns -1. An IOException from any parser ends the loop.
    */
   public static int runOrientationParsers(List list, IntParserOperation operation) throws IOException {
      int size = list.size(); for (int index = 0; index < size; ++index) { int orientation = operation.parseOrientation((ImageHeaderParser) list.get(index)); if (orientation != -1) { return orientation; } } return -1;
   }

   /**
    * Same descriptor handling as getOrientationFromFd, but getType takes only the stream, so the
    * pool is used only for the buffered stream.
    */
   public static ImageHeaderParser.ImageType getTypeFromFd(List list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
      return runTypeParsers(list, new TypeParserOperation() { public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException { RecyclableBufferedInputStream stream1 = null; try { stream1 = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool); ImageHeaderParser.ImageType type = parser.getType(stream1); return type; } finally { if (stream1 != null) { stream1.release(); } rewinder.rewindAndGet(); } } });
   }

   public static ImageHeaderParser.ImageType getTypeFromStream(List list, InputStream markedStream, final ArrayPool byteArrayPool) throws IOException {
      // Follows the same null check, wrapping and mark step as getOrientationFromStream, with
      // UNKNOWN as the null result.
      if (markedStream == null) { return ImageHeaderParser.ImageType.UNKNOWN; } InputStream markedStream2 = markedStream; if (!markedStream2.markSupported()) { markedStream2 = new RecyclableBufferedInputStream(markedStream, byteArrayPool); } markedStream2.mark(5242880); final InputStream resetStream = markedStream2;
      return runTypeParsers(list, new TypeParserOperation() { public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException { try { ImageHeaderParser.ImageType type = parser.getType(resetStream); return type; } finally { resetStream.reset(); } } });
   }

   public static ImageHeaderParser.ImageType getTypeFromBuffer(List list, final ByteBuffer buffer) throws IOException {
      // This variant takes no pool, since getType reads the buffer directly.
      if (buffer == null) { return ImageHeaderParser.ImageType.UNKNOWN; }
      return runTypeParsers(list, new TypeParserOperation() { public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException { try { ImageHeaderParser.ImageType type = parser.getType(buffer); return type; } finally { ByteBufferUtil.rewind(buffer); } } });
   }

   public static ImageHeaderParser.ImageType runTypeParsers(List list, TypeParserOperation operation) throws IOException {
      // Same first-match loop as runOrientationParsers, with UNKNOWN as the "try the next parser"
      // value and the empty-list result.
      int size = list.size(); for (int index = 0; index < size; ++index) { ImageHeaderParser.ImageType type = operation.parseType((ImageHeaderParser) list.get(index)); if (type != ImageHeaderParser.ImageType.UNKNOWN) { return type; } } return ImageHeaderParser.ImageType.UNKNOWN;
   }
}
