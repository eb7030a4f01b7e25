precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform float ratio;

void main()
{
    float band = floor(textureCoordinate.y * 20.0);
    float shift = (fract(sin(band * 91.7) * 43758.5) - 0.5) * ratio;
    gl_FragColor = texture2D(inputImageTexture, vec2(fract(textureCoordinate.x + shift), textureCoordinate.y));
}
