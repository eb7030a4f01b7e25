package photoeditor.event;

/**
 * Posted on the event bus when a newer background config has been loaded, so that the lists
 * showing it reload.
 */
public class BackgroundUpdateEvent {
}
