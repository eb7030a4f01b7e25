/*
 * Shader filter that loads its fragment source from a resource, finds two uniforms once the
 * program is built, and drives them from a slider value turned into an angle. onInit must run
 * before setIntensity or onOutputSizeChanged, since both write to the uniform locations it stores.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Objects;

import app.registry.ShaderLoader;
import app.res.ResIdsG;

public class ColorSeparationFilter extends BaseEffectFilter {

    public final String filterName = "ColorSeparation";
    /**
     * Angle sent as iTime; zero means the effect is off.
     */
    public float angle = 0.f;

    public int resolutionLocation;

    public int timeLocation;

    public ColorSeparationFilter(Context c) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ShaderLoader.loadShaderSource(c, ResIdsG.colorSeparation));
    }
    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getIntensity() {
        // Inverse of setIntensity: an angle of π/2 gives back 100.
        return (int) (angle * 200 / Math.PI);
    }

    @Override
    public void setIntensity(int progress) {
        // Maps progress linearly onto radians, 200 steps per π: progress 100 gives about 1.5708.
        angle = (float) (progress * Math.PI / 200.f);
        setFloat(timeLocation, angle);
    }

    @Override
    public boolean isDisabled() {
        return angle == 0.;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ColorSeparationFilter that = (ColorSeparationFilter) o;
        return filterName.equals("ColorSeparation");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), filterName);
    }

    @Override
    public void onInit() {
        super.onInit();

        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
        timeLocation =  GLES20.glGetUniformLocation(programId, "iTime");

    }

    @Override
    public void onOutputSizeChanged(int w, int h) {
        super.onOutputSizeChanged(w, h);
        // The z component of iResolution is fixed at 1, and the angle is sent again alongside the
        // new size.
        float[] res = new float[]{(float) w, (float) h, 1.f};
        setFloatVec3(this.resolutionLocation, res);
        setFloat(this.timeLocation, angle);
    }
}
