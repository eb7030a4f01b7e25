package effect;

import android.content.Context;

import app.filter.base.ImageFilter;

/**
 * Entry 3.8 of the filter registry's group 3. Its own shader is not part of the
 * first commit; until it is, the entry draws the picture unchanged.
 */
public class Group3Filter8 extends ImageFilter {

    /**
     * Only thumb is stored, as filterType; context is not used.
     */
    public Group3Filter8(Context context, int thumb) {
        this.filterType = thumb;
    }
}
