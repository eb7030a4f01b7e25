precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    float luma = dot(base.rgb, vec3(0.299, 0.587, 0.114));
    vec3 mapped = texture2D(inputImageTexture2, vec2(luma, 0.5)).rgb;
    gl_FragColor = vec4(mix(base.rgb, mapped, strength), base.a);
}
