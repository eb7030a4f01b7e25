/*
 * Tones the picture sepia by mixing each pixel, by amount, with weighted sums of its channels;
 * alpha is kept.
 */
package app.filter;

/**
 * The sepia adjust item: 0..100 blends the picture towards its sepia tone.
 */
public class FilterSepia extends ShaderAdjustItem {
    /**
     * The red weights sum to 1.351, so white would come out as (1.351, 1.203, 0.937); the shader's
     * min clamps that to (1, 1, 0.937).
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 sepia = vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)), dot(color.rgb, vec3(0.349, 0.686, 0.168)), dot(color.rgb, vec3(0.272, 0.534, 0.131)));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, min(sepia, vec3(1.0)), amount), color.a);\n"
            + "}\n";

    public FilterSepia() {
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
