package target;

import android.graphics.Bitmap;

/**
 * Takes a picture as the background of a canvas (the collage, freestyle and multi-fit
 * backgrounds).
 */
public interface BackgroundTarget {

    void setImageBg(Bitmap bitmap);
}
