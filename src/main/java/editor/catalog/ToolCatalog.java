/*
 * Wraps one ToolDatabase, built from the given Context, and exposes its ImageFilter groups one at
 * a time or joined into a single list. getSetStartPosition turns a group index into an offset in
 * the joined list, by summing group sizes in getItemsByIndex order. getFilterSetPosition goes the
 * other way, scanning groups for a given filter. No group list is cached here: every getter calls
 * the database again. getToolItems and getVisibleItems build fixed LabeledSize lists, and the
 * visible list is the tool list without its first entry.
 */
package editor.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.registry.ToolDatabase;

import app.res.DrawableRes;
import app.res.ResIdsH;

import editor.item.LabeledSize;

import app.filter.base.ImageFilter;

import config.FilterConfig;
import config.FilterSet;

/**
 * Groups ImageFilter items into eleven categories backed by ToolDatabase. Two numbering schemes
 * are used: getFilters(int) is 1-based and getItemsByIndex is 0-based, and both send any unmatched
 * value to the text items.
 */
public class ToolCatalog implements FilterConfig {

    /**
     * Kept for getGlitchFilters, which passes it to the database's favorites query.
     */
    public Context context;
    public ToolDatabase database;

    public ToolCatalog(Context context) {
        this.context = context;
        // Built once per catalog, so every getter in this instance uses this same database.
        database = new ToolDatabase(context);
    }

    @Override
    public ImageFilter getDefaultFilter() {
        return database.getDefaultGroup();
    }

    @Override
    public List<ImageFilter> getFilters(int type) {
        // Types 1 to 10 each select one group; for example, type 3 gives the photo items. Type 0,
        // types above 11 and negative types fall through to the text items, the same as type 11.
        if (type == 1)
            return getBaseItems();
        if (type == 2)
            return getEffectItems();
        if (type == 3)
            return getPhotoItems();
        if (type == 4)
            return getBorderItems();
        if (type == 5)
            return getShapeItems();
        if (type == 6)
            return getMaskItems();
        if (type == 7)
            return getLayoutItems();
        if (type == 8)
            return getOverlayItems();
        if (type == 9)
            return getStickerItems();
        return (type == 10) ?
                getFilterItems() : getTextItems();
    }

    public List<LabeledSize> getToolItems() {
        List<LabeledSize> imageFilters = new ArrayList<>();
        // Twelve entries, each with a string id, a one-letter tag, a drawable and an int that is
        // passed on unchanged. Tags repeat ("P", "N", "D"), so a tag does not identify an entry.
        // The c3 and Z2 entries share the same int.
        imageFilters.add(new LabeledSize(ResIdsH.T2, "N", DrawableRes.A5, -869390813));
        imageFilters.add(new LabeledSize(ResIdsH.d3, "P", DrawableRes.y0, -872378113));
        imageFilters.add(new LabeledSize(ResIdsH.c3, "P", DrawableRes.c2, -868893241));
        imageFilters.add(new LabeledSize(ResIdsH.W2, "C", DrawableRes.Y, -855664309));
        imageFilters.add(new LabeledSize(ResIdsH.b3, "N", DrawableRes.J1, -866535904));
        imageFilters.add(new LabeledSize(ResIdsH.Z2, "F", DrawableRes.R0, -868893241));
        imageFilters.add(new LabeledSize(ResIdsH.a3, "M", DrawableRes.u1, -855929241));
        imageFilters.add(new LabeledSize(ResIdsH.U2, "A", DrawableRes.p, -861687975));
        imageFilters.add(new LabeledSize(ResIdsH.e3, "S", DrawableRes.p2, -860447423));
        imageFilters.add(new LabeledSize(ResIdsH.X2, "D", DrawableRes.r0, -866662513));
        imageFilters.add(new LabeledSize(ResIdsH.V2, "B", DrawableRes.O, -867546550));
        imageFilters.add(new LabeledSize(ResIdsH.Y2, "D", DrawableRes.G0, -858419257));
        return imageFilters;
    }

    @Override
    public List<ImageFilter> getGlitchFilters() {
        // Passes the stored context on; the result is whatever the database returns as favorites.
        return this.database.getFavoriteItems(this.context);
    }

    /**
     * The length of this list bounds the group scan in getFilterSetPosition. Adding or removing an entry
     * changes which groups can be found there.
     */
    public List<LabeledSize> getVisibleItems() {
        // Eleven entries: the same entries as getToolItems in the same order, without its first
        // (T2) entry.
        List<LabeledSize> imageFilters = new ArrayList<>();
        imageFilters.add(new LabeledSize(ResIdsH.d3, "P", DrawableRes.y0, -872378113));
        imageFilters.add(new LabeledSize(ResIdsH.c3, "P", DrawableRes.c2, -868893241));
        imageFilters.add(new LabeledSize(ResIdsH.W2, "C", DrawableRes.Y, -855664309));
        imageFilters.add(new LabeledSize(ResIdsH.b3, "N", DrawableRes.J1, -866535904));
        imageFilters.add(new LabeledSize(ResIdsH.Z2, "F", DrawableRes.R0, -868893241));
        imageFilters.add(new LabeledSize(ResIdsH.a3, "M", DrawableRes.u1, -855929241));
        imageFilters.add(new LabeledSize(ResIdsH.U2, "A", DrawableRes.p, -861687975));
        imageFilters.add(new LabeledSize(ResIdsH.e3, "S", DrawableRes.p2, -860447423));
        imageFilters.add(new LabeledSize(ResIdsH.X2, "D", DrawableRes.r0, -866662513));
        imageFilters.add(new LabeledSize(ResIdsH.V2, "B", DrawableRes.O, -867546550));
        imageFilters.add(new LabeledSize(ResIdsH.Y2, "D", DrawableRes.G0, -858419257));
        return imageFilters;
    }

    @Override
    public int getFilterSetPosition(ImageFilter imageFilter, int curGroup) {
        // Compares curGroup with the number of base items, not with a group index. When it is
        // smaller, the result is 0 without looking at imageFilter; for example, with base size 3,
        // a curGroup of 2 returns 0.
        if (curGroup < getBaseItems().size())
            return 0;
        // Scans indexes 1 to 10, because the visible list has 11 entries and the loop starts at 1.
        // The first group whose contains() matches is returned. Index 0 is never scanned, so a
        // filter found only in the base group, or in no group, ends at the final return 0. The
        // loop condition rebuilds the visible list on each pass.
        for (int selectedIndex = 1; selectedIndex < getVisibleItems().size(); selectedIndex++) {
            if (getItemsByIndex(selectedIndex).contains(imageFilter))
                return selectedIndex;
        }
        return 0;
    }

    public int getItemGroup(int selectedIndex) {
        // Passes the index on unchanged; the group mapping is decided by the database, not by
        // getItemsByIndex.
        return database.getItemGroup(selectedIndex);
    }

    /**
     * Sums the sizes of the groups before curGroup, giving the flat offset of that group's first
     * item. Example: with base size 3 and effect size 5, getSetStartPosition(2) is 8. A curGroup of 0
     * or less returns 0.
     */
    @Override
    public int getSetStartPosition(int curGroup) {
        int count = 0;
        // Each pass queries the database for one group. Any index of 10 or more resolves to the
        // text items, so a curGroup of 12 adds the text group's size twice, for indexes 10 and 11.
        for (int index = 0; index < curGroup; index++) {
            count += getItemsByIndex(index).size();
        }
        return count;
    }

    /**
     * The append order has to match the order in getItemsByIndex, so that the offsets from
     * getSetStartPosition land on the right items in this combined list.
     */
    @Override
    public List<ImageFilter> getFilters() {
        List<ImageFilter> allItems = new ArrayList<>();
        allItems.addAll(getBaseItems());
        allItems.addAll(getEffectItems());
        allItems.addAll(getPhotoItems());
        allItems.addAll(getBorderItems());
        allItems.addAll(getShapeItems());
        allItems.addAll(getMaskItems());
        allItems.addAll(getLayoutItems());
        allItems.addAll(getOverlayItems());
        allItems.addAll(getStickerItems());
        allItems.addAll(getFilterItems());
        // The text group is appended last, matching index 10 and the fallback in getItemsByIndex.
        allItems.addAll(getTextItems());
        return allItems;
    }

    public List<ImageFilter> getBaseItems() {
        // Each group getter returns the database's list as given, with no wrapping here.
        return database.getBaseItems();
    }

    public List<ImageFilter> getEffectItems() {
        return database.getEffectItems();
    }

    public List<ImageFilter> getPhotoItems() {
        return database.getPhotoItems();
    }

    public List<ImageFilter> getBorderItems() {
        return database.getBorderItems();
    }

    public List<ImageFilter> getShapeItems() {
        return database.getShapeItems();
    }

    public List<ImageFilter> getMaskItems() {
        return database.getMaskItems();
    }

    public List<ImageFilter> getLayoutItems() {
        return database.getLayoutItems();
    }

    public List<ImageFilter> getOverlayItems() {
        return database.getOverlayItems();
    }

    public List<ImageFilter> getStickerItems() {
        return database.getStickerItems();
    }

    public List<ImageFilter> getFilterItems() {
        return database.getFilterItems();
    }

    public List<ImageFilter> getTextItems() {
        return database.getTextItems();
    }

    /**
     * 0-based counterpart of getFilters(int): index n here returns the same group as type n+1
     * there. Any index other than 0 to 9 returns the text items.
     */
    public List<ImageFilter> getItemsByIndex(int selectedIndex) {
        if (selectedIndex == 0)
            return getBaseItems();
        if (selectedIndex == 1)
            return getEffectItems();
        if (selectedIndex == 2)
            return getPhotoItems();
        if (selectedIndex == 3)
            return getBorderItems();
        if (selectedIndex == 4)
            return getShapeItems();
        if (selectedIndex == 5)
            return getMaskItems();
        if (selectedIndex == 6)
            return getLayoutItems();
        if (selectedIndex == 7)
            return getOverlayItems();
        if (selectedIndex == 8)
            return getStickerItems();
        // Index 10, and any index outside 0 to 9 including negatives, gives the text items.
        return (selectedIndex == 9) ?
                getFilterItems() : getTextItems();
    }

    /** The menus' tabs and filter groups, and a filter's name, as the database has them. */
    @Override
    public List<FilterSet> getFilterSets() {
        return database.getFilterSets();
    }

    @Override
    public List<FilterSet> getFilterGroups() {
        return database.getFilterGroups();
    }

    @Override
    public String getFilterName(int thumb) {
        // The thumb value goes to the database unchanged; this class does no lookup of its own.
        return database.getFilterName(thumb);
    }
}
