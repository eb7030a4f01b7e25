package config;

import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoCutoutDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.InitCallback;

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
    /**
     * Null until set; getEditorConfig then fills in the editor's own provider.
     */
    public EditorConfigSource editorConfig;
    /**
     * No default: getPhotoSelectCallback returns null until this is set.
     */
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
        // The default is made on the first call and kept, so later calls return the same object. A
        // later setEditorConfig replaces it.
        if (editorConfig == null) {
            editorConfig = new EditorConfigProvider();
        }
        return editorConfig;
    }

    /**
     * The shop's tabs in order; each tab's type is one of ShopActivity's PAGER_* pages.
     */
    public List<FilterSet> getShopTabs() {
        // A new list on each call, so a caller may change it without affecting other callers.
        List<FilterSet> tabs = new ArrayList<>();
        // Tab types run 0 to 5 in list order, so each tab's type equals its index. The second
        // argument is 0 here, where the other lists pass a drawable.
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

    /**
     * Returns the list itself, not a copy, so a caller's additions land in presetPhotos.
     */
    public List<Photo> getPresetPhotos() {
        return presetPhotos;
    }

    /** The app's own save listener, which the editors' PhotoSaveListener hands the saved paths to. */
    public IPhotoSaveListener saveListener;

    public ShopDownloadGate setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    /**
     * Null until setSaveListener is called.
     */
    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }

    /**
     * The stitch screen's bottom bar; each item's type is the action StitchActivity runs for it
     * (2 add, 0 direction, 1 border, 100..102 the filter menu on its filter, adjust or glitch tab).
     */
    public List<FilterSet> getNavigationConfig() {
        // List order is display order. Screens act on the type, not the index, so items can be
        // reordered without changing what they do.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(2, R.drawable.stitch_nav_add, R.string.stitch_add));
        items.add(new FilterSet(0, R.drawable.stitch_nav_direction, R.string.stitch_direction));
        items.add(new FilterSet(1, R.drawable.stitch_nav_border, R.string.stitch_border));
        // Types 100 to 102 open the shared filter menu, so the screen's own action types must stay
        // clear of them.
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
        // Replace comes first in the menu although its type is 5; order and type are independent.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(5, R.drawable.stitch_nav_replace, R.string.stitch_replace));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(0, R.drawable.stitch_nav_edit, R.string.stitch_edit));
        items.add(new FilterSet(1, R.drawable.stitch_nav_rotate, R.string.stitch_rotate));
        items.add(new FilterSet(2, R.drawable.stitch_nav_crop, R.string.stitch_crop));
        // Flip types differ by screen: here 3 is vertical and 4 horizontal, but the collage and
        // freestyle menus use 3 or 4 the other way round.
        items.add(new FilterSet(3, R.drawable.stitch_nav_flip_vertical, R.string.stitch_flip_vertical));
        items.add(new FilterSet(4, R.drawable.stitch_nav_flip_horizontal, R.string.stitch_flip_horizontal));
        items.add(new FilterSet(6, R.drawable.stitch_nav_delete, R.string.stitch_delete));
        return items;
    }

    /**
     * The collage screen's bottom bar; each item's type is the action CollageActivity runs for it
     * (1 layout, 0 ratio, 3 border, 4 background, 9 add, 100 the filter tabs, 5 sticker, 7 text,
     * 6 draw, 8 frame).
     */
    public List<FilterSet> getNavigationItems() {
        // Types skip 2 and are not in order; each one is only a key for CollageActivity's action.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(1, R.drawable.collage_nav_layout, R.string.collage_layout));
        items.add(new FilterSet(0, R.drawable.collage_nav_ratio, R.string.collage_ratio));
        // Border reuses the stitch screen's icon and label.
        items.add(new FilterSet(3, R.drawable.stitch_nav_border, R.string.stitch_border));
        items.add(new FilterSet(4, R.drawable.collage_nav_background, R.string.collage_background));
        items.add(new FilterSet(9, R.drawable.stitch_nav_add, R.string.stitch_add));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(5, R.drawable.collage_nav_sticker, R.string.collage_sticker));
        items.add(new FilterSet(7, R.drawable.collage_nav_text, R.string.collage_text));
        items.add(new FilterSet(6, R.drawable.collage_nav_draw, R.string.collage_draw));
        items.add(new FilterSet(8, R.drawable.collage_nav_frame, R.string.collage_frame));
        return items;
    }

    /**
     * The collage screen's menu for the selected piece; each item's type is the action
     * CollageSingleEditMenu runs for it (0 swap, 10 replace, 1 rotate, 9 crop, 3 and 4 flips,
     * 100 the filter tabs, 11 delete).
     */
    public List<FilterSet> getSingleNavigationItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, R.drawable.collage_nav_swap, R.string.collage_swap));
        items.add(new FilterSet(10, R.drawable.stitch_nav_replace, R.string.stitch_replace));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(1, R.drawable.stitch_nav_rotate, R.string.stitch_rotate));
        items.add(new FilterSet(9, R.drawable.stitch_nav_crop, R.string.stitch_crop));
        // Here 3 is the horizontal flip and 4 the vertical one, the reverse of the stitch menu.
        items.add(new FilterSet(3, R.drawable.stitch_nav_flip_horizontal, R.string.stitch_flip_horizontal));
        items.add(new FilterSet(4, R.drawable.stitch_nav_flip_vertical, R.string.stitch_flip_vertical));
        items.add(new FilterSet(11, R.drawable.stitch_nav_delete, R.string.stitch_delete));
        return items;
    }

    /**
     * The collage background menu's tabs: 0 blur, 1 colours, 2 pictures.
     */
    public List<FilterSet> getCollageBgTypes() {
        // The types equal the tab indexes 0 to 2.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, R.string.collage_bg_blur));
        items.add(new FilterSet(1, 0, R.string.collage_bg_color));
        items.add(new FilterSet(2, 0, R.string.collage_bg_image));
        return items;
    }

    /**
     * The background lists' colour kinds: 0 solid colours, 1 gradients, 2 mattes.
     */
    public List<FilterSet> getFilterSets() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, R.drawable.collage_bg_kind_color, R.string.collage_bg_color));
        items.add(new FilterSet(1, R.drawable.collage_bg_kind_gradient, R.string.collage_bg_gradient));
        items.add(new FilterSet(2, R.drawable.collage_bg_kind_matte, R.string.collage_bg_matte));
        return items;
    }

    public boolean isPro() {
        // Asked on every call, so a purchase shows without rebuilding this object.
        return app.util.ProManager.getInstance().isPro();
    }

    /** The shop is part of this app, so the editors' shop buttons show. */
    public boolean isShopEnabled() {
        // Always true; no setting here turns the shop off.
        return true;
    }

    /**
     * The photo editor's bottom bar; each item's type is the tool PhotoEditorActivity opens for it
     * (0 crop, 1 fit, 2 mirror, 3 draw, 4 text, 5 sticker, 6 decorate, 7 frame, 8 blur, 9 mosaic,
     * 10 HDR, 11 overlay, 12 cutout, 13 poster, 14 the app's background eraser, 100..102 the
     * filter, adjust and glitch tabs).
     */
    public List<FilterSet> getEditorNavigationItems() {
        // Types 100 to 102 are the filter, adjust and glitch tabs, and must not clash with the
        // tool types 0 to 14.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, R.drawable.editor_tool_crop, R.string.editor_crop));
        items.add(new FilterSet(100, R.drawable.editor_tool_filter, R.string.title_filter));
        items.add(new FilterSet(101, R.drawable.editor_tool_adjust, R.string.title_adjust));
        items.add(new FilterSet(4, R.drawable.editor_tool_text, R.string.editor_text));
        items.add(new FilterSet(5, R.drawable.editor_tool_sticker, R.string.editor_sticker));
        items.add(new FilterSet(3, R.drawable.editor_tool_draw, R.string.editor_draw));
        items.add(new FilterSet(2, R.drawable.editor_tool_mirror, R.string.editor_mirror));
        items.add(new FilterSet(1, R.drawable.editor_tool_fit, R.string.editor_fit));
        items.add(new FilterSet(7, R.drawable.editor_tool_frame, R.string.editor_frame));
        items.add(new FilterSet(6, R.drawable.editor_tool_decorate, R.string.editor_decorate));
        items.add(new FilterSet(8, R.drawable.editor_tool_blur, R.string.editor_blur));
        items.add(new FilterSet(9, R.drawable.editor_tool_mosaic, R.string.editor_mosaic));
        items.add(new FilterSet(10, R.drawable.editor_tool_hdr, R.string.editor_hdr));
        items.add(new FilterSet(102, R.drawable.editor_tool_glitch, R.string.title_glitch));
        items.add(new FilterSet(11, R.drawable.editor_tool_overlay, R.string.editor_overlay));
        items.add(new FilterSet(12, R.drawable.editor_tool_cutout, R.string.editor_cutout));
        // Eraser (14) is listed before poster (13): the position follows this list, not the type.
        items.add(new FilterSet(14, R.drawable.editor_tool_eraser, R.string.editor_eraser));
        items.add(new FilterSet(13, R.drawable.editor_tool_poster, R.string.editor_poster));
        return items;
    }

    /**
     * The mirror tool's tabs: type 0 the 2D mirrors, type 1 the 3D ones.
     */
    public List<FilterSet> getMirrorItems() {
        // The types equal the tab indexes.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, R.string.mirror_2d));
        items.add(new FilterSet(1, 0, R.string.mirror_3d));
        return items;
    }

    /** The app's background eraser, which the photo editor hands its picture to. */
    public IGoCutoutDelegate goCutoutDelegate;

    public ShopDownloadGate setGoCutoutDelegate(IGoCutoutDelegate goCutoutDelegate) {
        this.goCutoutDelegate = goCutoutDelegate;
        return this;
    }

    /**
     * Null until setGoCutoutDelegate is called.
     */
    public IGoCutoutDelegate getGoCutoutDelegate() {
        return goCutoutDelegate;
    }

    /**
     * The freestyle screen's menu for the selected photo; each item's type is the action
     * FreestyleSingleEditMenu runs for it (0 position in its shape, 1 border, 2 rotate, 3 crop,
     * 4 and 5 flips, 6 reset, 7 replace, 100 the filter tabs).
     */
    public List<FilterSet> getNavigationStyle() {
        List<FilterSet> items = new ArrayList<>();
        // Replace is listed first but has type 7.
        items.add(new FilterSet(7, R.drawable.stitch_nav_replace, R.string.stitch_replace));
        items.add(new FilterSet(0, R.drawable.freestyle_nav_position, R.string.freestyle_nav_position));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(1, R.drawable.stitch_nav_border, R.string.stitch_border));
        items.add(new FilterSet(2, R.drawable.stitch_nav_rotate, R.string.stitch_rotate));
        items.add(new FilterSet(3, R.drawable.stitch_nav_crop, R.string.stitch_crop));
        items.add(new FilterSet(4, R.drawable.stitch_nav_flip_horizontal, R.string.stitch_flip_horizontal));
        items.add(new FilterSet(5, R.drawable.stitch_nav_flip_vertical, R.string.stitch_flip_vertical));
        items.add(new FilterSet(6, R.drawable.freestyle_nav_reset, R.string.freestyle_nav_reset));
        return items;
    }

    /**
     * The template editor's bottom bar; each item's type is the action TemplateActivity runs for
     * it (0 the template list, 1 add photos, 100 the filter tabs, 7 text, 5 sticker, 6 draw).
     */
    public List<FilterSet> getTemplateNavigationItems() {
        List<FilterSet> items = new ArrayList<>();
        // The template list reuses the photo editor's poster icon.
        items.add(new FilterSet(0, R.drawable.editor_tool_poster, R.string.template_templates));
        items.add(new FilterSet(1, R.drawable.stitch_nav_add, R.string.stitch_add));
        items.add(new FilterSet(100, R.drawable.editor_tool_filter, R.string.title_filter));
        items.add(new FilterSet(7, R.drawable.editor_tool_text, R.string.editor_text));
        items.add(new FilterSet(5, R.drawable.editor_tool_sticker, R.string.editor_sticker));
        items.add(new FilterSet(6, R.drawable.editor_tool_draw, R.string.editor_draw));
        return items;
    }

    /**
     * The template editor's menu for the chosen slot; each item's type is the action
     * TemplateSingleEditMenu runs for it (0 turn and zoom, 1 and 2 flips, 3 to 6 shifts left, right,
     * up and down, 7 crop, 8 edit in the photo editor, 9 replace, 100 the filter tabs).
     */
    public List<FilterSet> getTemplateSingleEditItems() {
        // Here 1 is the vertical flip and 2 the horizontal one; 3 to 6 are the shifts.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(9, R.drawable.stitch_nav_replace, R.string.stitch_replace));
        items.add(new FilterSet(100, R.drawable.stitch_nav_filter, R.string.title_filter));
        items.add(new FilterSet(8, R.drawable.stitch_nav_edit, R.string.stitch_edit));
        items.add(new FilterSet(0, R.drawable.stitch_nav_rotate, R.string.stitch_rotate));
        items.add(new FilterSet(7, R.drawable.stitch_nav_crop, R.string.stitch_crop));
        items.add(new FilterSet(1, R.drawable.stitch_nav_flip_vertical, R.string.stitch_flip_vertical));
        items.add(new FilterSet(2, R.drawable.stitch_nav_flip_horizontal, R.string.stitch_flip_horizontal));
        items.add(new FilterSet(3, R.drawable.template_nav_left, R.string.template_left));
        items.add(new FilterSet(4, R.drawable.template_nav_right, R.string.template_right));
        items.add(new FilterSet(5, R.drawable.template_nav_up, R.string.template_up));
        items.add(new FilterSet(6, R.drawable.template_nav_down, R.string.template_down));
        return items;
    }

    /** The request code that the app registered its update check under (DownloadManager.register). */
    public int requestCode;

    /**
     * There is no getter; readers use the public field, which is 0 until set.
     */
    public ShopDownloadGate setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Told once EditorManager.init has set the editor up. */
    public InitCallback initCallback;

    /**
     * Null until set; there is no getter, only the public field.
     */
    public ShopDownloadGate setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }
}
