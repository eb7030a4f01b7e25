package config;

import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

import editor.catalog.EditorConfigProvider;
import com.prisario.backgrounderaser.R;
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

    /**
     * The stitch screen's bottom bar; each item's type is the action StitchActivity runs for it
     * (2 add, 0 direction, 1 border, 100..102 the filter menu on its filter, adjust or glitch tab).
     */
    public List<FilterSet> getNavigationConfig() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(2, R.drawable.stitch_nav_add, R.string.stitch_add));
        items.add(new FilterSet(0, R.drawable.stitch_nav_direction, R.string.stitch_direction));
        items.add(new FilterSet(1, R.drawable.stitch_nav_border, R.string.stitch_border));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(101, R.drawable.stitch_nav_adjust, R.string.title_adjust));
        items.add(new FilterSet(102, R.drawable.stitch_nav_glitch, R.string.title_glitch));
        return items;
    }

    /**
     * The stitch screen's menu for the selected photo; each item's type is the action
     * StitchSingleEditMenu runs for it (0 edit, 1 rotate, 2 crop, 3 and 4 flips, 5 replace,
     * 6 delete, 100 the filter tabs).
     */
    public List<FilterSet> getSingleEditItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(5, R.drawable.stitch_nav_replace, R.string.stitch_replace));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(0, R.drawable.stitch_nav_edit, R.string.stitch_edit));
        items.add(new FilterSet(1, R.drawable.stitch_nav_rotate, R.string.stitch_rotate));
        items.add(new FilterSet(2, R.drawable.stitch_nav_crop, R.string.stitch_crop));
        items.add(new FilterSet(3, R.drawable.stitch_nav_flip_vertical, R.string.stitch_flip_vertical));
        items.add(new FilterSet(4, R.drawable.stitch_nav_flip_horizontal, R.string.stitch_flip_horizontal));
        items.add(new FilterSet(6, R.drawable.stitch_nav_delete, R.string.stitch_delete));
        return items;
    }
}
