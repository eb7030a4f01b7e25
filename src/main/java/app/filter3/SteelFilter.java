/*
 * ResFilter that passes the FilterRes.steel resource and the given type to its superclass, named
 * "Steel".
 */
package app.filter3;

import android.content.Context;

import app.res.FilterRes;

import filter.ResFilter;

public class SteelFilter extends ResFilter {

    public SteelFilter(Context context, int type) {
        super(FilterRes.steel, context, type);
    }

    @Override
    public String getFilterName() {
        return "Steel";
    }
}
