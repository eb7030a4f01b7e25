/*
 * Abstract image filter whose subclasses expose one integer intensity control, a disabled test and
 * a mode, passing both shader sources to ImageFilter unchanged.
 */
package app.filter;

import app.filter.base.ImageFilter;

public abstract class BaseEffectFilter extends ImageFilter {
    public BaseEffectFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
    }

    public abstract int getIntensity();

    public abstract void setIntensity(int progress);

    public abstract boolean isDisabled();

    public abstract int getMode();
}
