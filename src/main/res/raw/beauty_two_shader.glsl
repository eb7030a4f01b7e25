precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform int params;
uniform float strength;

void main()
{
    vec2 step = singleStepOffset * float(params) * 0.5;
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = base.rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, step.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, step.y)).rgb;
    vec3 smooth = sum / 5.0;
    gl_FragColor = vec4(mix(base.rgb, smooth, strength), base.a);
}
