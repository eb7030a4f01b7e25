package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 7.7 of the filter registry's group 7. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group7Filter7 extends ImageFilter {

    /**
     * Only thumb is stored, as filterType; context is not used.
     */
    public Group7Filter7(Context context, int thumb) {
        this.filterType = thumb;
    }
}
