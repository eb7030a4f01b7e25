precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float warmth;
uniform float strength;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 warm = base.rgb + vec3(warmth, warmth * 0.4, -warmth) * 0.5;
    gl_FragColor = vec4(mix(base.rgb, clamp(warm, 0.0, 1.0), strength), base.a);
}
