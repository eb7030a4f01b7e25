precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float strength;

float random(vec2 p)
{
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float noise = random(floor(textureCoordinate * iResolution.xy)) - 0.5;
    gl_FragColor = vec4(base.rgb + noise * strength * 0.3, base.a);
}
