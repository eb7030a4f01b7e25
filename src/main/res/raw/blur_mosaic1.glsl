precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float ratio;

void main()
{
    vec2 cell = ratio / iResolution.xy;
    gl_FragColor = texture2D(inputImageTexture, cell * (floor(textureCoordinate / cell) + 0.5));
}
