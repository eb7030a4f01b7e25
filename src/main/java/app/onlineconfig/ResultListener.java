/*
 * Receives each ConfigResult, on the main thread for async configs and on the worker thread
 * otherwise.
 */
package app.onlineconfig;

/**
 * 在线配置拉取时的结果监听（返回的可能是主线程，也可能是子线程）
 */
public interface ResultListener {
    void onResult(ConfigResult configResult);
}
