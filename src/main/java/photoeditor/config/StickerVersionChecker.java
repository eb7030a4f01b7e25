/*
 * Gives VersionCacheChecker the sticker resource's last request time from AppSettings and records
 * a new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class StickerVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getStickerLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setStickerLastRequestTime();
    }
}
