/*
 * Points the shared version-file parser at the font entry's version file: a bundled asset, plus an
 * SD-card path and a URL that both depend on the VIP flag.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;

public class FontVersionLoader extends IntVersionParser {
    @Override
    public String getAssetPath() {
        // The asset lookup always uses the non-VIP entry.
        return EditorManager.getInstance().getResourceConfig().getFontConfig(false).getVersionAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFontConfig(isVip).getVersionUrl();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFontConfig(isVip).getVersionSdcardPath();
    }
}
