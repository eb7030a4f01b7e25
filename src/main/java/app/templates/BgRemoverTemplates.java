/*
 * Supplies config file locations for templates, frames, decorations, fonts, stickers and
 * backgrounds, plus a fixed list of placeholder photos. Each config method builds a ConfigFile
 * from a relative JSON name and a relative version-text name. Each name is also joined to two base
 * directories, one from getRootPath and one from getEditorConfigDir, and both are chosen by the
 * oldTemplate flag. The base paths are joined by plain concatenation, so they must end with a
 * separator.
 */
package app.templates;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import app.editor.StoragePaths;

import editor.catalog.EditorConfigProvider;

import config.ConfigFile;

public class BgRemoverTemplates extends EditorConfigProvider {

    @Override
    public ConfigFile getTemplateConfig(boolean oldTemplate) {
        String templateJson = getRootPath(oldTemplate) + "config/template_new_bgremover.json";
        String templateJson2 = getEditorConfigDir(oldTemplate) + "config/template_new_bgremover.json";
        String templateVersion = getRootPath(oldTemplate) + "config/template_new_version_bgremover.txt";
        String templateVersion2 = getEditorConfigDir(oldTemplate) + "config/template_new_version_bgremover.txt";
        return new ConfigFile("config/template_new_bgremover.json", templateJson, templateJson2, "config/template_new_version_bgremover.txt", templateVersion, templateVersion2);
    }


    @Override
    public List getNoItems() {
        List<Photo> noItems = new ArrayList<>();
        // StoragePaths.assets is joined by plain concatenation with each relative file name.
        noItems.add(0, new Photo(StoragePaths.assets.concat("pic/pic3.webp")));
        noItems.add(0, new Photo(StoragePaths.assets.concat("pic/pic2.webp")));
        noItems.add(0, new Photo(StoragePaths.assets.concat("pic/pic1.webp")));
        noItems.add(0, new Photo(StoragePaths.assets.concat("pic/pic0.webp")));
        return noItems;
    }

    @Override
    public ConfigFile getFrameConfig(boolean oldTemplate) {
        String frameJson = getRootPath(oldTemplate) + "config/frame_bgremover.json";
        String frameJson2 = getEditorConfigDir(oldTemplate) + "config/frame_bgremover.json";
        String frameVersion = getRootPath(oldTemplate) + "config/frame_version_bgremover.txt";
        String frameVersion2 = getEditorConfigDir(oldTemplate) + "config/frame_version_bgremover.txt";
        return new ConfigFile("config/frame_bgremover.json", frameJson, frameJson2, "config/frame_version_bgremover.txt", frameVersion, frameVersion2);
    }

    /**
     * The decorate config follows the same layout as the other config methods; only the file names
     * differ.
     */
    @Override
    public ConfigFile getDecorateConfig(boolean oldTemplate) {
        String stickerJson = getRootPath(oldTemplate) + "config/decorate_bgremover.json";
        String stickerJson2 = getEditorConfigDir(oldTemplate) + "config/decorate_bgremover.json";
        String stickerVersion = getRootPath(oldTemplate) + "config/decorate_version_bgremover.txt";
        String stickerVersion2 = getEditorConfigDir(oldTemplate) + "config/decorate_version_bgremover.txt";
        return new ConfigFile("config/decorate_bgremover.json", stickerJson, stickerJson2, "config/decorate_version_bgremover.txt", stickerVersion, stickerVersion2);
    }

    @Override
    public ConfigFile getFontConfig(boolean oldTemplate) {
        String fontJson = getRootPath(oldTemplate) + "config/font_bgremover.json";
        String fontJson2 = getEditorConfigDir(oldTemplate) + "config/font_bgremover.json";
        String fontVersion = getRootPath(oldTemplate) + "config/font_version_bgremover.txt";
        String fontVersion2 = getEditorConfigDir(oldTemplate) + "config/font_version_bgremover.txt";
        return new ConfigFile("config/font_bgremover.json", fontJson, fontJson2, "config/font_version_bgremover.txt", fontVersion, fontVersion2);
    }

    @Override
    public ConfigFile getStickerConfig(boolean oldTemplate) {
        String stickerJson = getRootPath(oldTemplate) + "config/sticker_bgremover.json";
        String stickerJson2 = getEditorConfigDir(oldTemplate) + "config/sticker_bgremover.json";
        String stickerVersion = getRootPath(oldTemplate) + "config/sticker_version_bgremover.txt";
        String stickerVersion2 = getEditorConfigDir(oldTemplate) + "config/sticker_version_bgremover.txt";
        return new ConfigFile("config/sticker_bgremover.json", stickerJson, stickerJson2, "config/sticker_version_bgremover.txt", stickerVersion, stickerVersion2);
    }

    /**
     * With oldTemplate true or false, the same relative names resolve under different base
     * directories, because only the two base-path getters depend on the flag.
     */
    @Override
    public ConfigFile getBgConfig(boolean oldTemplate) {
        String stickerJson = getRootPath(oldTemplate) + "config/bg_bgremover.json";
        String stickerJson2 = getEditorConfigDir(oldTemplate) + "config/bg_bgremover.json";
        String stickerVersion = getRootPath(oldTemplate) + "config/bg_version_bgremover.txt";
        String stickerVersion2 = getEditorConfigDir(oldTemplate) + "config/bg_version_bgremover.txt";
        return new ConfigFile("config/bg_bgremover.json", stickerJson, stickerJson2, "config/bg_version_bgremover.txt", stickerVersion, stickerVersion2);
    }
}
