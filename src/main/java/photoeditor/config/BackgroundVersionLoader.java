/*
 * Points the shared version-file parser at the background entry's version file: a bundled asset,
 * plus an SD-card path and a URL that both depend on the VIP flag.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;

public class BackgroundVersionLoader extends IntVersionParser {
    @Override
    public String getAssetPath() {
        // The asset lookup never depends on VIP status.
        return EditorManager.getInstance().getResourceConfig().getBgConfig(false).getVersionAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getBgConfig(isVip).getVersionUrl();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getBgConfig(isVip).getVersionSdcardPath();
    }
}
