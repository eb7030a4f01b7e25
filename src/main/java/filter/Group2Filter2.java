package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 2.2 of the filter registry's group 2. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group2Filter2 extends ImageFilter {

    /**
     * Only thumb is stored, as filterType; context is not used.
     */
    public Group2Filter2(Context context, int thumb) {
        this.filterType = thumb;
    }
}
