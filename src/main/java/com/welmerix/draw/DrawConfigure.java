package com.welmerix.draw;

/**
 * The draw view's settings: colour, opacity 0..100, the stroke width as a progress between a
 * minimum and a maximum width, how far a finger must move to extend a stroke, and whether two
 * fingers may zoom and pan the picture.
 */
public class DrawConfigure {
    /**
     * Measured in view pixels; DrawView compares finger travel on screen against it.
     */
    public float touchTolerance;
    public float smoothness;
    public int color = 0xFFFF0000;
    public boolean pickerColor;
    /**
     * 0..100; DrawView maps it to an alpha of 0..255.
     */
    public int opacity = 100;
    public float minStrokeWidth = 2;
    public float maxStrokeWidth = 30;
    public int sizeProgress = 20;
    public int maxProgress = 100;
    /**
     * Both are multiples of the picture's fitted scale. With the defaults of 1 and 1, the zoom
     * stays at the fitted size.
     */
    public float minScale = 1;
    public float maxScale = 1;
    /**
     * With both false, two fingers only cancel the stroke under way.
     */
    public boolean scaleEnabled;
    public boolean translateEnabled;

    public DrawConfigure setTouchTolerance(float touchTolerance) {
        this.touchTolerance = touchTolerance;
        return this;
    }

    public float getTouchTolerance() {
        return touchTolerance;
    }

    public DrawConfigure setSmoothness(float smoothness) {
        this.smoothness = smoothness;
        return this;
    }

    /**
     * pickerColor tells whether the colour came from the colour picker rather than the palette.
     */
    public DrawConfigure setColor(int color, boolean pickerColor) {
        this.color = color;
        this.pickerColor = pickerColor;
        return this;
    }

    public int getColor() {
        return color;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public DrawConfigure setOpacity(int opacity) {
        this.opacity = opacity;
        return this;
    }

    public int getOpacity() {
        return opacity;
    }

    public DrawConfigure setMinStrokeWidth(float minStrokeWidth) {
        this.minStrokeWidth = minStrokeWidth;
        return this;
    }

    public DrawConfigure setMaxStrokeWidth(float maxStrokeWidth) {
        this.maxStrokeWidth = maxStrokeWidth;
        return this;
    }

    public DrawConfigure setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        return this;
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public DrawConfigure setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    /**
     * The width in pixels for the size progress: progress 0 gives the minimum, maxProgress the
     * maximum.
     */
    public float getStrokeWidth() {
        // For example, min 2, max 30 and progress 20 of 100 give 2 + 28 * 20 / 100 = 7.6. The
        // division is in float, so a maxProgress of 0 yields Infinity or NaN.
        return minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * sizeProgress / maxProgress;
    }

    public DrawConfigure setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public DrawConfigure setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public DrawConfigure setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public DrawConfigure setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
        return this;
    }
}
