precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform float ratio;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec2 d = vec2(ratio * 0.1, 0.0);
    gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate + d).r, texture2D(inputImageTexture, textureCoordinate - d).g, base.b, base.a);
}
