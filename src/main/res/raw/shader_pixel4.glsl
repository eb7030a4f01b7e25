precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float iResolution[3];
uniform float ratio;

void main()
{
    vec2 cell = vec2(ratio * 20.0 + 1.0, 1.0) / vec2(iResolution[0], iResolution[1]);
    gl_FragColor = texture2D(inputImageTexture, cell * (floor(textureCoordinate / cell) + 0.5));
}
