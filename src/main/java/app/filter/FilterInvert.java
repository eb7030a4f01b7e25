/*
 * Turns the picture towards its negative: each pixel's colour is mixed with one minus itself by
 * amount, and alpha is kept.
 */
package app.filter;

/**
 * The invert adjust item: 0..100 blends the picture towards its negative.
 */
public class FilterInvert extends ShaderAdjustItem {
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0) - color.rgb, amount), color.a);\n"
            + "}\n";

    public FilterInvert() {
        // Slider 0..100 gives amount 0..1, neutral at 0; at 50 a channel of 0.2 becomes 0.5.
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
