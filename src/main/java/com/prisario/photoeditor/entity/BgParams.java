/*
 * BgParams is a snapshot of one background choice: a plain object or bitmap, a picked-color flag,
 * a gradient, a shader drawable id, and the source and blurred image details with their blur
 * level. Every value is fixed in a constructor, since the class has no setters, and is read back
 * only through getters.
 */
package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.color.ColorEntity;

public class BgParams {
    //背景
    private Object bgObject;//背景图片和模糊背景是bitmap
    private boolean isPickerColor;
    private ColorEntity gradientColorEntity;  //渐变色
    private int shaderDrawableId; //shader背景
    // 模糊背景
    private String imagePath;    //原图路径
    private String blurImagePath;    //模糊图路径
    private Bitmap blurBitmap;
    private int blurProgress;
    private boolean isSameBg;//背景是否是同一张图片

    /**
     * This shorter form passes true for isSameBg to the full constructor.
     */
    public BgParams(Object bgObject, boolean isPickerColor, ColorEntity gradientColorEntity, int shaderDrawableId,
                    String imagePath, String blurImagePath, Bitmap blurBitmap, int blurProgress) {
        this(bgObject, true, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public BgParams(Object bgObject, boolean isSameBg, boolean isPickerColor, ColorEntity gradientColorEntity, int shaderDrawableId,
                    String imagePath, String blurImagePath, Bitmap blurBitmap, int blurProgress) {
        this.bgObject = bgObject;
        // A Bitmap background is stored through Bitmap.createBitmap instead of the caller's
        // reference. Any other object type is stored as given, and so is blurBitmap.
        if (bgObject instanceof Bitmap) {
            this.bgObject = Bitmap.createBitmap((Bitmap) bgObject);
        }
        this.isSameBg = isSameBg;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = shaderDrawableId;
        this.imagePath = imagePath;
        this.blurImagePath = blurImagePath;
        this.blurBitmap = blurBitmap;
        this.blurProgress = blurProgress;
    }

    public Object getBgObject() {
        return bgObject;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public ColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    public boolean isSameBg() {
        return isSameBg;
    }

}
