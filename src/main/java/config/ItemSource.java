package config;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * The editor's fixed item lists (menu entries as FilterSet: id, icon and name) and the styled
 * title of its tool list, as editor.catalog.ItemCatalog supplies them.
 */
public interface ItemSource {
    /**
     * Each list holds FilterSet entries whose type is the item's id.
     */
    List<FilterSet> getAdjustItems();
    List<FilterSet> getCommonItems();
    List<FilterSet> getAllItems();
    List<FilterSet> getMainItems();
    List<FilterSet> getRecentItems();
    List<FilterSet> getEraseItems();
    List<FilterSet> getCropItems();
    List<FilterSet> getModeItems();
    List<FilterSet> getLayoutItems();
    List<FilterSet> getSelectionItems();
    List<FilterSet> getRotateItems();
    List<FilterSet> getBrushItems();
    List<FilterSet> getStickerItems();
    List<FilterSet> getTextItems();
    List<FilterSet> getFrameItems();
    List<FilterSet> getBlurItems();
    List<FilterSet> getFilterItems();
    List<FilterSet> getEffectItems();
    List<FilterSet> getMosaicItems();
    List<FilterSet> getPresetItems();
    List<FilterSet> getPaintItems();
    List<FilterSet> getDefaultItems();
    List<FilterSet> getStandardItems();
    List<FilterSet> getBaseItems();
    List<FilterSet> getSpecialItems();
    boolean isSupported();
    void applyTitleStyle(Context context, TextView textView);
    List<FilterSet> createDefaultItems();
}
