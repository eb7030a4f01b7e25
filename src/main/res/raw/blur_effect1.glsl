precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform vec4 iMouse;
uniform float mouseSize;
uniform int blurFactor;
uniform float blurFactor1;
uniform float blurFactor2;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec2 step = blurFactor1 / iResolution.xy;
    vec3 sum = vec3(0.0);
    float n = 0.0;
    for (int i = -6; i <= 6; i++) {
        if (i >= -blurFactor && i <= blurFactor) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * step.x, 0.0)).rgb;
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, float(i) * step.y)).rgb;
            n += 2.0;
        }
    }
    vec3 blurred = n > 0.0 ? sum / n : base.rgb;
    float dist = distance(textureCoordinate * iResolution.xy, iMouse.xy);
    float keep = 1.0 - smoothstep(mouseSize, mouseSize * blurFactor2, dist);
    gl_FragColor = vec4(mix(blurred, base.rgb, keep), base.a);
}
