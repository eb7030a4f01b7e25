/*
 * Carries one load outcome to the listener: the status, where the data came from, the data itself,
 * an error, and whether a newer version failed the app version check.
 */
package app.onlineconfig;

/**
 * 在线配置结果
 *
 */
public class ConfigResult {

    /**
     * 加载状态，1为成功，0为失败
     */
    public int status;
    /**
     * 来源
     * config中数据的来源，0为assets，1为sdcard，2为线上
     */
    public int source;

    /**
     * 远程配置
     */
    public Object config;

    /**
     * 错误异常
     */
    public ConfigException error;

    /**
     * 版本不满足app版本要求
     */
    public boolean appVersionInvalid;

    public ConfigException getError() {
        return error;
    }

    public Object getConfig() {
        return config;
    }

    public int getSource() {
        return source;
    }

    public void setError(ConfigException error) {
        this.error = error;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Can be set even when status ends as 1, because a rejected newer sdcard version still falls
     * back to the asset data.
     */
    public void setAppVersionInvalid(boolean invalid) {
        appVersionInvalid = invalid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
