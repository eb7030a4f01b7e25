package event;

/**
 * Posted on the app bus when the app comes back to the foreground on a screen other than the
 * welcome screen.
 */
public class MainStartEvent {
}
