precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float strength;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 w = vec3(0.299, 0.587, 0.114);
    float c = dot(base.rgb, w);
    float l = dot(texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0)).rgb, w);
    float t = dot(texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y)).rgb, w);
    float line = 1.0 - clamp((abs(c - l) + abs(c - t)) * 4.0, 0.0, 1.0);
    gl_FragColor = vec4(mix(base.rgb, vec3(line), strength), base.a);
}
