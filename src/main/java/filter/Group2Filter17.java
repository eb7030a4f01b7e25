package filter;

import app.filter.base.ImageFilter;

/**
 * Entry 2.17 of the filter registry's group 2. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group2Filter17 extends ImageFilter {

    /**
     * Unlike its siblings this takes no Context; thumb is stored as filterType.
     */
    public Group2Filter17(int thumb) {
        this.filterType = thumb;
    }
}
