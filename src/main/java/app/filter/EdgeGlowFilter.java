/*
 * Shader filter that turns one slider value into two uniforms, a level sent as iTime and an
 * offset. Both are kept in fields so they can be pushed again when the output size changes.
 * Uniform locations are read in onInit, which has to run before setIntensity or
 * onOutputSizeChanged write through them.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Objects;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class EdgeGlowFilter extends BaseEffectFilter {

    public final String filterName = "EdgeGlow";
    public float intensity = 0.f;
    public float offset = 0.0f;
    public int resolutionLocation;
    public int timeLocation;
    public int offsetLocation;

    public EdgeGlowFilter(Context c) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(c, ResIdsG.edgeGlow));
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getIntensity() {
        return (int) (intensity * 100);
    }

    @Override
    public void setIntensity(int progress) {
        // Both values scale linearly with progress: 40 gives an intensity of 0.4 and an offset of
        // 0.6, and 0 leaves the offset at 0.
        intensity = progress / 100.f;
        float offset = 0.f;
        if (progress != 0) {
            offset = 0.015f * progress;
        }
        setFloat(timeLocation, intensity);
        // Stored so onOutputSizeChanged can send the same offset after a resize.
        this.offset = offset;
        setFloat(offsetLocation, offset);
    }

    @Override
    public boolean isDisabled() {
        return intensity == 0.;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EdgeGlowFilter that = (EdgeGlowFilter) o;
        return filterName.equals("EdgeGlow");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), filterName);
    }

    @Override
    public void onInit() {
        super.onInit();

        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(programId, "iTime");
        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
    }

    @Override
    public void onOutputSizeChanged(int w, int h) {
        super.onOutputSizeChanged(w, h);

        // The iResolution vector holds the width, the height and a fixed 1; the stored level and
        // offset follow it so the uniforms match the fields.
        float[] res = new float[]{(float) w, (float) h, 1.f};
        setFloatVec3(this.resolutionLocation, res);
        setFloat(this.timeLocation, this.intensity);
        setFloat(this.offsetLocation, this.offset);
    }
}
