/*
 * Points the shared version-file parser at the frame entry's version file: a bundled asset, plus
 * an SD-card path and a URL that both depend on the VIP flag.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;

public class FrameVersionLoader extends IntVersionParser {
    @Override
    public String getAssetPath() {
        // The asset lookup always uses the non-VIP entry.
        return EditorManager.getInstance().getResourceConfig().getFrameConfig(false).getVersionAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFrameConfig(isVip).getVersionUrl();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFrameConfig(isVip).getVersionSdcardPath();
    }
}
