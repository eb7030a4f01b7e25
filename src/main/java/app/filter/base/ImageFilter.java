package app.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A GPUImage filter of the editors' filter lists: its thumbnail (the drawable the registry gives
 * it), a 0..100 intensity sent to the shader's "strength" uniform, and the program and output
 * size the subclasses read. With no shaders it draws the picture unchanged (the "original").
 */
public class ImageFilter extends GPUImageFilter {

    /** Thumbnail drawable of the filter in the lists; getThumb() hands it to the adapters. */
    public int filterType;
    /**
     * Neutral setting; subclasses overwrite it in their constructors.
     */
    public int defaultIntensity = 100;
    /**
     * Evaluated as 100 before any subclass constructor runs, so a subclass that changes
     * defaultIntensity must set intensity too.
     */
    public int intensity = defaultIntensity;
    /**
     * Stays -1 until onInit. GL ignores uniform writes to location -1, which is also the result
     * for a shader without "strength".
     */
    public int intensityLocation = -1;
    public int programId;
    public int outputWidth;
    public int outputHeight;

    public ImageFilter() {
        super();
    }

    public ImageFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
    }

    public int getThumb() {
        return filterType;
    }

    /** Name shown under the thumbnail; null where the filter has none of its own. */
    public String getFilterName() {
        return null;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Cached so subclasses can look up their own uniforms in onInit after calling super.
        programId = getProgram();
        intensityLocation = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        outputWidth = width;
        outputHeight = height;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        // The after-draw hook runs only for an initialised filter.
        if (isInitialized()) {
            onDrawArraysAfter();
        }
    }

    @Override
    public void onDrawArraysPre() {
    }

    /** Runs after the draw call, where a filter unbinds the extra textures it bound before. */
    public void onDrawArraysAfter() {
    }
}
