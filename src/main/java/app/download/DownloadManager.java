package app.download;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.backgrounderaser.R;
import com.widget.library.FileUtil;

import java.io.File;
import java.util.List;

import api.DownloadListener;
import api.MultiFileDownloadRequest;
import api.PathResolver;
import api.SingleFileDownloadRequest;
import download.DownloadRegistry;

/**
 * The editors' door to the one download engine: starts single files (tagged by their URL) and
 * resource groups (tagged by their group name, each file saved in the group's folder), and tells
 * a download's state: 0 not downloaded, 1 waiting, 2 running, 3 done.
 */
public abstract class DownloadManager {
    /**
     * Every request from every editor goes through this one engine.
     */
    public static final DownloadEngine engine = new DownloadEngine();

    public static DownloadEngine getEngine() {
        return engine;
    }

    /**
     * The last path segment of a URL, the name that a downloaded file takes in its folder.
     */
    public static String getFileName(String url) {
        return FileUtil.getFileName(url, true);
    }

    public static PathResolver fileResolver(final String savePath) {
        return new PathResolver() {
            @Override
            public String resolve(String url) {
                // Ignores the URL, mapping every URL to the one savePath, so it suits single files
                // only.
                return savePath;
            }
        };
    }

    public static PathResolver folderResolver(final String folder) {
        return new PathResolver() {
            @Override
            public String resolve(String url) {
                // URLs that share a last segment are saved to the same file in folder.
                return folder + "/" + getFileName(url);
            }
        };
    }

    public static int getDownloadState(String url, String savePath) {
        // A single file's tag is its URL, the same tag that startDownload sets.
        return engine.getStatus(url, url, fileResolver(savePath));
    }

    public static int getDownloadState(String tag, String folder, List<String> urls) {
        return engine.getStatus(tag, urls, folderResolver(folder));
    }

    /**
     * Downloads one URL to savePath; resumable continues a partial ".tmp" file with a range
     * request.
     */
    public static void startDownload(String url, String savePath, boolean resumable, DownloadListener listener) {
        DownloadRegistry.getInstance().add(url);
        SingleFileDownloadRequest request = new SingleFileDownloadRequest().setUrl(url);
        // Resumable downloads use 0 threads, others 1; getParent gives null for a bare file name,
        // and then prepare makes no folder.
        request.setTag(url).setDownloadListener(listener).setPathResolver(fileResolver(savePath))
                .setDirectory(new File(savePath).getParent())
                .setThreadCount(resumable ? 0 : 1).setResumable(resumable);
        engine.submitRequest(request);
    }

    /**
     * Downloads every URL of a group into folder under the tag; it ends when all are saved or
     * one fails.
     */
    public static void startDownload(String tag, List<String> urls, String folder, DownloadListener listener) {
        DownloadRegistry.getInstance().add(tag);
        MultiFileDownloadRequest request = new MultiFileDownloadRequest().setUrls(urls);
        request.setTag(tag).setDownloadListener(listener).setPathResolver(folderResolver(folder))
                .setDirectory(folder).setThreadCount(1);
        engine.submitRequest(request);
    }

    /**
     * Told when a download ended with 2: its save folder can't be written.
     */
    public static void showDownloadErrorDialog(Activity activity) {
        CommenMaterialDialog.MaterialParams params = CommenMaterialDialog.MaterialParams.createDefault(activity);
        params.title = activity.getString(R.string.download_error_title);
        params.message = activity.getString(R.string.download_error_storage);
        params.positiveText = activity.getString(R.string.download_error_ok);
        CommenMaterialDialog.showCommenDialog(activity, params);
    }

    /** The downloaded file of that name, or null while it is not there. */
    public static File getItem(String name) {
        // downloadDir is null until DownloadConfig.setDownloadDir has run.
        if (DownloadConfig.downloadDir == null) {
            return null;
        }
        File file = new File(DownloadConfig.downloadDir, name);
        return file.exists() ? file : null;
    }

    /** The app update XML that the app registers at start, for the update check to read. */
    public static String updateUrl;

    /**
     * The request code is the one the shop download gate is given; the URL is the app update XML.
     */
    public static void register(int requestCode, String url) {
        updateUrl = url;
    }

    public static String getUpdateUrl() {
        return updateUrl;
    }

    /** Where a single file that a list downloads is kept: the download folder, under its name. */
    public static String getItemPath(String url) {
        // Needs setDownloadDir to have run; downloadDir already ends with "/", so the name is
        // appended directly.
        return DownloadConfig.downloadDir + getFileName(url);
    }

    public static int getDownloadState(String url) {
        // Uses the same tag and path as the resumable startDownload below, so it reads that
        // download's state.
        return getDownloadState(url, getItemPath(url));
    }

    public static void startDownload(String url, DownloadListener listener) {
        // Always resumable, saving into the download folder under the URL's file name.
        startDownload(url, getItemPath(url), true, listener);
    }
}
