/*
 * Holds one parsed version file: a version code that VersionCacheChecker compares, an interval in
 * milliseconds after which the last request counts as stale, and the lowest app version allowed to
 * use the config.
 */
package photoeditor.config;

public class IntVersion {
    public int versionCode; // 版本号
    public long intervalTime; // 过期时间

    /**
     * VersionCodeFilter checks this against the app's version code; the parser's default of 0 lets
     * any non-negative app version pass.
     */
    public int minAppVersion;

    public long getIntervalTime() {
        return intervalTime;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "IntVersion{mVersionCode=" + this.versionCode + ", mIntervalTime=" + this.intervalTime + ", minAppVersion=" + this.minAppVersion + "}";
    }
}
