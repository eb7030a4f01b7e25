precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float level;

void main()
{
    vec2 step = vec2(level * 0.01);
    vec3 sum = texture2D(inputImageTexture, textureCoordinate).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(step.x, 0.0)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, step.y)).rgb;
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, step.y)).rgb;
    gl_FragColor = vec4(sum / 5.0, texture2D(inputImageTexture, textureCoordinate).a);
}
