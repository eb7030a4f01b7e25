package photoeditor.event;

/**
 * Posted on the event bus when a newer decorate config has been loaded, so that the lists
 * showing it reload.
 */
public class DecorateUpdateEvent {
}
