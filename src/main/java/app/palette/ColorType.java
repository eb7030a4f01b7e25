/*
 * Keys for BackgroundColorManager's map: solid colors and gradient colors.
 */
package app.palette;

public enum ColorType {
    COLOR,
    GRADIENT_COLOR;
    ColorType() {}
}
