precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float ratio;

void main()
{
    vec2 cell = vec2(ratio) / iResolution.xy;
    vec2 row = vec2(mod(floor(textureCoordinate.y / cell.y), 2.0) * 0.5 * cell.x, 0.0);
    gl_FragColor = texture2D(inputImageTexture, cell * (floor((textureCoordinate + row) / cell) + 0.5) - row);
}
