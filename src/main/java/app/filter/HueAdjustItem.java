package app.filter;

import filter.HueGpuFilter;

/**
 * The hue adjust item: 0..100 turns the hue by 0..360 degrees, 0 leaving it as it is.
 */
public class HueAdjustItem extends HueGpuFilter {

    public HueAdjustItem() {
        super(null, 0);
        // Both are 0, so the item starts at, and resets to, the unchanged hue.
        defaultIntensity = 0;
        intensity = 0;
    }
}
