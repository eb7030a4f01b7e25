/*
 * Fragment shader adjust item: for each pixel it reads the neighbour one pixel up-left and the one
 * down-right. Their difference, doubled around mid grey, forms the relief, which is mixed with the
 * original colour by amount while alpha is kept. onInit looks up the texel uniform, and
 * onOutputSizeChanged sets it to one pixel's size.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * The emboss adjust item: 0..100 blends the picture towards its relief, lit from the top left.
 */
public class FilterEmboss extends ShaderAdjustItem {
    /**
     * Relief example: lit 0.6 and shade 0.4 give 0.5 + 0.2 × 2 = 0.9. Equal neighbours give flat
     * grey 0.5.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "uniform vec2 texel;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 lit = texture2D(inputImageTexture, textureCoordinate - texel).rgb;\n"
            + "    vec3 shade = texture2D(inputImageTexture, textureCoordinate + texel).rgb;\n"
            + "    vec3 relief = vec3(0.5) + (lit - shade) * 2.0;\n"
            + "    gl_FragColor = vec4(mix(color.rgb, clamp(relief, 0.0, 1.0), amount), color.a);\n"
            + "}\n";
    public int texelLocation;

    public FilterEmboss() {
        super(SHADER, "amount", 0f, 1f, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after the base init, from the program it holds in programId.
        texelLocation = GLES20.glGetUniformLocation(programId, "texel");
    }

    /** The shader samples the neighbouring pixels, one output pixel apart. */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A 1000 by 500 output gives texel (0.001, 0.002).
        setFloatVec2(texelLocation, new float[]{1f / width, 1f / height});
    }
}
