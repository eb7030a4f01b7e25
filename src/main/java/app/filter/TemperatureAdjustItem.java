package app.filter;

import filter.ColorTemperatureGpuFilter;

/**
 * The colour temperature adjust item: 0..100 spans 2000..8000 K, 50 (5000 K) leaving the
 * picture as it is.
 */
public class TemperatureAdjustItem extends ColorTemperatureGpuFilter {

    public TemperatureAdjustItem() {
        super(null, 0);
        // 50, the neutral 5000 K, also makes the item two-way on the slider.
        defaultIntensity = 50;
        intensity = 50;
    }
}
