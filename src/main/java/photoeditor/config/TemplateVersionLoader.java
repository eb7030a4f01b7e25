/*
 * Points the shared version-file parser at the template entry's version file: a bundled asset,
 * plus an SD-card path and a URL that both depend on the VIP flag.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;

public class TemplateVersionLoader extends IntVersionParser {
    @Override
    public String getAssetPath() {
        // The asset lookup always uses the non-VIP entry.
        return EditorManager.getInstance().getResourceConfig().getTemplateConfig(false).getVersionAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getTemplateConfig(isVip).getVersionUrl();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getTemplateConfig(isVip).getVersionSdcardPath();
    }
}
