precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float strength;

void main()
{
    vec2 cell = max(1.0, strength * 40.0) / iResolution.xy;
    vec2 coord = cell * (floor(textureCoordinate / cell) + 0.5);
    gl_FragColor = texture2D(inputImageTexture, coord);
}
