package app.filter;

/**
 * The grey adjust item: 0..100 blends the picture towards its luminance.
 */
public class FilterGrayscale extends ShaderAdjustItem {
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float grey = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(grey), amount), color.a);\n"
            + "}\n";

    public FilterGrayscale() {
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
