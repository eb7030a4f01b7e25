package app.filter;

import android.opengl.GLES20;

import app.filter.base.ImageFilter;

/**
 * An adjust item on one of GPUImage's one-uniform shaders: the slider's 0..100 (the filter's
 * intensity) maps linearly from valueAt0 to valueAt100, and defaultProgress is the neutral
 * setting.
 */
public class ShaderAdjustItem extends ImageFilter {
    public final String uniform;
    public final float valueAt0;
    public final float valueAt100;
    public int uniformLocation;

    public ShaderAdjustItem(String fragmentShader, String uniform, float valueAt0, float valueAt100, int defaultProgress) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.uniform = uniform;
        this.valueAt0 = valueAt0;
        this.valueAt100 = valueAt100;
        defaultIntensity = defaultProgress;
        intensity = defaultProgress;
    }

    public float getValue() {
        // Linear map with float division: from 0 to 1, progress 25 gives 0.25.
        return valueAt0 + (valueAt100 - valueAt0) * intensity / 100f;
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformLocation = GLES20.glGetUniformLocation(programId, uniform);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the stored intensity now that the uniform location is known; a value set before
        // init had no location to go to.
        setIntensity(intensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Every slider change goes straight to the shader uniform.
        setFloat(uniformLocation, getValue());
    }
}
