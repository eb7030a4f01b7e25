/*
 * Downloads one URL to a file by streaming the HTTP body into a ".tmp" sibling and renaming it
 * onto the target once the stream ends without cancellation. execute runs a do-while loop that
 * retries only after socket timeouts, up to the request's retry count, and otherwise stops at the
 * first failure. It returns 0 for success, 1 for failure and 3 when cancelFlag is seen. The thread
 * count picks the mode: 0 resumes the temp file with a Range header, and 2 downloads even if the
 * target already exists. The listener gets one absolute progress call followed by per-chunk byte
 * counts.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.widget.library.ActivityTracker;
import com.widget.library.BooleanFlag;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import http.HttpClientManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import com.widget.library.ToastUtil;

public class BasicDownloadTask implements Downloader{
    @Override
    public int execute(DownloadRequest downloadRequest,
                       final BooleanFlag cancelFlag, final DownloadProgressListener listener) {
        String httpUrl = downloadRequest.getDownloadUrl();
        String filePath = downloadRequest.getFilePath();
        int requestCount = downloadRequest.getThreadCount();
        long interval = downloadRequest.getSpeedLimit();
        int retry = downloadRequest.getRetryCount();
        File downLoadFile = new File(filePath);
        File downLoadFileTmp = new File(filePath + ".tmp");
        boolean success = false;
        boolean retrying;

        // Each pass is one attempt, and continue in the catch blocks jumps straight to the while
        // test, so only a timeout that left retrying true starts another pass. With retry 2, three
        // timeouts in a row give three attempts, after which the method returns 1.
        do {
            if (cancelFlag.getFlag()) {
                return 3;
            }

            retrying = false;
            Response response = null;
            MediaType contentType = null;
            ResponseBody body = null;
            InputStream is = null;
            RandomAccessFile bos = null;
            boolean finishedSuccessfully = false;
            try {
                // An existing file is reused unless requestCount is 2
                if (requestCount != 2 && downLoadFile.exists() && downLoadFile.length() > 0) {
                    // The existing length is reported as both done and total, so listeners see the
                    // download as complete without any network call.
                    listener.onDownloadProgress(httpUrl, downLoadFile.length(),
                        downLoadFile.length());
                    return 0;
                }

                downloadRequest.prepare();

                // In debug builds, when the request asks for a server check, a toast tells whether
                // the URL contains one of the two CDN hosts.
                if (downloadRequest.shouldCheckServer() && LogUtil.debug) {
                    if (!httpUrl.contains("cdn-a.example") && !httpUrl.contains(
                        "cdn-b.example")) {
                        ToastUtil.showToast(ActivityTracker.getInstance().getApplication(),
                            "当前使用的是OSS服务器, 请切换到cdn服务器");
                    } else {
                        ToastUtil.showToast(ActivityTracker.getInstance().getApplication(),
                            "当前使用的是cdn服务器");
                    }
                }

                // Only spaces are percent-encoded here; every other character of the URL is passed
                // through as given.
                Request.Builder builder = new Request.Builder().get().url(httpUrl.replace(" ", "%20"));
                long tempFileLength = 0;
                if (requestCount == 0) {
                    // Resume from the end of the temp file
                    tempFileLength = downLoadFileTmp.length();
                    // A 1000-byte temp file, for example, sends "bytes=1000-".
                    builder.header("range", "bytes=" + tempFileLength + "-");
                }

                Request request = builder.build();
                response = HttpClientManager.getInstance().getClient().newCall(request).execute();
                if (cancelFlag.getFlag()) {
                    return 3;
                }
                int code = response.code();
                // Any status outside 2xx fails at once with 1 and is never retried.
                if (code < 200 || code >= 300) {
                    return 1;
                }
                if (requestCount == 0 && code != 206) {
                    // The range was ignored and the full body follows, so writing starts over.
                    tempFileLength = 0;
                }
                body = response.body();
                if (body == null) {
                    return 1;
                }
                contentType = body.contentType();
                // An HTML body is rejected with 1 unless the URL itself ends in ".html".
                if (contentType != null && "html".equals(contentType.subtype())) {
                    if (!httpUrl.endsWith(".html")) {
                        return 1;
                    }
                }

                FileUtil.prepareFile(downLoadFileTmp.getAbsolutePath(), requestCount != 0);

                is = body.byteStream();
                // contentLength covers only the bytes still to come, so the resumed length is
                // added. For example, 1000 bytes on disk plus a 206 reply of 4000 bytes gives
                // 5000. OkHttp reports -1 for an unknown length, which lowers the total by one.
                long totalSize = body.contentLength() + tempFileLength;
                if (LogUtil.debug) {
                    Log.i("BasicDownloadTask", "httpUrl:" + httpUrl + " responseCode:"
                        + code + " contentType:" + contentType
                        + " originalSize:" + tempFileLength
                        + " totalSize:" + totalSize);
                }

                bos = new RandomAccessFile(downLoadFileTmp, "rw");
                // setLength drops anything past the resume point, and after a full-body reply
                // (offset 0) it empties the old temp file. seek then places writes right after the
                // kept bytes.
                bos.setLength(tempFileLength);
                bos.seek(tempFileLength);
                // This call carries the absolute offset, but the calls inside the loop carry only
                // each chunk's size, so the listener has to add them up.
                listener.onDownloadProgress(httpUrl, tempFileLength, totalSize);

                byte[] bytes = new byte[8192];
                int byteSize;
                while ((byteSize = is.read(bytes)) != -1) {
                    bos.write(bytes, 0, byteSize);
                    // Each chunk is written before the cancel check, so a cancelled temp file can
                    // hold one chunk more than was last reported.
                    if (cancelFlag.getFlag()) {
                        break;
                    }

                    listener.onDownloadProgress(httpUrl, byteSize, totalSize);

                    // Only in debug builds does a positive speed limit pause that many
                    // milliseconds after each chunk of up to 8192 bytes.
                    if (LogUtil.debug && interval > 0) {
                        SystemClock.sleep(interval);
                    }
                }

                // The loop also exits on cancel, so reaching this line does not by itself mean the
                // body was read to the end.
                finishedSuccessfully = !cancelFlag.getFlag();
            } catch (SocketTimeoutException e) {
                // retrying becomes true only while retries remain, and retry drops by one on every
                // timeout.
                retrying = retry > 0;
                --retry;
                LogUtil.logException("DownloadTask", e);
                continue;
            } catch (Exception e) {
                if (LogUtil.debug) {
                    Log.i("DownloadTask", "download :" + e.getMessage());
                }

                LogUtil.logException("DownloadTask", e);
                continue;
            } finally {
                // These closes run on every exit from the try block, including the returns and
                // continues.
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(response);
            }

            // Only a cancel during or after the read loop arrives here unfinished.
            if (!finishedSuccessfully) {
                return 3;
            }

            success = true;
        } while (retrying);

        if (success) {
            return moveTempFile(downloadRequest, downLoadFileTmp, downLoadFile);
        } else {
            return 1;
        }
    }

    /**
     * Runs FileUtil.prepareFile on the target path, then renames the temp file onto it. Returns 0
     * when renameTo succeeds and 1 when it does not.
     */
    public int moveTempFile(DownloadRequest downloadRequest, File downLoadFileTmp,
                                File downLoadFile) {
        FileUtil.prepareFile(downLoadFile.getAbsolutePath(), true);
        if (downLoadFileTmp.renameTo(downLoadFile)) {
            return 0;
        } else {
            return 1;
        }
    }
}
