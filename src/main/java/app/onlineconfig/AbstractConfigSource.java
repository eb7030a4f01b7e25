/*
 * Implements ConfigSource for one file whose subclass supplies the asset path, the local and
 * online locations, and the parser. Online loads download into the local file, or into a temp file
 * beside it for a later commit, and then parse the file from disk. Every read turns failures into
 * null. LogUtil.testMode selects the test or normal location, and debug builds reject a
 * test/normal pair that is identical.
 */
package app.onlineconfig;

import android.util.Log;

import com.widget.library.ActivityTracker;
import com.widget.library.BooleanFlag;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;
import com.widget.library.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import com.widget.library.ObjectUtil;

public abstract class AbstractConfigSource<T> implements ConfigSource{
    @Override
    public final Object loadSdcard() {
        if(LogUtil.debug){
            String sdcardPath1 = getSdcardPath(true);
            String sdcardPath = getSdcardPath(false);
            if (ObjectUtil.isEqual(sdcardPath1, sdcardPath)) {
                throw new IllegalArgumentException("Sdcard url cannot be same!");
            }
        }
        String path = getSdcardPath(LogUtil.testMode);
        return loadFile(path);
    }

    @Override
    public Object load(BooleanFlag cancelFlag, boolean bool) {
        if(LogUtil.debug){
            String onlineUrl1 = getOnlineUrl(true);
            String onlineUrl = getOnlineUrl(false);
            if (ObjectUtil.isEqual(onlineUrl1, onlineUrl)) {
                throw new IllegalArgumentException("Online url cannot be same!");
            }
        }
        // tempFirst keeps the downloaded copy in the temp file, so the current local file stays as
        // it is until commit; otherwise the local file is overwritten directly.
        String savePath = bool ? getTempPath() : getSdcardPath(LogUtil.testMode);
        boolean download = FileDownloader.download(getOnlineUrl(LogUtil.testMode), savePath, cancelFlag);
        if (NetworkUtils.isNetworkAvailable(ActivityTracker.getInstance().getApplication())) {
            download = FileDownloader.download(getOnlineUrl(LogUtil.testMode), savePath, cancelFlag);
        }
        if (LogUtil.debug) {
            Log.e("OnlineConfigHelper", "loadFromOnline onlineUrl:" + getOnlineUrl(LogUtil.testMode) + " savePath:" + savePath + " succeed:" + download);
        }
        // A failed or cancelled download returns null without calling the parser.
        return download ? loadFile(savePath) : null;
    }

    /**
     * Shared by loadSdcard and load. A missing or unparsable file is logged and gives null, and
     * the stream is closed in the finally block either way.
     */
    public Object loadFile(String path) {
        InputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(path);
                return parse(inputStream);
            } catch (Exception e) {
                LogUtil.logException(getClass().getSimpleName(), e);
                return null;
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public Object loadAssets(){
        InputStream inputStream = null;
        try {
            try {
                inputStream = ActivityTracker.getInstance().getApplication().getAssets().open(getAssetPath());
                return parse(inputStream);
            } catch (Exception e) {
                LogUtil.logException(getClass().getSimpleName(), e);
                return null;
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    public String getTempPath() {
        // For example, a local path of config.json gives config.json.tmp.
        return getSdcardPath(LogUtil.testMode) + ".tmp";
    }

    public abstract String getOnlineUrl(boolean bool);

    public abstract String getSdcardPath(boolean bool);

    public abstract String getAssetPath();

    public abstract T parse(InputStream inputStream);

    @Override
    public boolean commit() {
        File file = new File(getTempPath());
        File file2 = new File(getSdcardPath(LogUtil.testMode));
        FileUtil.prepareFile(file2.getAbsolutePath(), true);
        // Returns renameTo's result as is, so it is false when nothing was downloaded with
        // tempFirst set, because then no temp file exists.
        return file.renameTo(file2);
    }
}
