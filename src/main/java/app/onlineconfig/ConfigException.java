/*
 * Carries failure text inside ConfigResult; the load code stores it there rather than throwing it.
 */
package app.onlineconfig;

/**
 * 在线配置加载失败的错误信息
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
