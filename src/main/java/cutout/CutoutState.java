package cutout;

/**
 * The cut-out's state on the cutout edit view: its opacity, 0 to 100.
 */
public class CutoutState {
    /**
     * Stored as given; nothing here clamps it to 0 to 100.
     */
    public int opacity;

    public CutoutState(int opacity) {
        this.opacity = opacity;
    }
}
