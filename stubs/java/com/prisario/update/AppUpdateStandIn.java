package com.prisario.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Xml;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.download.DownloadManager;

/**
 * STAND-IN for Google Play's in-app update service, which is not part of this build. It answers
 * the Play client's calls from the app update XML that the app registers with
 * {@link DownloadManager#register}: {@code <update><versionCode>N</versionCode>
 * <url>download page</url></update>}. A version code above the installed one is an update that
 * may be taken flexibly or at once, and taking it opens the XML's download page. The XML is read
 * from the registered URL, or from the same path on {@link #serverUrl} when that setting is given
 * (a test's local server).
 */
public class AppUpdateStandIn implements AppUpdateManager {
    /**
     * Scheme, host and port that replace the registered URL's own, e.g. "http://127.0.0.1:8080";
     * null keeps the registered URL.
     */
    public static String serverUrl;

    private final Context mContext;
    /**
     * The download page intent of each update info this stand-in made.
     */
    private final Map<AppUpdateInfo, PendingIntent> mUpdateIntents = Collections.synchronizedMap(new WeakHashMap<AppUpdateInfo, PendingIntent>());

    public AppUpdateStandIn(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Reads the XML on a thread of its own; the task fails when the XML can't be read.
     */
    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        final TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(readUpdateInfo());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }, "AppUpdateStandIn").start();
        return source.getTask();
    }

    public static String resolveUrl(String url) {
        if (serverUrl == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        return serverUrl + path;
    }

    private AppUpdateInfo readUpdateInfo() throws Exception {
        int versionCode = 0;
        String downloadUrl = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(DownloadManager.getUpdateUrl())).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("versionCode".equals(parser.getName())) {
                    versionCode = Integer.parseInt(parser.nextText().trim());
                } else if ("url".equals(parser.getName())) {
                    downloadUrl = parser.nextText().trim();
                }
            }
        } finally {
            connection.disconnect();
        }

        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        boolean available = versionCode > packageInfo.versionCode && downloadUrl != null;
        PendingIntent updateIntent = null;
        if (available) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            updateIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        // The Play client's own factory for update info: the same intent serves both update types.
        AppUpdateInfo info = AppUpdateInfo.zzb(mContext.getPackageName(), versionCode,
                available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                InstallStatus.UNKNOWN, null, 0, 0, 0, 0, 0,
                updateIntent, updateIntent, null, null, new HashMap<>());
        if (updateIntent != null) {
            mUpdateIntents.put(info, updateIntent);
        }
        return info;
    }

    /**
     * Starts the update's intent (the download page) for a result; false when the info allows no
     * update of that type.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        PendingIntent intent = mUpdateIntents.get(appUpdateInfo);
        if (intent == null || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        // Opens the page in whatever handles ACTION_VIEW, where the Play client shows its own
        // update screen.
        activity.startIntentSenderForResult(intent.getIntentSender(), requestCode, null, 0, 0, 0);
        return true;
    }

    /**
     * No update is ever downloaded here (the download page takes it), so there is none to
     * complete.
     */
    @Override
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No downloaded update to install"));
    }

    /**
     * No install states happen here, so a listener is never called.
     */
    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
    }

    // The Play client's other ways to start an update; the app uses none of them.

    @Override
    public Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options) {
        // The Play client starts a flow here, but this overload and the four below always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, ActivityResultLauncher<IntentSenderRequest> launcher, AppUpdateOptions options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, IntentSenderForResultStarter starter, int requestCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options, int requestCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, IntentSenderForResultStarter starter, AppUpdateOptions options, int requestCode) {
        throw new UnsupportedOperationException();
    }
}
