precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec3 iResolution;
uniform float strength;

void main()
{
    vec2 d = 1.0 / iResolution.xy;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 diff = texture2D(inputImageTexture, textureCoordinate - d).rgb - texture2D(inputImageTexture, textureCoordinate + d).rgb;
    float grey = dot(diff, vec3(0.299, 0.587, 0.114)) + 0.5;
    gl_FragColor = vec4(mix(base.rgb, vec3(grey), strength), base.a);
}
