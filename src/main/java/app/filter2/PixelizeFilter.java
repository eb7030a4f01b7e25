/*
 * Drives a pixelation shader loaded from a resource. onInit looks up the resolution uniform. Each
 * draw passes the current output size to the shader. The intensity percentage is sent as a 0..1
 * float.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;
import app.filter.base.ImageFilter;

import java.nio.FloatBuffer;

public class PixelizeFilter extends ImageFilter {

    public int resolutionLocation;

    public PixelizeFilter(Context context, int type) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.PIXELIZE_SHADER));
        this.filterType = type;
    }

    @Override
    public void onDrawArraysPre() {
        // Sends the output size as a vec3 with z fixed at 1, for example 1080 by 1920 gives (1080,
        // 1920, 1).
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{outputWidth, outputHeight, 1.0f}));
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    public void onInitialized() {
        setIntensity(intensity);
    }

    @Override
    public void setIntensity(int progress) {
        super.setIntensity(progress);
        // For example, a progress of 40 reaches the shader as 0.4.
        setFloat(intensityLocation, progress / 100.0f);
    }

    @Override
    public String getFilterName() {
        return "Pixelize";
    }
}
