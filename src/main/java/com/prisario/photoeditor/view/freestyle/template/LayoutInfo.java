package com.prisario.photoeditor.view.freestyle.template;

/**
 * One cell of a freestyle template, in fractions of the canvas: its centre, its width as a share
 * of the canvas width, its turn in degrees, its shape type (0 a rectangle with rounded corners of
 * radius percent, other types the shapes of shape.ShapePaths) and, for a rectangle, the width to
 * height ratio its preview shows (the photo's own ratio replaces it on the canvas).
 */
public class LayoutInfo {
    private int type;
    private float centerX;
    private float centerY;
    /**
     * A fraction of the canvas width: 0.5 makes the cell half as wide as the canvas.
     */
    private float size;
    private float rotate;
    private float radius;
    /**
     * 0.75 means 3 wide to 4 high unless the template gives another ratio.
     */
    private float previewRatio = 0.75f;

    public LayoutInfo() {
    }

    /**
     * Every field is a primitive, so the copy can be changed without touching the template's own
     * cell.
     */
    public LayoutInfo(LayoutInfo other) {
        type = other.type;
        centerX = other.centerX;
        centerY = other.centerY;
        size = other.size;
        rotate = other.rotate;
        radius = other.radius;
        previewRatio = other.previewRatio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRadius() {
        return radius;
    }

    public float getPreviewRatio() {
        return previewRatio;
    }
}
