/*
 * Draws dark lines on white where brightness changes, from the luma of the four neighbouring
 * pixels, and mixes the picture towards that drawing by amount; alpha is kept.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * The sketch adjust item: 0..100 blends the picture towards dark lines on white along its edges.
 */
public class FilterSketch extends ShaderAdjustItem {
    /**
     * Flat areas give edge 0 and stay white; horizontal neighbours of luma 0.2 and 0.7 give length
     * 0.5, which times 4 clamps to 1, a black line, while a 0.1 difference gives 0.4, grey 0.6.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "uniform vec2 texel;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float l = dot(texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0)).rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float r = dot(texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)).rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float t = dot(texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y)).rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float b = dot(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)).rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float edge = clamp(length(vec2(r - l, b - t)) * 4.0, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0 - edge), amount), color.a);\n"
            + "}\n";
    public int texelLocation;

    public FilterSketch() {
        super(SHADER, "amount", 0f, 1f, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit() has set programId.
        texelLocation = GLES20.glGetUniformLocation(programId, "texel");
    }

    /** The shader samples the neighbouring pixels, one output pixel apart. */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Sets the location looked up in onInit; 1/width by 1/height is one pixel in texture
        // coordinates.
        setFloatVec2(texelLocation, new float[]{1f / width, 1f / height});
    }
}
