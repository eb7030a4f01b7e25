package com.widget.library;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers: quiet closing, copying with a cancel flag, and reading or writing whole UTF-8
 * texts.
 */
public abstract class IoUtils {

    /**
     * Closes streams, cursors, responses and the like, ignoring null and any failure to close.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies until the input ends or the cancel flag is set. The progress callback, when given,
     * gets the byte count of each chunk written. Neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out, BooleanFlag cancelFlag, IntCallback progress) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (progress != null) {
                progress.onResult(read);
            }
            // The flag is checked after each chunk is written, so up to 8192 more bytes are copied
            // after it is set. The method returns normally either way, so callers check the flag
            // themselves.
            if (cancelFlag != null && cancelFlag.getFlag()) {
                break;
            }
        }
        // The output is flushed on cancel too, so the bytes copied so far reach it.
        out.flush();
    }

    /**
     * Reads the rest of the stream as UTF-8 and closes it. Returns null when reading fails.
     */
    public static String readString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out, null, null);
            // Malformed UTF-8 bytes become replacement characters rather than an error.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content with the text in UTF-8. Returns false when writing fails.
     */
    public static boolean writeString(String text, File file) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file and creates a missing one, but it makes
            // no parent folders.
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
