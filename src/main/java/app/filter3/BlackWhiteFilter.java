/*
 * ResFilter that passes the FilterRes.blackWhite resource and the given type to its superclass and
 * reports the name "BW4".
 */
package app.filter3;

import android.content.Context;

import app.res.FilterRes;

import filter.ResFilter;

public class BlackWhiteFilter extends ResFilter {

    public BlackWhiteFilter(Context context, int type) {
        super(FilterRes.blackWhite, context, type);
    }

    @Override
    public String getFilterName() {
        return "BW4";
    }
}
