/*
 * Finds the background config as a bundled asset, an SD-card file or an online URL, taking each
 * location from EditorManager's resource config, and hands the text on unparsed in a
 * ConfigPayload.
 */
package photoeditor.config;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.IoUtils;

import java.io.InputStream;

import app.onlineconfig.AbstractConfigSource;

public class BackgroundConfigLoader extends AbstractConfigSource {

    @Override
    public String getAssetPath() {
        // Always asks for the non-VIP entry, so every user gets the same bundled asset path.
        return EditorManager.getInstance().getResourceConfig().getBgConfig(false).getConfigAssetPath();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getBgConfig(isVip).getConfigSdcardPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getBgConfig(isVip).getConfigUrl();
    }

    @Override
    public ConfigPayload parse(InputStream inputStream) {
        // ConfigRegistry parses this text into a ResourceBean later, when getBackgroundBean is
        // called.
        String string = IoUtils.readString(inputStream);
        return new ConfigPayload(string);
    }
}
