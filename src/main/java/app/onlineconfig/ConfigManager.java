/*
 * Keeps one ConfigTask per config id in a lazily created singleton. Adding a config cancels any
 * task already registered under that id before the new one starts. Finished tasks are removed on
 * the main thread.
 */
package app.onlineconfig;

import com.widget.library.UiHandler;

import app.concurrent.ExecutorPools;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线配置管理器
 *
 */
public class ConfigManager {

    public static volatile ConfigManager instance;

    public final Map<String, ConfigTask> tasks = new HashMap<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void cancelTask(String taskId) {
        ConfigTask task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    public void addTask(OnlineConfig onlineConfig) {
        // A second request with the same id cancels the first one, which also drops its listener,
        // so only the newest task reports.
        ConfigTask task = tasks.get(onlineConfig.getId());
        if (task != null) {
            task.cancel();
        }
        task = new ConfigTask(onlineConfig);
        task.start();
        tasks.put(onlineConfig.getId(), task);
    }

    public void removeTask(final String taskId) {
        // Off the main thread, the removal is reposted to the UI handler and runs again there.
        if (!ExecutorPools.isMainThread()) {
            // 在主线程中操作tasks
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    removeTask(taskId);
                }
            });
            return;
        }
        tasks.remove(taskId);
    }

}
