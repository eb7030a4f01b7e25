package app.outline;

/**
 * One outline style of the cutout editor: its mode (1 solid line, 2 dashed line, 3 blurred line,
 * 4 blurred fill, as the items draw them) and the thumbnail that the style list shows.
 */
public class ColorLayer {
    private final int mode;
    private final int thumbRes;

    /**
     * Mode is stored as given, with no check against 1..4.
     */
    public ColorLayer(int mode, int thumbRes) {
        this.mode = mode;
        this.thumbRes = thumbRes;
    }

    public int getMode() {
        return mode;
    }

    public int getThumbRes() {
        return thumbRes;
    }
}
