/*
 * Blends the image with a fixed overlay bitmap in the fragment shader, scaled by a strength value.
 * The overlay is a drawable picked by resource id, faded by the given alpha and drawn into a
 * 300×400 bitmap during construction. filterType is stored and also decides the name returned by
 * getFilterName. Intensity is sent to the shader as a 0 to 1 float.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.filter.TextureBlendFilter;
import app.res.DrawableRes;
import theme.ThemeColor;

/**
 * 正片叠层
 */
public class MultiplyBlendFilter extends TextureBlendFilter {

    public MultiplyBlendFilter(Context context, int overlayDrawable, int alpha, int filterType) {
        // The blend is overlay*base, plus each layer weighted by the other's missing alpha, plus
        // 0.12*strength. mix() then moves from the plain image at strength 0 to that blend at
        // strength 1. Example: both layers opaque, base 0.6, overlay 0.5, strength 0.5 gives
        // mix(0.6, 0.30+0.06, 0.5) = 0.48.
        super("precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform float strength;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "          \n" +
                "     gl_FragColor = mix(base,overlayer * base + overlayer * (1.0 - base.a) + base * (1.0 - overlayer.a)+0.12*strength,strength);\n" +
                " }");
        this.filterType = filterType;

        // The drawable is resolved from the overlayDrawable id through ThemeColor. It is used
        // right away without a null check.
        Drawable drawable = ThemeColor.getDrawable(context, overlayDrawable);
        // Bounds match the 300×400 bitmap, so the drawable is stretched to that size whatever the
        // image size. Drawable alpha runs 0 to 255, and it fades the overlay before the shader
        // sees it.
        drawable.setBounds(0, 0, 300, 400);
        drawable.setAlpha(alpha);
        // ARGB_8888 keeps the overlay's alpha channel, which the shader reads through overlayer.a.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        setOverlayBitmap(bitmap);
    }


    @Override
    public String getFilterName() {
        // filterType is checked against each multiply_blend id in order. Any id not listed falls
        // through to "MultiplyBlend17".
        if (filterType == DrawableRes.multiply_blend) {
            return "MultiplyBlend";
        } else if (filterType == DrawableRes.multiply_blend_1) {
            return "MultiplyBlend1";
        } else if (filterType == DrawableRes.multiply_blend_2) {
            return "MultiplyBlend2";
        } else if (filterType == DrawableRes.multiply_blend_3) {
            return "MultiplyBlend3";
        } else if (filterType == DrawableRes.multiply_blend_4) {
            return "MultiplyBlend4";
        } else if (filterType == DrawableRes.multiply_blend_5) {
            return "MultiplyBlend5";
        } else if (filterType == DrawableRes.multiply_blend_6) {
            return "MultiplyBlend6";
        } else if (filterType == DrawableRes.multiply_blend_7) {
            return "MultiplyBlend7";
        } else if (filterType == DrawableRes.multiply_blend_8) {
            return "MultiplyBlend8";
        } else if (filterType == DrawableRes.multiply_blend_9) {
            return "MultiplyBlend9";
        } else if (filterType == DrawableRes.multiply_blend_10) {
            return "MultiplyBlend10";
        } else if (filterType == DrawableRes.multiply_blend_11) {
            return "MultiplyBlend11";
        } else if (filterType == DrawableRes.multiply_blend_12) {
            return "MultiplyBlend12";
        } else if (filterType == DrawableRes.multiply_blend_13) {
            return "MultiplyBlend13";
        } else if (filterType == DrawableRes.multiply_blend_14) {
            return "MultiplyBlend14";
        } else if (filterType == DrawableRes.multiply_blend_15) {
            return "MultiplyBlend15";
        } else if (filterType == DrawableRes.multiply_blend_16) {
            return "MultiplyBlend16";
        } else {
            return "MultiplyBlend17";
        }
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The shader gets intensity / 100, so 100 is sent as 1.0 and 0 as 0.0.
        setFloat(intensityLocation, intensity / 100.0f);
    }
}
