package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 9.6 of the filter registry's group 9. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group9Filter6 extends ImageFilter {

    /**
     * Stores thumb as this entry's filterType; nothing else is set up here.
     */
    public Group9Filter6(Context context, int thumb) {
        this.filterType = thumb;
    }
}
