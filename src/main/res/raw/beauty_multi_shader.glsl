precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform vec4 params;
uniform float strength;

void main()
{
    vec2 step = singleStepOffset;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = base.rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, step.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, step.y)).rgb;
    vec3 smooth = sum / 5.0;
    // params: smoothing, detail kept, brightening, warmth
    vec3 skin = mix(base.rgb, smooth, params.x);
    skin = mix(skin, base.rgb, (1.0 - params.y) * 0.5);
    skin = skin + params.z * 0.1 + vec3(params.w, 0.0, -params.w) * 0.05;
    gl_FragColor = vec4(mix(base.rgb, clamp(skin, 0.0, 1.0), strength), base.a);
}
