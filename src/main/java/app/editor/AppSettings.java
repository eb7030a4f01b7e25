/*
 * Persists the editor's user preferences through the inherited PrefsHelper accessors, backed by a
 * DefaultPrefsProvider, and exposes them through one shared INSTANCE. Each setting pairs a key
 * field with a getter that supplies a default when nothing is stored and a setter that writes the
 * value back. The resource request-time setters stamp the current wall-clock time. The export
 * getters combine a stored size option with the pro status that ProManager reports on every call.
 * StoragePaths.initRootPath writes the external-storage legacy flag, and getStoragePath builds on
 * StoragePaths.externalStorageRoot.
 */
package app.editor;

import android.text.TextUtils;

import app.prefs.DefaultPrefsProvider;
import app.prefs.PrefsHelper;
import app.util.ProManager;

public class AppSettings extends PrefsHelper {
    /**
     * Shared instance used by StoragePaths and other callers. The constructor stays public, so
     * other instances can also be created, each with a new DefaultPrefsProvider.
     */
    public static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are per-instance final strings. Changing a value orphans whatever was stored under the
     * old key, and the matching getter then falls back to its default.
     */
    public final String storagePathKey = "storage_path";

    public final String exportSizeKey = "export_size";
    public final String outputFormatKey = "output_format";
    public final String stickerRequestTimeKey = "sticker_last_request_time";
    public final String backgroundRequestTimeKey = "background_last_request_time";
    public final String decorateRequestTimeKey = "decorate_last_request_time";
    public final String templateRequestTimeKey = "template_last_request_time";
    public final String frameRequestTimeKey = "frame_last_request_time";
    public final String fontRequestTimeKey = "font_last_request_time";
    public final String recentlyStickerJsonKey = "recently_sticker_json";
    public final String lastOpenPagerKey = "last_open_pager";
    public final String lastOpenAlbumKey = "last_open_album";
    public final String useEnglishLanguageKey = "is_use_english_language";
    public final String showSaveStickerTipsKey = "is_show_save_sticker_tips";
    public final String showLongPressPhotoTipsKey = "is_show_long_press_photo_tips";
    public final String externalStorageLegacyKey = "is_external_storage_legacy";
    public final String collagePaddingKey = "collage_padding";
    public final String collageSpaceKey = "collage_space";
    public final String collageRadiusKey = "collage_radius";
    public final String showGridGuideLinesKey = "is_show_grid_guide_lines";

    public AppSettings() {
        super(new DefaultPrefsProvider());
    }

    public String getRecentlyStickerJson() {
        return getString(recentlyStickerJsonKey, "0");
    }

    public void setRecentlyStickerJson(String recentlyStickerJson) {
        putString(recentlyStickerJsonKey, recentlyStickerJson);
    }

    /**
     * Returns 0 when no request time has been stored yet, so a caller comparing it with the
     * current time sees the largest possible age.
     */
    public long getStickerLastRequestTime() {
        return getLong(stickerRequestTimeKey, 0);
    }

    /**
     * Takes no argument: the stored value is always System.currentTimeMillis() at the moment of
     * the call.
     */
    public void setStickerLastRequestTime() {
        putLong(stickerRequestTimeKey, System.currentTimeMillis());
    }

    public long getBackgroundLastRequestTime() {
        return getLong(backgroundRequestTimeKey, 0);
    }

    public void setBackgroundLastRequestTime() {
        putLong(backgroundRequestTimeKey, System.currentTimeMillis());
    }

    public long getDecorateLastRequestTime() {
        return getLong(decorateRequestTimeKey, 0);
    }

    public void setDecorateLastRequestTime() {
        putLong(decorateRequestTimeKey, System.currentTimeMillis());
    }

    public long getTemplateLastRequestTime() {
        return getLong(templateRequestTimeKey, 0);
    }

    public void setTemplateLastRequestTime() {
        putLong(templateRequestTimeKey, System.currentTimeMillis());
    }

    public long getFrameLastRequestTime() {
        return getLong(frameRequestTimeKey, 0);
    }

    public void setFrameLastRequestTime() {
        putLong(frameRequestTimeKey, System.currentTimeMillis());
    }

    public long getFontLastRequestTime() {
        return getLong(fontRequestTimeKey, 0);
    }

    public void setFontLastRequestTime() {
        putLong(fontRequestTimeKey, System.currentTimeMillis());
    }

    public boolean isUseEnglishLanguage() {
        return getBoolean(useEnglishLanguageKey, false);
    }

    public void setUseEnglishLanguage(boolean useEnglishLanguage) {
        putBoolean(useEnglishLanguageKey, useEnglishLanguage);
    }

    public boolean isShowSaveStickerTips() {
        return getBoolean(showSaveStickerTipsKey, true);
    }

    public void setShowSaveStickerTips(boolean showSaveStickerTips) {
        putBoolean(showSaveStickerTipsKey, showSaveStickerTips);
    }

    public boolean isShowLongPressPhotoTips() {
        return getBoolean(showLongPressPhotoTipsKey, true);
    }

    public void setShowLongPressPhotoTips(boolean showLongPressPhotoTips) {
        putBoolean(showLongPressPhotoTipsKey, showLongPressPhotoTips);
    }

    /**
     * Defaults to true until StoragePaths.initRootPath clears it. Once it is false, initRootPath
     * keeps choosing the internal root on later starts.
     */
    public boolean isExternalStorageLegacy() {
        return getBoolean(externalStorageLegacyKey, true);
    }

    public void setExternalStorageLegacy(boolean isLegacy) {
        putBoolean(externalStorageLegacyKey, isLegacy);
    }

    /**
     * Collage padding, spacing and radius each default to 30 when unset.
     */
    public int getCollagePadding() {
        return getInt(collagePaddingKey, 30);
    }

    public void setCollagePadding(int padding) {
        putInt(collagePaddingKey, padding);
    }

    public int getCollageSpace() {
        return getInt(collageSpaceKey, 30);
    }

    public void setCollageSpace(int space) {
        putInt(collageSpaceKey, space);
    }

    public int getCollageRadius() {
        return getInt(collageRadiusKey, 30);
    }

    public void setCollageRadius(int radius) {
        putInt(collageRadiusKey, radius);
    }

    public boolean isShowGridGuideLines() {
        return getBoolean(showGridGuideLinesKey, true);
    }

    public void setShowGridGuideLines(boolean showGridGuideLines) {
        putBoolean(showGridGuideLinesKey, showGridGuideLines);
    }

    /**
     * An empty stored path is treated like a missing one, so both yield externalStorageRoot +
     * "/Pictures".
     */
    public String getStoragePath() {
        String rootPath = StoragePaths.externalStorageRoot;
        String path_needed = getString(storagePathKey, rootPath.concat("/Pictures"));
        if (TextUtils.isEmpty(path_needed)) {
            return rootPath.concat("/Pictures");
        }
        return path_needed;
    }

    public void setStoragePath(String storagePath) {
        putString(storagePathKey, storagePath);
    }

    /**
     * Maps the stored option to a pixel size, and the default option depends on pro status. A pro
     * user with nothing stored gets option 2, which falls to the default branch and gives 1920. A
     * non-pro user gets option 1, which gives 640. Any option other than 0 or 1, such as 2 or -1,
     * takes the default branch.
     */
    public int getExportSize() {
        boolean b = ProManager.getInstance().isPro();
        int value = getInt(exportSizeKey, b ? 2 : 1);
        switch (value) {
            case 0:
                return b ? 960 : 480;
            case 1:
                return b ? 1080 : 640;
            default:
                return b ? 1920 : 1080;
        }
    }

    /**
     * Returns the raw option with the same pro-dependent default as getExportSize, so the two
     * agree on which option is current.
     */
    public int getExportSizeOption() {
        boolean b = ProManager.getInstance().isPro();
        return getInt(exportSizeKey, b ? 2 : 1);
    }

    /**
     * Not stored: depends only on pro status, giving 1080 for pro and 720 otherwise.
     */
    public int getPreviewSize() {
        boolean b = ProManager.getInstance().isPro();
        return b ? 1080 : 720;
    }

    /**
     * Stores the option index, not a pixel size; getExportSize and getMaxExportSize translate it.
     */
    public void setExportSize(int size) {
        putInt(exportSizeKey, size);
    }

    /**
     * Same option lookup as getExportSize but with a larger bound per option. With nothing stored,
     * pro gives option 2 and 4096, and non-pro gives option 1 and 1080.
     */
    public int getMaxExportSize() {
        boolean b = ProManager.getInstance().isPro();
        int value = getInt(exportSizeKey, b ? 2 : 1);
        switch (value) {
            case 0:
                return b ? 1920 : 960;
            case 1:
                return b ? 2160 : 1080;
            default:
                return b ? 4096 : 1920;
        }
    }

    /**
     * Defaults to 0 when unset; callers decide what each integer means.
     */
    public int getOutputFormat() {
        return getInt(outputFormatKey, 0);
    }

    public void setOutputFormat(int outputFormat) {
        putInt(outputFormatKey, outputFormat);
    }

    /**
     * Returns an empty string when no album has been remembered.
     */
    public String getLastOpenAlbum() {
        return getString(lastOpenAlbumKey, "");
    }

    public void setLastOpenAlbum(String albumId) {
        putString(lastOpenAlbumKey, albumId);
    }
}
