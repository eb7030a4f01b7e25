package app.event;

/**
 * Posted on the event bus when the font table changed (a new config, an import, a download), so
 * that the font lists reload.
 */
public class FontUpdateEvent {
}
