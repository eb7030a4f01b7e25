/*
 * Shader filter driven by an iResolution and a ratio uniform. The constructor sets only the
 * Java-side scale; output-size changes send both uniforms, and setProgress sends ratio only.
 */
package glfilter;

import android.content.Context;
import android.opengl.GLES20;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class Pixel4Filter extends AdjustableGlFilter {
    public final String filterName = "Pixel4";
    public final float defaultStrength = 100;
    public int resolutionLocation;
    public int ratioLocation;
    public float scale;

    public Pixel4Filter(Context context, int sort) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(context, ResIdsG.SHADER_PIXEL4));
        this.filterType = sort;
        applyProgress(getDefaultProgress());
    }

    @Override
    public int getDefaultProgress() {
        return 30;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        applyProgress(progress);
        setFloat(ratioLocation, scale);
    }

    public void applyProgress(int progress) {
        this.progress = progress;
        // scale runs from 1 at progress 0 to 101 at 100; the default 30 gives 30 / 100 * 100 + 1 =
        // 31.
        scale = progress * 1.0f / this.maxProgress * this.defaultStrength + 1;
    }

    @Override
    public String getFilterName() {
        return "Pixel4";
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
        // These lookups use programId and so follow super.onInit(); a name absent from the shader
        // returns -1, which GL ignores.
        ratioLocation = GLES20.glGetUniformLocation(programId, "ratio");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The size goes out as three floats with a fixed 1 last, for example (720, 1280, 1).
        setFloatArray(resolutionLocation, new float[]{width, height, 1});
        setFloat(ratioLocation, scale);
    }

}
