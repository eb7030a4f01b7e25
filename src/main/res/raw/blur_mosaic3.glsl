precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

uniform float ratio;

void main()
{
    vec2 cell = vec2(ratio * 0.001);
    vec2 center = cell * (floor(textureCoordinate / cell) + 0.5);
    float inside = step(distance(textureCoordinate, center), cell.x * 0.5);
    gl_FragColor = texture2D(inputImageTexture, center) * inside;
}
