package app.editor;

import android.content.Context;

import com.prisario.backgrounderaser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.HueAdjustItem;
import app.res.DrawableRes;
import app.filter.ShaderAdjustItem;
import app.filter.TemperatureAdjustItem;
import app.filter.base.ImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The adjust lists of the editors: the adjust items (brightness, contrast, saturation, exposure,
 * hue, temperature) with their icons and names, and, with effects true, the icons and names of
 * the photo editor's fixed effect list (grayscale ... edge glow, in the order its filter screen
 * builds it).
 */
public abstract class AdjustItemFactory {

    /** A fresh set of adjust items, each at its neutral setting. */
    public static ArrayList<ImageFilter> createItems(Context context) {
        ArrayList<ImageFilter> items = new ArrayList<>();
        items.add(new ShaderAdjustItem(GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, "brightness", -0.5f, 0.5f, 50));
        items.add(new ShaderAdjustItem(GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, "contrast", 0.5f, 1.5f, 50));
        items.add(new ShaderAdjustItem(GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, "saturation", 0f, 2f, 50));
        items.add(new ShaderAdjustItem(GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, "exposure", -1f, 1f, 50));
        items.add(new HueAdjustItem());
        items.add(new TemperatureAdjustItem());
        return items;
    }

    public static ArrayList<ImageFilter> createAdjustItems(Context context) {
        return createItems(context);
    }

    public static List<Integer> createIcons(boolean effects) {
        return effects ? Arrays.asList(R.drawable.ic_effect_grayscale, R.drawable.ic_effect_sharpen,
                R.drawable.ic_effect_warmth, R.drawable.ic_adjust_hue, R.drawable.ic_effect_pixelate,
                R.drawable.ic_effect_sepia, R.drawable.ic_effect_invert, R.drawable.ic_adjust_temperature,
                R.drawable.ic_effect_sketch, R.drawable.ic_effect_emboss, R.drawable.ic_effect_grain,
                R.drawable.ic_effect_vignette, R.drawable.ic_effect_color_separation, R.drawable.ic_effect_edge_glow)
                : Arrays.asList(R.drawable.ic_adjust_brightness, R.drawable.ic_adjust_contrast,
                R.drawable.ic_adjust_saturation, R.drawable.ic_adjust_exposure, R.drawable.ic_adjust_hue,
                R.drawable.ic_adjust_temperature);
    }

    public static List<Integer> createNames(boolean effects) {
        return effects ? Arrays.asList(R.string.effect_grayscale, R.string.effect_sharpen,
                R.string.effect_warmth, R.string.adjust_hue, R.string.effect_pixelate, R.string.effect_sepia,
                R.string.effect_invert, R.string.adjust_temperature, R.string.effect_sketch, R.string.effect_emboss,
                R.string.effect_grain, R.string.effect_vignette, R.string.effect_color_separation,
                R.string.effect_edge_glow)
                : Arrays.asList(R.string.adjust_brightness, R.string.adjust_contrast, R.string.adjust_saturation,
                R.string.adjust_exposure, R.string.adjust_hue, R.string.adjust_temperature);
    }

    // The editors read the same lists under these names too.

    public static List<Integer> getIcons(boolean effects) {
        return createIcons(effects);
    }

    public static List<Integer> getThumbs(boolean effects) {
        return createIcons(effects);
    }

    public static List<Integer> getNames(boolean effects) {
        return createNames(effects);
    }

    public static List<Integer> getNameIds(boolean effects) {
        return createNames(effects);
    }

    // The text stickers' bubbles (index 0: none), fill textures and multi-colour shaders, and the
    // draw menus' pen icons (in PenFactory's order).

    public static int[] bubbleResIds = {DrawableRes.bubbleNone, DrawableRes.bubble1, DrawableRes.bubble2,
            DrawableRes.bubble3, DrawableRes.bubble4, DrawableRes.bubble5, DrawableRes.bubble6, DrawableRes.bubble7,
            DrawableRes.bubble8, DrawableRes.bubble9, DrawableRes.bubble10, DrawableRes.bubble11, DrawableRes.bubble12,
            DrawableRes.bubble13, DrawableRes.bubble14};

    public static int[] textureResIds = {R.drawable.text_texture_1, R.drawable.text_texture_2,
            R.drawable.text_texture_3, R.drawable.text_texture_4};

    public static int[] multiColorShaderResIds = {R.drawable.text_multi_color_1, R.drawable.text_multi_color_2,
            R.drawable.text_multi_color_3, R.drawable.text_multi_color_4};

    public static int[] getPenIcons() {
        return new int[]{R.drawable.pen_line, R.drawable.pen_neon, R.drawable.pen_arrow, R.drawable.pen_stamp};
    }
}
