/*
 * Points the shared version-file parser at the sticker entry's version file: a bundled asset, plus
 * an SD-card path and a URL that both depend on the VIP flag.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;

public class StickerVersionLoader extends IntVersionParser {
    @Override
    public String getAssetPath() {
        // The asset lookup always uses the non-VIP entry.
        return EditorManager.getInstance().getResourceConfig().getStickerConfig(false).getVersionAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getStickerConfig(isVip).getVersionUrl();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getStickerConfig(isVip).getVersionSdcardPath();
    }
}
