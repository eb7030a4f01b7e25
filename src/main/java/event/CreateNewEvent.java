package event;

/**
 * Posted on the app bus when the user starts a new creation after saving; the open editors
 * close.
 */
public class CreateNewEvent {
}
