precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform float ratio;

void main()
{
    vec2 cell = vec2(ratio * 0.05 + 0.001);
    vec2 coord = cell * (floor(textureCoordinate / cell) + 0.5);
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = mix(base, texture2D(inputImageTexture, coord), step(0.5, fract(sin(dot(floor(textureCoordinate / cell), vec2(12.9, 78.2))) * 43758.5)));
}
