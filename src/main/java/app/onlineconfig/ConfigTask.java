/*
 * Runs one config load off the main thread and reports results through the config's listener. When
 * onlyOnline is set, start runs OnlyOnlineTask on the network executor. Otherwise DefaultTask runs
 * on the IO executor: it reports the best local copy first and, unless version checks are off,
 * passes the version of that copy to OnlineTask, which then reports a second result. Versions and
 * data come from two separate sources: the version source decides whether an update is needed, and
 * the config source holds the data. The shared cancel flag stops work between steps and mutes the
 * listener.
 */
package app.onlineconfig;

import android.util.Log;

import com.widget.library.BooleanFlag;
import com.widget.library.ExceptionUtils;
import com.widget.library.LogUtil;
import com.widget.library.UiHandler;

import app.concurrent.ExecutorPools;

import java.util.concurrent.Executor;

/**
 * 在线配置任务
 *
 */
public class ConfigTask {

    /**
     * Shared with the caller, so cancel clears the listener on this same object.
     */
    public final OnlineConfig config;
    /**
     * 取消状态
     */
    public final BooleanFlag cancelState;


    public ConfigTask(OnlineConfig config) {
        this.config = config;
        this.cancelState = new BooleanFlag();
    }

    /**
     * Only the first call has an effect: it sets the flag and clears the listener. Running work
     * sees the flag at its next check, and results already posted are dropped because the runnable
     * checks the flag again.
     */
    public void cancel() {
        if (!cancelState.getFlag()) {
            this.cancelState.setFlag();
            config.clearListener();
        }
    }

    /**
     * removeTask is false only for the local result of a DefaultTask that hands over to
     * OnlineTask, so the id stays registered until the online result arrives.
     */
    public final void notifyResult(final ConfigResult result, final boolean removeTask) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (removeTask) {
                    ConfigManager.getInstance().removeTask(config.getId());
                }
                // Removal above happens even after a cancel; only the listener call is skipped.
                if (!cancelState.getFlag()) {
                    ResultListener listener = config.getListener();
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }
        };
        // 异步时在主线程回调
        if (config.isAsync()) {
            UiHandler.getInstance().post(runnable);
        } else {
            // In synchronous mode the listener runs on the worker thread that produced the result.
            runnable.run();
        }
    }

    public void start() {
        Executor executor;
        Runnable runnable;
        // onlyOnline takes precedence over noVersionCheck; OnlyOnlineTask always asks the version
        // source online.
        if (config.isOnlyOnline()) {
            executor = ExecutorPools.getNetExecutor();
            runnable = new OnlyOnlineTask();
        } else {
            executor = ExecutorPools.getIoExecutor();
            runnable = new DefaultTask();
        }
        executor.execute(runnable);
    }

    /**
     * Picks local data first. The sdcard copy is used only when compare ranks its version above
     * the asset version, the validator accepts it, and its data parses; otherwise the asset data
     * is used. For example, if the sdcard version ranks above the assets one but fails the
     * validator, asset data is reported with appVersionInvalid set.
     */
    public final class DefaultTask implements Runnable {

        @Override
        public void run() {
            ConfigResult result = new ConfigResult();
            // Flipped to false only when OnlineTask takes over, so that OnlineTask removes the
            // task itself.
            boolean removeTask = true;
            try {
                Object assetsConfig = config.getVersionSource().loadAssets();
                // Without an asset version there is no baseline, so no data is loaded at all.
                if (assetsConfig == null) {
                    result.setStatus(0);
                    result.setError(new ConfigException("No version found from assets!"));
                } else {
                    Object sdcardConfig = config.getVersionSource().loadSdcard();
                    // Records whether sdcard data was actually used, so the online check compares
                    // against the version of the data being reported.
                    boolean sdcardReported = false;
                    if (sdcardConfig != null && config.getVersionOperator().compare(sdcardConfig, assetsConfig) > 0) {
                        if (config.getValidator().isValid(sdcardConfig)) {
                            Object sdcardData = config.getConfigSource().loadSdcard();
                            if (sdcardData != null) {
                                sdcardReported = true;
                                result.setSource(1);
                                result.setStatus(1);
                                result.setConfig(sdcardData);
                            }
                        } else {
                            // A newer but rejected local version falls through to the asset data
                            // below, with this flag set.
                            result.setAppVersionInvalid(true);
                        }
                    }
                    // Status is still 0 here when the sdcard version was missing, not newer,
                    // rejected, or its data failed to load.
                    if (result.getStatus() != 1) {
                        Object assetsData = config.getConfigSource().loadAssets();
                        if (assetsData == null) {
                            result.setStatus(0);
                            result.setError(new ConfigException("No data found from assets!"));
                            // The return still passes through finally, so the failure is reported
                            // and the task removed.
                            return;
                        } else {
                            result.setSource(0);
                            result.setStatus(1);
                            result.setConfig(assetsData);
                        }
                    }
                    if (!config.isNoVersionCheck()) {
                        boolean requestNet = true;
                        if (sdcardConfig != null && !config.getVersionOperator().isSupported(sdcardConfig)) {
                            // 本地版本不被支持时不再请求线上版本
                            requestNet = false;
                        }
                        if (LogUtil.debug) {
                            Log.e("OnlineConfigHelper", "requestOnlineVersion :" + requestNet);
                        }
                        if (requestNet) {
                            // 任务由OnlineTask结束后移除
                            removeTask = false;
                            // Compares online against the version of the data just reported: the
                            // sdcard version when its data was used, the assets version otherwise.
                            Object lastVersion = assetsConfig;
                            if (sdcardReported) {
                                lastVersion = sdcardConfig;
                            }
                            // 检查是否需要更新
                            ExecutorPools.getNetExecutor().execute(new OnlineTask(lastVersion));
                            // The finally block still reports the local result, without removing
                            // the task, while the online check runs separately.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the sources, comparator or validator becomes a status 0
                // result carrying the stack trace.
                result.setStatus(0);
                result.setError(new ConfigException(ExceptionUtils.getStackTrace(e)));
            } finally {
                notifyResult(result, removeTask);
            }
        }
    }

    /**
     * Downloads the online version into the version source's temp file. Only when that version
     * ranks above lastVersion and passes the validator does it download the config data, straight
     * into its local file. The temp version is committed when the check ends without needing data,
     * or after the data loads; a failed data download leaves the old version file in place.
     */
    public final class OnlineTask implements Runnable {

        public final Object lastVersion;

        public OnlineTask(Object lastVersion) {
            this.lastVersion = lastVersion;
        }

        @Override
        public void run() {
            ConfigResult result = new ConfigResult();
            result.setSource(2);
            boolean loadingData = false;
            try {
                // If already cancelled, all work is skipped; the empty result still goes to
                // notifyResult, which drops it.
                if (!cancelState.getFlag()) {
                    Object versionFromOnline = config.getVersionSource().load(cancelState, true);
                    if (versionFromOnline == null) {
                        result.setStatus(0);
                        result.setError(new ConfigException("OnlineTask Online version load failed!"));
                    } else {
                        // A cancel during the download returns without committing; finally still
                        // runs, but the listener is skipped.
                        if (cancelState.getFlag()) {
                            return;
                        }
                        if (LogUtil.debug) {
                            Log.e("OnlineConfigHelper", "OnlineTask lastVersion :" + lastVersion);
                            Log.e("OnlineConfigHelper", "OnlineTask versionFromOnline :" + versionFromOnline);
                        }
                        // Only a strictly greater online version counts as an update; an equal
                        // version is treated as unchanged.
                        boolean needUpdate = config.getVersionOperator().compare(versionFromOnline, lastVersion) > 0;
                        if (!needUpdate) {
                            // The timestamp and version are still stored, so the check is recorded
                            // as done even without new data.
                            config.getVersionOperator().saveTimestamp(System.currentTimeMillis());
                            config.getVersionSource().commit();
                            result.setStatus(0);
                            result.setError(new ConfigException("OnlineTask Online version is not changed!"));
                        } else if (!config.getValidator().isValid(versionFromOnline)) {
                            config.getVersionOperator().saveTimestamp(System.currentTimeMillis());
                            // The rejected version is still committed as the local version file,
                            // and the result reports appVersionInvalid.
                            config.getVersionSource().commit();
                            result.setAppVersionInvalid(true);
                            result.setStatus(0);
                            result.setError(new ConfigException("OnlineTask Online app version is not valid!"));
                        } else {
                            loadingData = true;
                            // With tempFirst false the data goes straight into the config source's
                            // local file, so the data needs no separate commit.
                            Object configData = config.getConfigSource().load(cancelState, false);
                            if (configData != null) {
                                config.getVersionOperator().saveTimestamp(System.currentTimeMillis());
                                config.getVersionSource().commit();
                                result.setStatus(1);
                                result.setConfig(configData);
                            } else {
                                result.setStatus(0);
                                result.setError(new ConfigException("OnlineTask Online config load failed!"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The downloaded temp version is committed on an exception, unless it happened
                // while loading config data.
                if (!loadingData) {
                    config.getVersionSource().commit();
                }
                result.setStatus(0);
                result.setError(new ConfigException(ExceptionUtils.getStackTrace(e)));
            } finally {
                notifyResult(result, true);
            }
        }
    }


    /**
     * Makes the whole decision in one pass and reports one result, always removing the task.
     * Unlike DefaultTask, it reports no local data before the online version is known.
     */
    public final class OnlyOnlineTask implements Runnable {
        @Override
        public void run() {
            ConfigResult result = new ConfigResult();
            // Source starts as online and is overwritten only when local data is chosen in step 6.
            result.setSource(2);
            try {
                if (!cancelState.getFlag()) {
                    // 1. 从assets中读取版本信息versionFromAssets
                    Object versionFromAssets = config.getVersionSource().loadAssets();
                    if (versionFromAssets == null) {
                        result.setStatus(0);
                        result.setError(new ConfigException("OnlyOnlineTask No version found from assets!"));
                    } else {
                        // 2. 从sdcard中读取版本信息versionFromSdcard
                        Object versionFromSdcard = config.getVersionSource().loadSdcard();
                        // 3. 选择本地版本versionLocal（sdcard版本更新且有效时用sdcard，否则用assets）
                        Object versionLocal = versionFromAssets;
                        if (versionFromSdcard != null && config.getVersionOperator().compare(versionFromSdcard, versionFromAssets) > 0) {
                            if (config.getValidator().isValid(versionFromSdcard)) {
                                versionLocal = versionFromSdcard;
                            } else {
                                result.setAppVersionInvalid(true);
                            }
                        }
                        // 4. 从线上接口读取版本信息versionFromOnline
                        Object versionFromOnline = config.getVersionSource().load(cancelState, true);
                        if (versionFromOnline == null) {
                            result.setStatus(0);
                            result.setError(new ConfigException("OnlyOnlineTask Online version load failed!"));
                        } else {
                            // Cancelled after the download: returns without committing, and
                            // finally drops the result because the flag is set.
                            if (cancelState.getFlag()) {
                                return;
                            }
                            // 5. 线上版本比本地新且有效时选择线上，否则选择本地版本对应的来源
                            boolean needUpdate = config.getVersionOperator().compare(versionFromOnline, versionLocal) > 0;
                            boolean isOnlineVersionValid = config.getValidator().isValid(versionFromOnline);
                            if (needUpdate && !isOnlineVersionValid) {
                                result.setAppVersionInvalid(true);
                            }
                            boolean needOnline = needUpdate && isOnlineVersionValid;
                            Object configData;
                            if (needOnline) {
                                // 6. 如果Online就从线上重新请求一次，并返回结果
                                configData = config.getConfigSource().load(cancelState, false);
                                if (configData != null) {
                                    config.getVersionOperator().saveTimestamp(System.currentTimeMillis());
                                    config.getVersionSource().commit();
                                    result.setStatus(1);
                                    result.setConfig(configData);
                                } else {
                                    result.setStatus(0);
                                    result.setError(new ConfigException("OnlyOnlineTask Online config load failed!"));
                                }
                            } else {
                                // 6. 如果不是Online就从对应source中读取数据，并返回结果
                                String sourceName;
                                // Identity check: versionLocal is still the assets object unless
                                // the sdcard version was chosen in step 3.
                                if (versionLocal == versionFromAssets) {
                                    configData = config.getConfigSource().loadAssets();
                                    result.setSource(0);
                                    sourceName = "assets";
                                } else {
                                    configData = config.getConfigSource().loadSdcard();
                                    result.setSource(1);
                                    sourceName = "sdcard";
                                }
                                if (configData != null) {
                                    config.getVersionOperator().saveTimestamp(System.currentTimeMillis());
                                    // The downloaded online version is committed here too, even
                                    // though the data came from a local source.
                                    config.getVersionSource().commit();
                                    result.setStatus(1);
                                    result.setConfig(configData);
                                } else {
                                    result.setStatus(0);
                                    result.setError(new ConfigException("OnlyOnlineTask load data from " + sourceName + " failed"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Unlike OnlineTask, the temp version is committed on any exception, including one
                // raised while loading data.
                config.getVersionSource().commit();
                result.setStatus(0);
                result.setError(new ConfigException(ExceptionUtils.getStackTrace(e)));
            } finally {
                notifyResult(result, true);
            }
        }
    }

}
