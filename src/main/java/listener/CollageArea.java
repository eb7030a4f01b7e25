package listener;

/**
 * Attach-change listener that a ConfigurationConstraintLayout holds for changes of its attachment
 * to a window.
 */
public interface CollageArea {
}
