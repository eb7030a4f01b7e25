precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float iTime;
uniform float offset;

void main()
{
    vec2 d = offset / iResolution.xy;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 dx = texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)).rgb - texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)).rgb;
    vec3 dy = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)).rgb - texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)).rgb;
    float edge = length(dx) + length(dy);
    gl_FragColor = vec4(base.rgb + edge * iTime, base.a);
}
