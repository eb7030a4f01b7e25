package app.filter;

/**
 * The pixelate adjust item: 0..100 makes the picture of blocks up to a twentieth of its width.
 */
public class FilterPixelate extends ShaderAdjustItem {
    /**
     * Block size is amount × 0.05 of the texture, so at 100 a block spans a twentieth. The 0.0001
     * floor keeps the division defined at 0, where the picture passes through.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float size = max(amount * 0.05, 0.0001);\n"
            + "    vec2 cell = (floor(textureCoordinate / size) + 0.5) * size;\n"
            + "    gl_FragColor = amount > 0.0 ? texture2D(inputImageTexture, cell) : color;\n"
            + "}\n";

    public FilterPixelate() {
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
