/*
 * Gives VersionCacheChecker the frame resource's last request time from AppSettings and records a
 * new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class FrameVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getFrameLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setFrameLastRequestTime();
    }
}
