package effect;

import android.content.Context;

import app.filter.base.ImageFilter;
import filter.AdjustFilter;

/**
 * The filters of one picture sticker, applied in this order: the filter picked from a filter list
 * (with the index of its list), the adjustments, and the glitch effect. A null entry is not set.
 */
public class FilterManager {
    public ImageFilter primaryFilter;
    public int filterIndex;
    public ImageFilter secondaryFilter;
    public ImageFilter tertiaryFilter;

    /**
     * context is not kept; every slot starts null, meaning not set, and filterIndex starts at 0.
     */
    public FilterManager(Context context) {
    }

    public ImageFilter getPrimaryFilter() {
        return primaryFilter;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public ImageFilter getSecondaryFilter() {
        return secondaryFilter;
    }

    public ImageFilter getTertiaryFilter() {
        return tertiaryFilter;
    }

    /**
     * Sets the filter picked from the filter list at index.
     */
    public FilterManager replaceFilter(Context context, ImageFilter filter, int index) {
        // Each setter overwrites its slot and returns this so calls can be chained; filterIndex
        // changes only here.
        primaryFilter = filter;
        filterIndex = index;
        return this;
    }

    /**
     * Sets the adjustments.
     */
    public FilterManager addFilter(Context context, AdjustFilter adjustFilter) {
        // Stored as a plain ImageFilter, so getSecondaryFilter returns it without the AdjustFilter
        // type.
        secondaryFilter = adjustFilter;
        return this;
    }

    /**
     * Sets the glitch effect.
     */
    public FilterManager setFilter(Context context, ImageFilter filter) {
        tertiaryFilter = filter;
        return this;
    }
}
