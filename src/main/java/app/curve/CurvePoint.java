/*
 * Holds one mutable curve control point as integer x and y; both fields are public, so the getters
 * and setters are not the only way to change them.
 */
package app.curve;

public class CurvePoint
{
    public int x;
    public int y;
    
    public CurvePoint(int x, int y) {
        super();
        this.x = x;
        this.y = y;
    }
    
    public int getX() {
        return this.x;
    }
    
    public int getY() {
        return this.y;
    }
    
    public void setX(int x) {
        this.x = x;
    }
    
    public void setY(int y) {
        this.y = y;
    }
    
    @Override
    public String toString() {
        return "AdjustDot{x=" + this.x + ", y=" + this.y + "}";
    }
}
