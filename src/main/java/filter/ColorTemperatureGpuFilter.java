/*
 * Colour temperature filter: getTemperature maps the inherited intensity to kelvin, and
 * setIntensity turns that into the shader's temperature uniform. onInit looks up the uniform
 * locations, which onInitialized then fills.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Colour temperature on GPUImage's white balance shader: the intensity 0..100 spans 2000..8000 K,
 * 50 being the neutral 5000 K.
 */
public class ColorTemperatureGpuFilter extends ImageFilter {

    public int temperatureLocation;
    public int tintLocation;

    public ColorTemperatureGpuFilter(Context context, int thumb) {
        super(NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER);
        this.filterType = thumb;
    }

    public float getTemperature() {
        // Linear map: intensity 0 gives 2000 K, 50 gives 5000 K and 100 gives 8000 K.
        return 2000.0f + intensity * 60.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(programId, "temperature");
        tintLocation = GLES20.glGetUniformLocation(programId, "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(tintLocation, 0.0f);
        // Resends the stored intensity now that temperatureLocation is known, with tint held at
        // zero.
        setIntensity(intensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The shader takes the temperature as GPUImageWhiteBalanceFilter sends it.
        float t = getTemperature();
        // Example: intensity 0 gives 2000 K and 0.0004 * -3000 = -1.2, while intensity 100 gives
        // 8000 K and 0.00006 * 3000 = 0.18.
        setFloat(temperatureLocation, t < 5000 ? 0.0004f * (t - 5000) : 0.00006f * (t - 5000));
    }
}
