/*
 * Hue filter: getHueRadians turns the inherited intensity into an angle in radians, and
 * setIntensity sends it to the hue uniform found in onInit.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * Hue rotation on GPUImage's hue shader: the intensity 0..100 turns the hue by 0..360 degrees.
 */
public class HueGpuFilter extends ImageFilter {

    public int hueLocation;

    public HueGpuFilter(Context context, int thumb) {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER);
        this.filterType = thumb;
    }

    public float getHueRadians() {
        // Intensity 25 gives 90 degrees (about 1.571 radians), and 100 gives a full turn.
        return (float) Math.toRadians(intensity * 3.6f);
    }

    @Override
    public void onInit() {
        super.onInit();
        hueLocation = GLES20.glGetUniformLocation(programId, "hueAdjustment");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the stored intensity once hueLocation is set.
        setIntensity(intensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        setFloat(hueLocation, getHueRadians());
    }
}
