/*
 * Sharpens by adding each pixel's difference from its four direct neighbours, scaled by amount,
 * and clamping to 0..1; the neighbour offset comes from the output size.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * The sharpen adjust item: 0..100 raises each pixel over its four neighbours by up to four times the difference.
 */
public class FilterSharpen extends ShaderAdjustItem {
    /**
     * In a flat area the four neighbours sum to four times the pixel, so nothing changes; a 0.6
     * pixel among 0.5 neighbours at amount 1 becomes 0.6 + (2.4 - 2.0) = 1.0.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "uniform vec2 texel;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 around = texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y)).rgb;\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + (color.rgb * 4.0 - around) * amount, 0.0, 1.0), color.a);\n"
            + "}\n";
    public int texelLocation;

    public FilterSharpen() {
        super(SHADER, "amount", 0f, 1f, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelLocation = GLES20.glGetUniformLocation(programId, "texel");
    }

    /** The shader samples the neighbouring pixels, one output pixel apart. */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One pixel is 1/width by 1/height in texture coordinates, e.g. 0.001 across a
        // 1000-pixel-wide output.
        setFloatVec2(texelLocation, new float[]{1f / width, 1f / height});
    }
}
