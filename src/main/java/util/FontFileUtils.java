package util;

import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded archives (fonts, frames, templates) into their folders.
 */
public abstract class FontFileUtils {
    /**
     * Extracts the zip into a ".tmp" folder and renames it to unzipPath when all went well, so the
     * folder exists only complete. Returns whether it exists now.
     */
    public static boolean unzip(String zipPath, String unzipPath) {
        File target = new File(unzipPath);
        if (target.exists()) {
            return true;
        }
        File temp = new File(unzipPath + ".tmp");
        FileUtil.deleteFile(temp);
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(temp, entry.getName());
                String base = temp.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zip, os);
                } finally {
                    IoUtils.closeQuietly(os);
                }
            }
        } catch (IOException e) {
            LogUtil.logException("FontFileUtils", e);
            FileUtil.deleteFile(temp);
            return false;
        } finally {
            IoUtils.closeQuietly(zip);
        }
        return temp.renameTo(target);
    }

    /**
     * True when the archive is unpacked, unpacking it first if it was downloaded but not yet
     * unpacked.
     */
    public static boolean checkUnzip(String zipPath, String unzipPath) {
        if (FileUtil.fileExists(unzipPath)) {
            return true;
        }
        return FileUtil.fileExists(zipPath) && unzip(zipPath, unzipPath);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Told when an archive unpacked by unzipAsync is ready (on the unpacking thread).
     */
    public interface UnzipListener {
        void onFinish();
    }

    /**
     * Unpacks the archive on the I/O pool and then tells the listener, if it is now unpacked.
     */
    public static void unzipAsync(final String zipPath, final String unzipPath, final UnzipListener listener) {
        app.concurrent.ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (checkUnzip(zipPath, unzipPath) && listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
