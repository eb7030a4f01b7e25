package shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape read from an SVG asset: its viewBox size and one Path per "d" attribute, in viewBox
 * units.
 */
public class SvgShape {

    /**
     * Width and height start at 0 until they are set.
     */
    private float width;
    private float height;
    private List<Path> paths = new ArrayList<>();

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * This returns the live list. Callers such as LayoutShapeFactory add paths straight into it.
     */
    public List<Path> getPaths() {
        return paths;
    }

    /**
     * This replaces the list; the old list keeps what was added to it.
     */
    public void setPaths(List<Path> paths) {
        this.paths = paths;
    }
}
