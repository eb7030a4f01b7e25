/*
 * Ranks versions by versionCode and reports a version as stale by the time since the last request,
 * which each subclass reads from AppSettings.
 */
package photoeditor.config;

import app.onlineconfig.VersionComparator;

public abstract class VersionCacheChecker implements VersionComparator<IntVersion> {

    @Override
    public int compare(IntVersion version1, IntVersion version2) {
        return compareVersions(version1, version2);
    }

    @Override
    public boolean isSupported(IntVersion version) {
        return isExpired(version);
    }

    public abstract long getLastCheckTime();

    public int compareVersions(IntVersion version1, IntVersion version2) {
        // Example: codes 12 and 10 give 2, so the first version ranks newer.
        return version1.getVersionCode() - version2.getVersionCode();
    }

    public boolean isExpired(IntVersion version) {
        long lastCheckTime = getLastCheckTime();
        // Example: last check at 1,000, now 173,801,000 and interval 172,800,000 give an elapsed
        // 173,800,000, which exceeds the interval, so the result is true.
        return System.currentTimeMillis() - lastCheckTime > version.getIntervalTime();
    }
}
