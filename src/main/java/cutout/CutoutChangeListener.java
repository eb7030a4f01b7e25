package cutout;

/**
 * Told when the cut-out's state changed on the cutout edit view.
 */
public interface CutoutChangeListener {
    /**
     * Receives the new state after each change.
     */
    void onCutoutChanged(CutoutState state);
}
