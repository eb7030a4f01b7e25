/*
 * Evaluates a natural cubic spline through integer control points. Callers fill points, set
 * pointCount and call interpolate for each x. Each call sorts the points in place by x, solves the
 * tridiagonal system for the second derivatives and evaluates the cubic of the segment holding x,
 * caching nothing between calls.
 */
package app.curve;

public class SplineInterpolator
{
    /**
     * Rows are [x, y]; the 50 rows cap how many points can be stored.
     */
    public int[][] points;
    /**
     * Needs at least 2: below that, index pointCount - 2 is negative and interpolate throws.
     */
    public int pointCount;
    public int spareCount;
    
    public SplineInterpolator() {
        super();
        this.points = new int[50][2];
        this.pointCount = 0;
        this.spareCount = 0;
    }
    
    // Cubic spline through the control points, evaluated at x; end points map to themselves
    public double interpolate(final int x) {
        final double[] diagonal = new double[50];
        final double[] slopes = new double[50];
        final double[] rhs = new double[50];
        final double[] reducedRhs = new double[50];
        final double[] intervals = new double[50];
        final double[] secondDerivatives = new double[50];
        final double[] firstDerivatives = new double[50];
        // Sort the control points by x
        for (int i = 0; i < this.pointCount - 1; ++i) {
            for (int j = this.pointCount - 2; j >= i; --j) {
                if (this.points[j + 1][0] < this.points[j][0]) {
                    final int tmpX = this.points[j + 1][0];
                    this.points[j + 1][0] = this.points[j][0];
                    this.points[j][0] = tmpX;
                    final int tmpY = this.points[j + 1][1];
                    this.points[j + 1][1] = this.points[j][1];
                    this.points[j][1] = tmpY;
                }
            }
        }
        // Two points with equal x give a zero width here, and dividing by it yields infinite or
        // NaN values.
        for (int k = 0; k <= this.pointCount - 2; ++k) {
            intervals[k] = this.points[k + 1][0] - this.points[k][0];
        }
        // Forward elimination of the tridiagonal system: diagonal holds the reduced pivots, and
        // reducedRhs below holds the matching right-hand side.
        diagonal[1] = (intervals[0] + intervals[1]) * 2.0;
        for (int l = 2; l <= this.pointCount - 2; ++l) {
            diagonal[l] = (intervals[l - 1] + intervals[l]) * 2.0 - intervals[l - 1] * intervals[l - 1] / diagonal[l - 1];
        }
        for (int i = 1; i <= this.pointCount - 1; ++i) {
            slopes[i] = (this.points[i][1] - this.points[i - 1][1]) / intervals[i - 1];
        }
        for (int i = 1; i <= this.pointCount - 2; ++i) {
            rhs[i] = 6.0 * (slopes[i + 1] - slopes[i]);
        }
        reducedRhs[1] = rhs[1];
        for (int i = 2; i <= this.pointCount - 2; ++i) {
            reducedRhs[i] = rhs[i] - reducedRhs[i - 1] * intervals[i - 1] / diagonal[i - 1];
        }
        // With exactly 2 points this writes index 0 as 0/0; the natural-end zeroing below
        // overwrites it.
        secondDerivatives[this.pointCount - 2] = reducedRhs[this.pointCount - 2] / diagonal[this.pointCount - 2];
        for (int i = this.pointCount - 3; i >= 1; --i) {
            secondDerivatives[i] = (reducedRhs[i] - intervals[i] * secondDerivatives[i + 1]) / diagonal[i];
        }
        double result = 0.0;
        secondDerivatives[0] = 0.0;
        secondDerivatives[this.pointCount - 1] = 0.0;
        // Inputs 0 and 255 return themselves, whatever the control points are.
        if (x == 255 || x == 0) {
            result = x;
        }
        else {
            int segment = 0;
            while (true) {
                while (segment <= this.pointCount - 2) {
                    if (x < this.points[segment + 1][0]) {
                        // Example, points (0,0) and (255,255): width 255, slope 1, both curvatures
                        // 0, so the start slope is 1 and x=100 gives 0 + 1*100 = 100.
                        firstDerivatives[segment] = slopes[segment + 1] - secondDerivatives[segment + 1] * intervals[segment] / 6.0 - secondDerivatives[segment] * intervals[segment] / 3.0;
                        result = this.points[segment][1] + firstDerivatives[segment] * (x - this.points[segment][0]) + secondDerivatives[segment] * (x - this.points[segment][0]) * (x - this.points[segment][0]) / 2.0 + (secondDerivatives[segment + 1] - secondDerivatives[segment]) * (x - this.points[segment][0]) * (x - this.points[segment][0]) * (x - this.points[segment][0]) / 6.0 / intervals[segment];
                        return result;
                    }
                    ++segment;
                }
                // Reached when x is at or past the last point's x, returning 0.0.
                return result;
            }
        }
        return result;
    }
}
