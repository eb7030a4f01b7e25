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
import com.prisario.photoeditor.entity.RatioEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The adjust lists of the editors: the adjust items (brightness, contrast, saturation, exposure,
 * hue, temperature) with their icons and names, and, with effects true, the icons and names of
 * the photo editor's fixed effect list (curve ... edge glow, in the order its filter screen
 * builds it).
 */
public abstract class AdjustItemFactory {

    /** A fresh set of adjust items, each at its neutral setting. */
    public static ArrayList<ImageFilter> createItems(Context context) {
        // A new list with new items on every call, so editors never share filter state.
        ArrayList<ImageFilter> items = new ArrayList<>();
        // Each range has its neutral value in the middle (brightness 0, contrast 1, saturation 1,
        // exposure 0), and 50 picks that middle; out of 100, brightness gives -0.5 + 1.0 × 0.5 =
        // 0.
        items.add(new ShaderAdjustItem(GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, "brightness", -0.5f, 0.5f, 50));
        items.add(new ShaderAdjustItem(GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, "contrast", 0.5f, 1.5f, 50));
        items.add(new ShaderAdjustItem(GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, "saturation", 0f, 2f, 50));
        items.add(new ShaderAdjustItem(GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, "exposure", -1f, 1f, 50));
        items.add(new HueAdjustItem());
        items.add(new TemperatureAdjustItem());
        return items;
    }

    /**
     * Same as createItems.
     */
    public static ArrayList<ImageFilter> createAdjustItems(Context context) {
        return createItems(context);
    }

    public static List<Integer> createIcons(boolean effects) {
        // The order must match createNames, entry for entry: the icon at index i belongs to the
        // name at index i.
        return effects ? Arrays.asList(R.drawable.ic_effect_curve, R.drawable.ic_effect_sharpen,
                R.drawable.ic_effect_warmth, R.drawable.ic_adjust_hue, R.drawable.ic_effect_pixelate,
                R.drawable.ic_effect_sepia, R.drawable.ic_effect_invert, R.drawable.ic_adjust_temperature,
                R.drawable.ic_effect_sketch, R.drawable.ic_effect_emboss, R.drawable.ic_effect_grain,
                R.drawable.ic_effect_vignette, R.drawable.ic_effect_color_separation, R.drawable.ic_effect_edge_glow)
                : Arrays.asList(R.drawable.ic_adjust_brightness, R.drawable.ic_adjust_contrast,
                R.drawable.ic_adjust_saturation, R.drawable.ic_adjust_exposure, R.drawable.ic_adjust_hue,
                R.drawable.ic_adjust_temperature);
    }

    public static List<Integer> createNames(boolean effects) {
        // Fourteen entries with effects, six without, in the same order as the icons.
        return effects ? Arrays.asList(R.string.effect_curve, R.string.effect_sharpen,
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

    /**
     * A texture is picked by its index, so reordering this array changes which texture that index
     * gives.
     */
    public static int[] textureResIds = {R.drawable.text_texture_1, R.drawable.text_texture_2,
            R.drawable.text_texture_3, R.drawable.text_texture_4};

    public static int[] multiColorShaderResIds = {R.drawable.text_multi_color_1, R.drawable.text_multi_color_2,
            R.drawable.text_multi_color_3, R.drawable.text_multi_color_4};

    public static int[] getPenIcons() {
        // Returns a new array on every call, so callers may change it freely.
        return new int[]{R.drawable.pen_line, R.drawable.pen_neon, R.drawable.pen_arrow, R.drawable.pen_stamp};
    }

    /** The backgrounds' matte textures, tiled over the canvas. */
    public static int[] matteResIds = {R.drawable.matte_1, R.drawable.matte_2, R.drawable.matte_3, R.drawable.matte_4};

    /**
     * The editors' canvas ratios: position 0 is the custom ratio (its width and height are set by
     * the user), the others fixed.
     */
    public static List<RatioEntity> getRatioList(Context context) {
        // Here each entry's id equals its position in the list.
        List<RatioEntity> list = new ArrayList<>();
        // The custom entry starts at 1:1 until the user sets its width and height.
        list.add(new RatioEntity(0, context.getString(R.string.ratio_custom), R.drawable.ratio_custom, 1f, 1f));
        list.add(new RatioEntity(1, "3:4", R.drawable.ratio_3_4, 3f, 4f));
        list.add(new RatioEntity(2, "4:3", R.drawable.ratio_4_3, 4f, 3f));
        list.add(new RatioEntity(3, "2:3", R.drawable.ratio_2_3, 2f, 3f));
        list.add(new RatioEntity(4, "3:2", R.drawable.ratio_3_2, 3f, 2f));
        list.add(new RatioEntity(5, "4:5", R.drawable.ratio_4_5, 4f, 5f));
        list.add(new RatioEntity(6, "1:1", R.drawable.ratio_1_1, 1f, 1f));
        list.add(new RatioEntity(7, "9:16", R.drawable.ratio_9_16, 9f, 16f));
        list.add(new RatioEntity(8, "16:9", R.drawable.ratio_16_9, 16f, 9f));
        return list;
    }


    /**
     * The crop screen's ratios: the free box first (position 1, CropFragment's free entry), then
     * the fixed ones.
     */
    public static List<RatioEntity> getCropRatioList(Context context) {
        // Ids do not match getRatioList: id 3 is 3:4 here but 2:3 there, so never look up an id in
        // the other list.
        List<RatioEntity> list = new ArrayList<>();
        // A width and height of 0 mark the free box; code that divides by them must check for it
        // first.
        list.add(new RatioEntity(1, context.getString(R.string.ratio_free), R.drawable.ratio_free, 0f, 0f));
        list.add(new RatioEntity(6, "1:1", R.drawable.ratio_1_1, 1f, 1f));
        list.add(new RatioEntity(2, "4:3", R.drawable.ratio_4_3, 4f, 3f));
        list.add(new RatioEntity(3, "3:4", R.drawable.ratio_3_4, 3f, 4f));
        list.add(new RatioEntity(4, "3:2", R.drawable.ratio_3_2, 3f, 2f));
        list.add(new RatioEntity(5, "2:3", R.drawable.ratio_2_3, 2f, 3f));
        list.add(new RatioEntity(7, "16:9", R.drawable.ratio_16_9, 16f, 9f));
        list.add(new RatioEntity(8, "9:16", R.drawable.ratio_9_16, 9f, 16f));
        return list;
    }
}
