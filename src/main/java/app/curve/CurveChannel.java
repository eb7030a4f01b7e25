/*
 * Lists the four curve channels; channels() builds a new array of them, RGB first, on every call.
 */
package app.curve;

public enum CurveChannel
{
    RGB, 
    R, 
    G, 
    B;
    
    public static CurveChannel[] channels() {
        return new CurveChannel[]{RGB, R, G, B};
    }
}
