package manager;

import android.graphics.Bitmap;

/**
 * Holds the photo mixer's bitmaps between its screens: the cropped background, the cut-out
 * foreground and the foreground's uncut crop. The crop screen stores them, the select and mixer
 * screens read them.
 */
public class CutoutResultManager {
    /**
     * Created eagerly and shared by the mixer's screens. The bitmaps stay referenced until clear()
     * or a new set, so they outlast the screen that stored them.
     */
    private static final CutoutResultManager instance = new CutoutResultManager();

    private Bitmap background;
    private Bitmap foreground;
    private Bitmap originalForeground;

    public static CutoutResultManager getInstance() {
        return instance;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public void setForeground(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getOriginalForeground() {
        return originalForeground;
    }

    public void setOriginalForeground(Bitmap originalForeground) {
        this.originalForeground = originalForeground;
    }

    /** Drops all three references; the bitmaps are not recycled, the screens may still show them. */
    public void clear() {
        background = null;
        foreground = null;
        originalForeground = null;
    }
}
