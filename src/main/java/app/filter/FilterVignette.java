/*
 * Darkens by distance from the centre, multiplying the colour by a shade that falls along a
 * smoothstep from 0.3 to 0.75.
 */
package app.filter;

/**
 * The vignette adjust item: 0..100 darkens the picture towards its corners.
 */
public class FilterVignette extends ShaderAdjustItem {
    /**
     * Within 0.3 of the centre nothing changes; the corners sit about 0.707 away, so at amount 1
     * they keep only about 3% of their colour.
     */
    private static final String SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    float shade = 1.0 - amount * smoothstep(0.3, 0.75, d);\n"
            + "    gl_FragColor = vec4(color.rgb * shade, color.a);\n"
            + "}\n";

    public FilterVignette() {
        super(SHADER, "amount", 0f, 1f, 0);
    }
}
