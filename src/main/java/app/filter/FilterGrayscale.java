package app.filter;

import filter.CurveGpuFilter;

/**
 * The adjust list's first filter: the tone curves that both adjust pages' curve panels drive
 * (the photo editor's reads it as CurveGpuFilter, the adjust screen's under this name).
 */
public class FilterGrayscale extends CurveGpuFilter {

    public FilterGrayscale() {
        // Built with null and 0 for CurveGpuFilter's two arguments; the curve panels then set its
        // tones.
        super(null, 0);
    }
}
