package event;

/**
 * Posted on the event bus when an editor's frame was set or cleared.
 */
public class FrameChangedEvent {
}
