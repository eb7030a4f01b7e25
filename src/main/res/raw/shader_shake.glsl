precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float Time;

void main()
{
    float scale = 1.0 + Time * 0.1;
    vec2 coord = (textureCoordinate - 0.5) / scale + 0.5;
    vec4 base = texture2D(inputImageTexture, coord);
    float r = texture2D(inputImageTexture, coord + vec2(Time * 0.02, 0.0)).r;
    float b = texture2D(inputImageTexture, coord - vec2(Time * 0.02, 0.0)).b;
    gl_FragColor = vec4(r, base.g, b, base.a);
}
