package event;

/**
 * Posted when the poster tool put a template on the picture, so its template lists mark it.
 */
public class SetPosterEvent {
}
