/*
 * Abstract image filter with the same four abstract members as BaseEffectFilter: an integer
 * intensity getter and setter, a disabled test and a mode.
 */
package app.filter;

import app.filter.base.ImageFilter;

public abstract class IntensityEffectFilter extends ImageFilter {
    public IntensityEffectFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
    }

    public abstract int getIntensity();

    public abstract void setIntensity(int progress);

    public abstract boolean isDisabled();

    public abstract int getMode();
}
