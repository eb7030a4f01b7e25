package app.registry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.filter.base.ImageFilter;
import app.res.FilterRes;

import config.FilterConfig;
import config.FilterSet;

/**
 * The filters that the editors' filter menus offer (EditorManager.getFilterConfig()), from the registry's groups: the menu tabs
 * (filter, adjust, glitch), the filter groups with their filters, the glitch filters (group 4)
 * and the plain filter that stands for "no filter".
 */
public class ToolDatabase extends ComponentRegistry implements FilterConfig {

    /** Registry groups shown as filter groups, in menu order; group 4 is the glitch page. */
    public static final int[] GROUPS = {0, 1, 2, 3, 5, 6, 7, 8, 9};
    /** Frame colour of each filter group's entries. */
    public static final int[] GROUP_COLORS = {0xFF9C6C45, 0xFF8968AA, 0xFF447C9A, 0xFF4C8254, 0xFF827639,
            0xFF767676, 0xFFB05A5A, 0xFF9C677E, 0xFF39827A};

    /** Short marks that number the unnamed filters of each group (T3 is group Tone's third). */
    public static final String[] GROUP_MARKS = {"C", "B", "T", "O", "LA", "LB", "K", "S", "H"};

    public final List<FilterSet> filterSets = new ArrayList<>();
    public final List<FilterSet> filterGroups = new ArrayList<>();
    /**
     * Every group's entries, concatenated in GROUPS order; getSetStartPosition and
     * getFilterSetPosition count positions in this list.
     */
    public final List<ImageFilter> allFilters = new ArrayList<>();

    public ToolDatabase(Context context) {
        super(context);
        // Tab types 0, 1 and 2 in menu order: filter, adjust, glitch.
        filterSets.add(new FilterSet(0, 0, FilterRes.filter_tab_filter));
        filterSets.add(new FilterSet(1, 0, FilterRes.filter_tab_adjust));
        filterSets.add(new FilterSet(2, 0, FilterRes.filter_tab_glitch));
        // GROUPS, GROUP_COLORS, FilterRes.groupNames and GROUP_MARKS are read by the same index,
        // so they must keep the same length and order.
        for (int i = 0; i < GROUPS.length; i++) {
            List filters = getGroupItems(GROUPS[i]);
            // The group's first filter supplies its thumbnail, so every group must be non-empty.
            int thumb = ((ImageFilter) filters.get(0)).getThumb();
            filterGroups.add(new FilterSet(GROUPS[i], thumb, FilterRes.groupNames[i], GROUP_COLORS[i], filters));
            allFilters.addAll(filters);
        }
    }

    public List getGroupItems(int group) {
        switch (group) {
            case 0: return getGroup0Items();
            case 1: return getGroup1Items();
            case 2: return getGroup2Items();
            case 3: return getGroup3Items();
            case 4: return getGroup4Items();
            case 5: return getGroup5Items();
            case 6: return getGroup6Items();
            case 7: return getGroup7Items();
            case 8: return getGroup8Items();
            // Any group number not listed, 9 included, falls to group 9.
            default: return getGroup9Items();
        }
    }

    /** The tabs of a filter menu: type 0 the filter page, 1 the adjust page, 2 the glitch page. */
    public List<FilterSet> getFilterSets() {
        return filterSets;
    }

    public List<FilterSet> getFilterGroups() {
        return filterGroups;
    }

    /** The filters of the set at this position of a filter menu's set list, after its "none" entry. */
    public List getFilters(int setPosition) {
        // Position 0 is the "none" entry, so group i sits at position i + 1; setPosition must be
        // at least 1.
        return filterGroups.get(setPosition - 1).getFilters();
    }

    /** Every group's filters in one list, group after group. */
    public List<ImageFilter> getFilters() {
        return allFilters;
    }

    /** Position in getFilters() of the first filter of a group. */
    public int getSetStartPosition(int setPosition) {
        // Sum of the earlier groups' sizes: with groups of 10 and 12 entries, group 2 starts at
        // 22.
        int start = 0;
        for (int i = 0; i < setPosition; i++) {
            start += filterGroups.get(i).getFilters().size();
        }
        return start;
    }

    /** The group that holds the filter at this position of getFilters(). */
    public int getFilterSetPosition(ImageFilter filter, int position) {
        // Searches from the last group down for the first group starting at or before the
        // position; anything before group 1's start belongs to group 0.
        for (int i = filterGroups.size() - 1; i > 0; i--) {
            if (position >= getSetStartPosition(i)) {
                return i;
            }
        }
        return 0;
    }

    public List getGlitchFilters() {
        return getGroup4Items();
    }

    /** The plain filter that leaves the picture as it is. */
    public ImageFilter getDefaultFilter() {
        return getLazyHolder();
    }

    /**
     * The name shown under a filter's thumbnail: the filter's own name, else its group's short
     * mark and its number in the group.
     */
    public String getFilterName(int thumb) {
        for (int i = 0; i < filterGroups.size(); i++) {
            List filters = filterGroups.get(i).getFilters();
            for (int j = 0; j < filters.size(); j++) {
                ImageFilter filter = (ImageFilter) filters.get(j);
                if (filter.getThumb() == thumb) {
                    String name = filter.getFilterName();
                    // An unnamed filter gets its group's mark and 1-based index: the third of the
                    // group marked T becomes T3.
                    return name != null ? name : GROUP_MARKS[i] + (j + 1);
                }
            }
        }
        // Glitch filters are searched after the groups and give their own name, which may be null.
        for (Object glitch : getGlitchFilters()) {
            if (((ImageFilter) glitch).getThumb() == thumb) {
                return ((ImageFilter) glitch).getFilterName();
            }
        }
        // A thumbnail that matches no filter gets an empty name.
        return "";
    }

    /*
     * ToolCatalog's names for the same lists: its eleven categories in its order are the filter
     * groups in menu order, of which there are nine, so the last two categories are empty.
     */

    public List category(int index) {
        // Indexes 9 and 10 lie beyond the nine groups and give a fresh empty list.
        return index < filterGroups.size() ? filterGroups.get(index).getFilters() : new ArrayList();
    }

    public ImageFilter getDefaultGroup() {
        return getDefaultFilter();
    }

    public List getFavoriteItems(Context context) {
        // ToolCatalog's favourites are served by the glitch list.
        return getGlitchFilters();
    }

    /** The group of the filter at this position of getFilters(). */
    public int getItemGroup(int position) {
        // Only the position decides the group, so null is passed for the filter.
        return getFilterSetPosition(null, position);
    }

    public List getBaseItems() {
        return category(0);
    }

    public List getEffectItems() {
        return category(1);
    }

    public List getPhotoItems() {
        return category(2);
    }

    public List getBorderItems() {
        return category(3);
    }

    public List getShapeItems() {
        return category(4);
    }

    public List getMaskItems() {
        return category(5);
    }

    public List getLayoutItems() {
        return category(6);
    }

    public List getOverlayItems() {
        return category(7);
    }

    public List getStickerItems() {
        return category(8);
    }

    public List getFilterItems() {
        return category(9);
    }

    public List getTextItems() {
        return category(10);
    }
}
