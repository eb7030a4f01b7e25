/*
 * Accepts a version only when the app version code, fixed at construction, is at least the
 * version's minAppVersion. For example, app 120 rejects a minimum of 130 and accepts 120.
 */
package photoeditor.config;

import app.onlineconfig.VersionValidator;

public class VersionCodeFilter implements VersionValidator<IntVersion> {
    public final int appVersion;


    public VersionCodeFilter(int appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public boolean isValid(IntVersion version) {
        return matchesMinAppVersion(version);
    }

    public boolean matchesMinAppVersion(IntVersion version) {
        return this.appVersion >= version.getMinAppVersion();
    }
}
