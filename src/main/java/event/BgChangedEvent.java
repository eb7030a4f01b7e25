package event;

/**
 * Posted on the app's EventBus when the cutout editor's background changes (colour, picture or
 * none); the background pages refresh their check marks.
 */
public class BgChangedEvent {
}
