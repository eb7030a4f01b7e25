/*
 * Finds the font config the same way the other loaders do, but parsing goes further: the decoded
 * font list is written to FontDao, and the font groups read back from it become the result instead
 * of raw text.
 */
package photoeditor.config;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.IoUtils;

import java.io.InputStream;
import java.util.List;

import app.database.FontDao;
import app.onlineconfig.AbstractConfigSource;
import photoeditor.util.JsonUtils;

public class FontConfigLoader extends AbstractConfigSource {
    @Override
    public String getAssetPath() {
        return EditorManager.getInstance().getResourceConfig().getFontConfig(false).getConfigAssetPath();
    }

    @Override
    public String getSdcardPath(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFontConfig(isVip).getConfigSdcardPath();
    }

    @Override
    public String getOnlineUrl(boolean isVip) {
        return EditorManager.getInstance().getResourceConfig().getFontConfig(isVip).getConfigUrl();
    }

    @Override
    public List parse(InputStream inputStream) {
        String string = IoUtils.readString(inputStream);
        List<FontEntity> fontEntities = JsonUtils.fromJsonList(string, FontEntity.class);
        // Parsing itself replaces the stored fonts. The returned list is read from FontDao after
        // that replacement, so it reflects the file just parsed.
        FontDao.getInstance().replaceFonts(fontEntities);
        List fontGroups = FontDao.getInstance().getFontGroups();
        return fontGroups;
    }
}
