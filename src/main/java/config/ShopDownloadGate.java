package config;

import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

import editor.catalog.EditorConfigProvider;
import res.ResourceStrings;

/**
 * The settings that the app hands to EditorManager.init: the editor's config files, what is done
 * with photos picked from the shop, and the shop's tabs. Setters return this for chaining.
 */
public class ShopDownloadGate {
    public EditorConfigSource editorConfig;
    public Parcelable photoSelectCallback;

    public ShopDownloadGate setPhotoSelectCallback(Parcelable photoSelectCallback) {
        this.photoSelectCallback = photoSelectCallback;
        return this;
    }

    public Parcelable getPhotoSelectCallback() {
        return photoSelectCallback;
    }

    public ShopDownloadGate setEditorConfig(EditorConfigSource editorConfig) {
        this.editorConfig = editorConfig;
        return this;
    }

    /**
     * The app's config files, or the editor's own when the app set none.
     */
    public EditorConfigSource getEditorConfig() {
        if (editorConfig == null) {
            editorConfig = new EditorConfigProvider();
        }
        return editorConfig;
    }

    /**
     * The shop's tabs in order; each tab's type is one of ShopActivity's PAGER_* pages.
     */
    public List<FilterSet> getShopTabs() {
        List<FilterSet> tabs = new ArrayList<>();
        tabs.add(new FilterSet(0, 0, ResourceStrings.shop_layout));
        tabs.add(new FilterSet(1, 0, ResourceStrings.shop_sticker));
        tabs.add(new FilterSet(2, 0, ResourceStrings.shop_decorate));
        tabs.add(new FilterSet(3, 0, ResourceStrings.shop_text));
        tabs.add(new FilterSet(4, 0, ResourceStrings.shop_background));
        tabs.add(new FilterSet(5, 0, ResourceStrings.shop_frame));
        return tabs;
    }

    /** Sample photos from the app's assets that the photo grid can list before the device's. */
    public List<Photo> presetPhotos = new ArrayList<>();

    public List<Photo> getPresetPhotos() {
        return presetPhotos;
    }

    /** The app's own save listener, which the editors' PhotoSaveListener hands the saved paths to. */
    public IPhotoSaveListener saveListener;

    public ShopDownloadGate setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }
}
