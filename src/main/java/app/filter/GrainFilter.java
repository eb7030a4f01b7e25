/*
 * Shader filter that maps a slider value to a strength uniform in steps of one eighth and sends
 * the output size as iResolution. The locations come from onInit, so it must run before the
 * setters write to them.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Objects;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class GrainFilter extends BaseEffectFilter {

    public final String filterName = "Grain";
    public float strength = 0.f;
    public int resolutionLocation;
    public int strengthLocation;

    public GrainFilter(Context c) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(c, ResIdsG.grain));
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getIntensity() {
        // Inverse of setIntensity: a strength of 0.5 gives back 4.
        return (int) (strength * 8);
    }

    @Override
    public void setIntensity(int progress) {
        // Progress 4 becomes 0.5; progress 8 becomes 1.0.
        strength = progress / 8.f;
        setFloat(strengthLocation, strength);
    }

    @Override
    public boolean isDisabled() {
        // Tested through the integer round trip, so only a strength that truncates to 0 counts as
        // off.
        return getIntensity() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GrainFilter that = (GrainFilter) o;
        return filterName.equals("Grain");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), filterName);
    }

    @Override
    public void onInit() {
        super.onInit();

        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
        strengthLocation = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public void onOutputSizeChanged(int w, int h) {
        super.onOutputSizeChanged(w, h);

        float[] res = new float[]{(float) w, (float) h, 1.f};
        // The stored strength is sent again with the new size so the uniform keeps the current
        // setting.
        setFloatVec3(this.resolutionLocation, res);
        setFloat(this.strengthLocation, this.strength);
    }
}
