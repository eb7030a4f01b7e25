/*
 * Gives VersionCacheChecker the decorate resource's last request time from AppSettings and records
 * a new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class DecorateVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getDecorateLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setDecorateLastRequestTime();
    }
}
