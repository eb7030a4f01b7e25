package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 9.9 of the filter registry's group 9. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group9Filter9 extends ImageFilter {
    /** The value the registry gives each of its entries of this class. */
    public final float param;

    /**
     * param is kept exactly as given, with no range check; thumb becomes filterType.
     */
    public Group9Filter9(Context context, float param, int thumb) {
        this.param = param;
        this.filterType = thumb;
    }
}
