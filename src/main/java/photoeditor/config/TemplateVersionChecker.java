/*
 * Gives VersionCacheChecker the template resource's last request time from AppSettings and records
 * a new request time there.
 */
package photoeditor.config;

import app.editor.AppSettings;

public class TemplateVersionChecker extends VersionCacheChecker {
    @Override
    public long getLastCheckTime() {
        return AppSettings.getInstance().getTemplateLastRequestTime();
    }

    @Override
    public void saveTimestamp(long time) {
        AppSettings.getInstance().setTemplateLastRequestTime();
    }
}
