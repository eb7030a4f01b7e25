/*
 * Downloads a URL to a file through HttpRequester. It writes to a ".download" sibling first and
 * renames that over the target only after the whole body is copied, so a failed transfer before
 * that point leaves the previous file. Returns true only when the rename succeeds.
 */
package app.onlineconfig;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.widget.library.BooleanFlag;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import http.HttpRequester;
import http.ResponseChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件下载
 *
 */
public abstract class FileDownloader {
    public static boolean download(String onlineUrl, String savePath, BooleanFlag booleanFlag) {
        Response call = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File realFile = new File(savePath);
            File tempFile = new File(savePath + ".download");
            call = HttpRequester.getInstance().get(onlineUrl);
            // Cancellation is checked once the response arrives; a set flag or a non-success code
            // gives false without reading the body.
            if (booleanFlag.getFlag() || !ResponseChecker.isSuccessful(call.code())) {
                return false;
            }
            ResponseBody body = call.body();
            if (body == null) {
                return false;
            }
            // 返回html页面而地址不是html时视为失败
            MediaType contentType = body.contentType();
            // For example, an HTML error page served for a .json URL is rejected, while the same
            // page for a .html URL is accepted.
            if (contentType != null && "html".equals(contentType.subtype()) && !onlineUrl.endsWith(".html")) {
                return false;
            }
            FileUtil.prepareFile(tempFile.getAbsolutePath(), true);
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(tempFile);
            IoUtils.copyStream(inputStream, fileOutputStream, booleanFlag, null);
            FileUtil.prepareFile(savePath, true);
            return tempFile.renameTo(realFile);
        } catch (Exception | NoClassDefFoundError e) {
            LogUtil.logException("DownloadTask", e);
            return false;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(call);
        }
    }
}
