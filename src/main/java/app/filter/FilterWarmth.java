package app.filter;

/**
 * The warmth adjust item: 0..100 turns the picture warmer, red up and blue down by up to a fifth.
 */
public class FilterWarmth extends ShaderAdjustItem {
    /**
     * At 100, red rises by 0.2, green by 0.05 and blue falls by 0.2, clamped to 0..1; 0 leaves the
     * picture.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + vec3(0.2, 0.05, -0.2) * amount, 0.0, 1.0), color.a);\n"
            + "}\n";

    public FilterWarmth() {
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
