/*
 * Gives VersionCacheChecker the background resource's last request time from AppSettings and
 * records a new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class BackgroundVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getBackgroundLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setBackgroundLastRequestTime();
    }
}
