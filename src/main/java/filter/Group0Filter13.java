package filter;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 0.13 of the filter registry's group 0. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group0Filter13 extends ImageFilter {

    /**
     * Only thumb is stored, as filterType; context is not used.
     */
    public Group0Filter13(Context context, int thumb) {
        this.filterType = thumb;
    }
}
