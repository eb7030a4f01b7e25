package config;

import java.util.List;

/**
 * The editor's config files: fixed ones read from the assets, and versioned ones (frames,
 * stickers, decorations, templates, fonts, backgrounds) that the online config keeps up to date;
 * isTest picks the test copies.
 */
public interface EditorConfigSource {
    /**
     * The fixed configs take no isTest flag; only the versioned ones below have a test copy.
     */
    ConfigFile getDrawConfig();

    ConfigFile getFitBorderConfig();

    ConfigFile getFreestyleConfig();

    ConfigFile getCollageConfig();

    ConfigFile getMirrorConfig();

    ConfigFile getCutoutConfig();

    ConfigFile getMosaicConfig();

    ConfigFile getColorsConfig();

    ConfigFile getLocalStickerConfig();

    /**
     * With isTest true, the test copy's paths are returned.
     */
    ConfigFile getFrameConfig(boolean isTest);

    ConfigFile getStickerConfig(boolean isTest);

    List<?> getNoItems();

    ConfigFile getDecorateConfig(boolean isTest);

    ConfigFile getTemplateConfig(boolean isTest);

    ConfigFile getFontConfig(boolean isTest);

    ConfigFile getBgConfig(boolean isTest);
}
