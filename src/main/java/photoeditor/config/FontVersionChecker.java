/*
 * Gives VersionCacheChecker the font resource's last request time from AppSettings and records a
 * new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class FontVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getFontLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setFontLastRequestTime();
    }
}
