package app.warmup;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ImageFilter;
import app.registry.ShaderLoader;
import app.res.RawRes;

/**
 * A warming filter: the shader shifts the picture toward warm tones by its "warmth" uniform,
 * mixed in by the intensity. Each strategy sets its own warmth in applyWarmth().
 */
public abstract class WarmStrategy extends ImageFilter {

    public int warmthParam;

    public WarmStrategy(Context context) {
        super(NO_FILTER_VERTEX_SHADER, ShaderLoader.loadShaderSource(context, RawRes.warm_shader));
    }

    public void setParam(int location, float value) {
        setFloat(location, value);
    }

    public void applyWarmth() {
        // The 0 to 100 intensity becomes a 0.0 to 1.0 uniform; for example, 75 is sent as 0.75.
        setFloat(intensityLocation, intensity / 100.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit. glGetUniformLocation gives -1 when the program has no
        // "warmth" uniform.
        warmthParam = GLES20.glGetUniformLocation(programId, "warmth");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the stored intensity to the shader once the filter is ready.
        applyWarmth();
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        applyWarmth();
    }
}
