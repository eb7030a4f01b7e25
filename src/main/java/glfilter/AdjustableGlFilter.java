/*
 * Base for image filters whose strength comes from an integer progress; subclasses divide it by
 * maxProgress, 100, to scale their uniform.
 */
package glfilter;

import app.filter.base.ImageFilter;

public abstract class AdjustableGlFilter extends ImageFilter {
    public int progress;
    public final int maxProgress = 100;
    public AdjustableGlFilter(final String vertexShaderCode, final String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);

    }

    public abstract int getDefaultProgress();

    public abstract int getProgress();

    public abstract void setProgress(int progress);
}
