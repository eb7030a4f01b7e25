package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 9.4 of the filter registry's group 9. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group9Filter4 extends ImageFilter {

    /**
     * Stores thumb as this entry's filterType; nothing else is set up here.
     */
    public Group9Filter4(Context context, int thumb) {
        this.filterType = thumb;
    }
}
