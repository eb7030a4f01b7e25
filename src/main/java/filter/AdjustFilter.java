package filter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;

/**
 * The adjust tools of a photo (brightness, contrast, hue, ...) as one filter: it draws the
 * picture through each of its items in order, by a filter group of them, and ends in the frame
 * buffer bound by the renderer (GPUImage's own). An editor that puts it in a group of its own
 * hands that group the items instead. The adjust pagers change the items' values in place.
 */
public class AdjustFilter extends ImageFilter {
    public final ArrayList<ImageFilter> items;
    public final ImageFilterGroup group;

    public AdjustFilter(ArrayList<ImageFilter> items) {
        // The list is kept as given; all three getters return this same list.
        this.items = items;
        this.group = new ImageFilterGroup(items);
    }

    public List<ImageFilter> getAdjustItems() {
        return items;
    }

    public List<ImageFilter> getItems() {
        return items;
    }

    public List<ImageFilter> getFilters() {
        return items;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The group's own init runs only if it is still needed, after this filter's program is set
        // up.
        group.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        group.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Draws only through the group; this filter's own program is never used to draw.
        group.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        // The group is destroyed before this filter's own resources.
        group.destroy();
        super.onDestroy();
    }
}
