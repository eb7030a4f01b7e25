precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float iTime;

void main()
{
    vec2 shift = vec2(iTime * 8.0 / iResolution.x, 0.0);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float r = texture2D(inputImageTexture, textureCoordinate + shift).r;
    float b = texture2D(inputImageTexture, textureCoordinate - shift).b;
    gl_FragColor = vec4(r, base.g, b, base.a);
}
