/*
 * Finds the decorate config as a bundled asset, an SD-card file or an online URL from
 * EditorManager's resource config, and passes the text on unparsed in a ConfigPayload.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.IoUtils;

import java.io.InputStream;

import app.onlineconfig.AbstractConfigSource;

public class DecorateConfigLoader extends AbstractConfigSource {

    @Override
    public String getAssetPath() {
        // Always asks for the non-VIP entry, so the bundled asset is the same for every user.
        return EditorManager.getInstance().getResourceConfig().getDecorateConfig(false).getConfigAssetPath();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getDecorateConfig(isVip).getConfigSdcardPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getDecorateConfig(isVip).getConfigUrl();
    }

    @Override
    public ConfigPayload parse(InputStream inputStream) {
        // ConfigRegistry.getDecorateBean parses this text later, on demand.
        String string = IoUtils.readString(inputStream);
        return new ConfigPayload(string);
    }
}
