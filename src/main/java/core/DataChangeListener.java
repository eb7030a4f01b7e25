package core;

/**
 * Told when the photos on the device changed (a media scan added or removed some), so a screen
 * that lists them can load them again.
 */
public interface DataChangeListener {
    /**
     * Carries no detail of what changed, so a listener reloads its whole list.
     */
    void onDataChange();
}
