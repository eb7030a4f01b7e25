/*
 * Keeps one channel's control points and turns them into a 256-entry lookup table through the
 * spline. The constructor picks a display colour by channel, resets to the two identity points and
 * rebuilds. After any change to points, callers must call rebuild for the table to follow.
 */
package app.curve;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ToneCurve
{
    /**
     * Indexed by input level 0 to 255.
     */
    public float[] lookupTable;
    public List points;
    public SplineInterpolator spline;
    public CurveChannel channel;
    public int color;
    public Path path;
    
    public ToneCurve(final CurveChannel channel) {
        super();
        this.lookupTable = new float[256];
        this.points = new ArrayList();
        this.channel = channel;
        // Packed ARGB colour ints, one per channel.
        switch (channel) {
            case RGB: {
                this.color = -1316379;
                break;
            }
            case R: {
                this.color = -65536;
                break;
            }
            case G: {
                this.color = -16711936;
                break;
            }
            case B: {
                this.color = -16776961;
                break;
            }
        }
        this.path = new Path();
        this.spline = new SplineInterpolator();
        // Order matters: rebuild reads the points that reset has just added.
        this.reset();
        this.rebuild();
    }
    
    public List getPoints() {
        return this.points;
    }
    
    public int getColor() {
        return this.color;
    }
    
    public float[] getLookupTable() {
        return this.lookupTable;
    }
    
    public Path getPath() {
        return this.path;
    }
    
    /**
     * True only for exactly the default two points, in list order.
     */
    public boolean isIdentity() {
        return this.points.size() == 2 && ((CurvePoint) this.points.get(0)).getX() == 0 && ((CurvePoint) this.points.get(0)).getY() == 0 && ((CurvePoint) this.points.get(1)).getX() == 255 && ((CurvePoint) this.points.get(1)).getY() == 255;
    }
    
    public void reset() {
        this.points.clear();
        this.points.add(new CurvePoint(0, 0));
        this.points.add(new CurvePoint(255, 255));
    }
    
    /**
     * Copies points in list order into the spline, so more than 50 points overflow its array.
     */
    public void rebuild() {
        this.spline.pointCount = 0;
        for (final CurvePoint curvePoint : (List<CurvePoint>) this.points) {
            this.spline.points[this.spline.pointCount][0] = curvePoint.getX();
            this.spline.points[this.spline.pointCount][1] = curvePoint.getY();
            ++this.spline.pointCount;
        }
        for (int n = 0; n < this.lookupTable.length; ++n) {
            // The ends take the y of the first and last list entries, not a spline value.
            if (n == 0) {
                this.lookupTable[n] = ((CurvePoint) this.points.get(0)).getY();
            }
            else if (n == 255) {
                this.lookupTable[n] = ((CurvePoint) this.points.get(this.points.size() - 1)).getY();
            }
            else if (this.spline.interpolate(n) < 0.0) {
                this.lookupTable[n] = 0.0f;
            }
            else if (this.spline.interpolate(n) > 255.0) {
                this.lookupTable[n] = 255.0f;
            }
            else {
                this.lookupTable[n] = (int)this.spline.interpolate(n);
            }
        }
    }
}
