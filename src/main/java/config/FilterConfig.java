package config;

import java.util.List;

import app.filter.base.ImageFilter;

/**
 * What the filter menus ask of the editor's filters: the menu tabs, the filter groups with their
 * filters, the glitch filters and the plain filter. EditorManager.getFilterConfig() gives the
 * registry's (app.registry.ToolDatabase); editor.catalog.ToolCatalog answers the same over it.
 */
public interface FilterConfig {
    /** The tabs of a filter menu: type 0 the filter page, 1 the adjust page, 2 the glitch page. */
    List<FilterSet> getFilterSets();

    /**
     * Groups only, without the "none" entry: group i here is setPosition i + 1 in getFilters(int).
     */
    List<FilterSet> getFilterGroups();

    /**
     * The filters of the set at this position of a filter menu's set list (FilterSetAdapter), whose
     * position 0 is the "none" entry: position 1 is the first filter group.
     */
    List getFilters(int setPosition);

    /** Every group's filters in one list, group after group. */
    List<ImageFilter> getFilters();

    /** Position in getFilters() of the first filter of a group. */
    int getSetStartPosition(int setPosition);

    /** The group that holds the filter at this position of getFilters(). */
    int getFilterSetPosition(ImageFilter filter, int position);

    /**
     * The filters of the glitch tab, type 2.
     */
    List getGlitchFilters();

    /** The plain filter that leaves the picture as it is. */
    ImageFilter getDefaultFilter();

    /** The name shown under a filter's thumbnail. */
    String getFilterName(int thumb);
}
