precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float time;

void main()
{
    float scale = 1.0 + time * 0.3;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 ghost = texture2D(inputImageTexture, (textureCoordinate - 0.5) / scale + 0.5);
    gl_FragColor = mix(base, ghost, 0.4 * time);
}
