package app.editor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Shows images in image views through Glide.
 */
public abstract class ImageLoader {

    /**
     * Loads path (a file path or URL) into imageView, with corners rounded by radius px when it is
     * above 0.
     */
    public static void display(Context context, String path, ImageView imageView, int radius) {
        if (radius > 0) {
            Glide.with(context).load(path).transform(new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
