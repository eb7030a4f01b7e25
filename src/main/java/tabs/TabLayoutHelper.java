package tabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Sets up a tab strip the way the editor's pagers show it: tabs scroll when they don't fit and
 * start at the leading edge, without the press ripple.
 */
public abstract class TabLayoutHelper {
    public static void setup(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
        // A null colour removes the press ripple.
        tabLayout.setTabRippleColor(null);
    }

    /**
     * Draws the view as it shows now into a bitmap of its size (the colour pickers sample it);
     * null while the view has no size.
     */
    public static Bitmap captureView(View view) {
        // Width and height are 0 before the first layout.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps the alpha channel, so transparent areas stay transparent. Each call
        // allocates a new bitmap that the caller owns.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
