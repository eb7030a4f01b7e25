precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform float ratio;

void main()
{
    vec2 cell = vec2(ratio * 0.001);
    gl_FragColor = texture2D(inputImageTexture, cell * (floor(textureCoordinate / cell) + 0.5));
}
