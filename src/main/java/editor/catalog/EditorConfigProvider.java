/*
 * Builds ConfigFile descriptors that say where each editor feature's configuration is stored. Nine
 * features get only a relative path. Six features get a relative path, a local copy under the
 * internal root and an asset copy under the download config directory, and each of those three has
 * a matching version text file. These six are frame, sticker, decorate, template, font and
 * background. The isTest flag moves both roots: getRootPath adds a "test/" folder and
 * getEditorConfigDir asks DownloadConfig for that flag's directory. Every call builds a new
 * ConfigFile, and nothing is cached between calls.
 */
package editor.catalog;

import com.widget.library.FileUtil;

import app.download.DownloadConfig;

import java.util.ArrayList;
import java.util.List;

import config.ConfigFile;
import config.EditorConfigSource;

public class EditorConfigProvider implements EditorConfigSource {

    @Override
    public ConfigFile getDrawConfig() {
        // Single-argument form: the descriptor holds only the relative path, with no local copy,
        // asset copy or version file.
        return new ConfigFile("config/draw.xml");
    }

    @Override
    public ConfigFile getFitBorderConfig() {
        return new ConfigFile("config/fit_border.xml");
    }

    @Override
    public ConfigFile getFreestyleConfig() {
        return new ConfigFile("config/freestyle.json");
    }

    @Override
    public ConfigFile getCollageConfig() {
        return new ConfigFile("config/collage.json");
    }

    @Override
    public ConfigFile getMirrorConfig() {
        return new ConfigFile("config/mirror.xml");
    }

    @Override
    public ConfigFile getCutoutConfig() {
        return new ConfigFile("config/cutout_bg.xml");
    }

    @Override
    public ConfigFile getMosaicConfig() {
        return new ConfigFile("config/mosaic.xml");
    }

    @Override
    public ConfigFile getColorsConfig() {
        return new ConfigFile("config/colors.xml");
    }

    @Override
    public ConfigFile getLocalStickerConfig() {
        return new ConfigFile("config/local_sticker.json");
    }

    @Override
    public ConfigFile getFrameConfig(boolean isTest) {
        // The local copy sits under the internal root. With isTest true and root R, this becomes R
        // + "test/config/frame_editor.json".
        String localPath = this.getRootPath(isTest) + "config/frame_editor.json";
        // The asset copy uses the same relative name, under the directory DownloadConfig returns
        // for this flag.
        String assetPath = this.getEditorConfigDir(isTest) + "config/frame_editor.json";
        String localVersionPath = this.getRootPath(isTest) + "config/frame_version_editor.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/frame_version_editor.txt";
        // Argument order: relative data path, local data, asset data, relative version path, local
        // version, asset version. The other five versioned getters follow the same order.
        return new ConfigFile("config/frame_editor.json", localPath, assetPath, "config/frame_version_editor.txt", localVersionPath, assetVersionPath);
    }

    @Override
    public ConfigFile getStickerConfig(boolean isTest) {
        // Same four-path layout as getFrameConfig, applied to the sticker data and version files.
        String localPath = this.getRootPath(isTest) + "config/sticker_editor.json";
        String assetPath = this.getEditorConfigDir(isTest) + "config/sticker_editor.json";
        String localVersionPath = this.getRootPath(isTest) + "config/sticker_version_editor.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/sticker_version_editor.txt";
        return new ConfigFile("config/sticker_editor.json", localPath, assetPath, "config/sticker_version_editor.txt", localVersionPath, assetVersionPath);
    }

    @Override
    public List<?> getNoItems() {
        // A new empty list on each call, so a caller that adds to it does not change what later
        // calls return.
        return new ArrayList<>();
    }

    @Override
    public ConfigFile getDecorateConfig(boolean isTest) {
        String localPath = this.getRootPath(isTest) + "config/decorate.json";
        String assetPath = this.getEditorConfigDir(isTest) + "config/decorate.json";
        // This version file is named "decorate_version.txt", not "..._version_editor.txt" as in
        // the other versioned configs.
        String localVersionPath = this.getRootPath(isTest) + "config/decorate_version.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/decorate_version.txt";
        return new ConfigFile("config/decorate.json", localPath, assetPath, "config/decorate_version.txt", localVersionPath, assetVersionPath);
    }

    /**
     * Asset paths are built by appending "config/..." directly to this result, so no separator is
     * added here.
     */
    public String getEditorConfigDir(boolean isTest) {
        return DownloadConfig.getConfigDir(isTest);
    }

    @Override
    public ConfigFile getTemplateConfig(boolean isTest) {
        // The template files use the "template_new" names for both the data file and the version
        // file.
        String localPath = this.getRootPath(isTest) + "config/template_new_editor.json";
        String assetPath = this.getEditorConfigDir(isTest) + "config/template_new_editor.json";
        String localVersionPath = this.getRootPath(isTest) + "config/template_new_version_editor.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/template_new_version_editor.txt";
        return new ConfigFile("config/template_new_editor.json", localPath, assetPath, "config/template_new_version_editor.txt", localVersionPath, assetVersionPath);
    }

    /**
     * Prepended to every local path. With isTest true, "test/" is appended straight after the
     * internal root, so test files stay apart from the live copies.
     */
    public String getRootPath(boolean isTest) {
        return isTest ? FileUtil.getInternalRootPath().concat("test/") : FileUtil.getInternalRootPath();
    }

    @Override
    public ConfigFile getFontConfig(boolean isTest) {
        // Same layout as the other versioned configs, using the font data and version files.
        String localPath = this.getRootPath(isTest) + "config/font_editor.json";
        String assetPath = this.getEditorConfigDir(isTest) + "config/font_editor.json";
        String localVersionPath = this.getRootPath(isTest) + "config/font_version_editor.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/font_version_editor.txt";
        return new ConfigFile("config/font_editor.json", localPath, assetPath, "config/font_version_editor.txt", localVersionPath, assetVersionPath);
    }

    @Override
    public ConfigFile getBgConfig(boolean isTest) {
        // Same layout, using the background data and version files.
        String localPath = this.getRootPath(isTest) + "config/bg_editor.json";
        String assetPath = this.getEditorConfigDir(isTest) + "config/bg_editor.json";
        String localVersionPath = this.getRootPath(isTest) + "config/bg_version_editor.txt";
        String assetVersionPath = this.getEditorConfigDir(isTest) + "config/bg_version_editor.txt";
        return new ConfigFile("config/bg_editor.json", localPath, assetPath, "config/bg_version_editor.txt", localVersionPath, assetVersionPath);
    }
}
