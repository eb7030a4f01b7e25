package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.concurrent.ExecutionException;

import photo.text.DrawableLayer;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.widget.library.DensityUtil;

/**
 * Loads images (server URLs, files, asset URLs) into image views with Glide.
 */
public abstract class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with ties the load to the context's lifecycle; starting one for a destroyed
        // activity throws.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Crops the image to the view with corners rounded by radius dp.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context, radius)))
                .into(imageView);
    }

    /**
     * Gives the view the height that the image's width/height ratio asks for, then loads it with
     * rounded corners.
     */
    public static void loadImageWithRatio(Context context, String url, ImageView imageView, int radius, float ratio, int height) {
        // The height is in pixels and replaces whatever the layout gave the view.
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
        loadImage(context, url, imageView, radius);
    }

    /**
     * Loads a layout's shape mask, tinted with color unless color is 0.
     */
    public static void loadShape(Context context, String url, int color, ImageView imageView) {
        if (color != 0) {
            // SRC_IN keeps the mask's shape (its alpha) and replaces its colours with the tint.
            // The filter is cleared for 0 so that a tint set earlier on the same view doesn't
            // stay.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.clearColorFilter();
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A photo file, cropped to fill the view (album covers).
     */
    public static void loadPath(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    /**
     * A photo file's thumbnail, cropped to fill the view.
     */
    public static void loadPhoto(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    /**
     * A photo file at its full size, for zooming in.
     */
    public static void loadOriginal(Context context, String path, ImageView imageView) {
        // SIZE_ORIGINAL skips downsampling to the view, so a large photo is decoded whole and
        // takes memory to match.
        Glide.with(context).load(path).override(Target.SIZE_ORIGINAL).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Cancels the view's pending load, so that a late result can't replace what is set next.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /**
     * A picture as a bitmap for target (a background or the picture to blur for one).
     */
    public static void loadBitmap(Context context, String path, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(path).into(target);
    }

    /**
     * The long side that an editor decodes each of count photos at: the preview size for one
     * photo, less as more photos share the picture.
     */
    public static int getLoadSize(int count) {
        // Photos share the preview as a square grid: with a preview size of 1200 and 5 photos,
        // ceil(sqrt 5) = 3, so each decodes at 400. A count of 0 or less counts as 1.
        return AppSettings.getInstance().getPreviewSize() / (int) Math.ceil(Math.sqrt(Math.max(1, count)));
    }

    /**
     * Decodes the photo on the calling (background) thread, at most size on its long side, through
     * the transformation.
     */
    public static Bitmap loadBitmap(Context context, int size, String path, Transformation<Bitmap> transformation)
            throws ExecutionException, InterruptedException {
        // get() blocks until the decode ends, so this must run off the main thread, where Glide
        // refuses it. With no disk cache, each call decodes the file afresh.
        return Glide.with(context).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(size, size).transform(transformation).submit().get();
    }

    /**
     * A resource image cropped to the view with corners rounded by radius dp.
     */
    public static void loadRoundedResource(Context context, int resId, ImageView imageView, int radius) {
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context, radius)))
                .into(imageView);
    }

    /**
     * Loads the sticker picture at path and adds it to the sticker view.
     */
    public static void loadSticker(Context context, final StickerView stickerView, final String path) {
        // The target isn't bound to a view, so a later load doesn't cancel this one; stickers are
        // added in the order their loads finish.
        Glide.with(context).load(path).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableLayer(resource, path));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
