/*
 * Streams the document behind an intent's data uri through the content resolver into
 * options.targetPath in 8 KB chunks, and reports the outcome as a Result instead of throwing.
 */
package transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the document that an intent's data names into a file of the app.
 */
public abstract class UriFileCopier {
    /**
     * What to copy where: mode 1 copies into targetPath, replacing a file there.
     */
    public static class Options {
        public int mode;
        public String targetPath;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }
    }

    /**
     * The outcome of a copy.
     */
    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static Result copy(Context context, Intent intent, Options options) {
        Uri uri = intent.getData();
        // An intent without a data uri fails before any file is opened.
        if (uri == null) {
            return new Result(false);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return new Result(false);
            }
            FileUtil.prepareFile(options.targetPath, true);
            out = new FileOutputStream(options.targetPath);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream. Writing just the bytes read keeps a
            // short last chunk clean, so a 10000-byte document goes out as 8192 then 1808 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new Result(true);
        } catch (Exception e) {
            // Any failure is logged and reported as false; a partly written target file stays in
            // place.
            LogUtil.logException("UriFileCopier", e);
            return new Result(false);
        } finally {
            // Runs on every exit, the early returns included, so neither stream stays open.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
