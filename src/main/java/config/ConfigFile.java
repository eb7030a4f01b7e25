package config;

/**
 * Where one editor config is found: its copy in the assets, the downloaded copy on the device and
 * its address on the resource server, and the same three for its version file. A fixed config has
 * only the asset path.
 */
public class ConfigFile {
    public final String configAssetPath;
    public final String configSdcardPath;
    public final String configUrl;
    public final String versionAssetPath;
    public final String versionSdcardPath;
    public final String versionUrl;

    /**
     * A fixed config: both sdcard paths, both URLs and the version asset path are null.
     */
    public ConfigFile(String configAssetPath) {
        this(configAssetPath, null, null, null, null, null);
    }

    /**
     * Order is config asset, sdcard, URL, then version asset, sdcard, URL. All are Strings, so a
     * swap compiles without error.
     */
    public ConfigFile(String configAssetPath, String configSdcardPath, String configUrl,
                      String versionAssetPath, String versionSdcardPath, String versionUrl) {
        this.configAssetPath = configAssetPath;
        this.configSdcardPath = configSdcardPath;
        this.configUrl = configUrl;
        this.versionAssetPath = versionAssetPath;
        this.versionSdcardPath = versionSdcardPath;
        this.versionUrl = versionUrl;
    }

    public String getConfigAssetPath() {
        return configAssetPath;
    }

    public String getConfigSdcardPath() {
        return configSdcardPath;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getVersionAssetPath() {
        return versionAssetPath;
    }

    public String getVersionSdcardPath() {
        return versionSdcardPath;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
