/*
 * Holds one process-wide instance, made lazily, whose wallOptions field stays null until
 * setWallOptions runs.
 */
package appconfig;

import appwall.WallOptions;

/**
 * Keeps the gift wall's options as AppWallManager.init set them.
 */
public class ConfigManager {
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    public static volatile ConfigManager instance;
    public WallOptions wallOptions;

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

    public void setWallOptions(WallOptions options) {
        this.wallOptions = options;
    }
}
