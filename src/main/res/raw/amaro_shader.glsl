precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform float strength;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec3 tone = vec3(0.0);
    tone += texture2D(inputImageTexture2, textureCoordinate).rgb;
    tone += texture2D(inputImageTexture3, textureCoordinate).rgb;
    tone += texture2D(inputImageTexture4, textureCoordinate).rgb;
    vec3 graded = base.rgb * (tone / 3.0) * 1.2;
    gl_FragColor = vec4(mix(base.rgb, graded, strength), base.a);
}
