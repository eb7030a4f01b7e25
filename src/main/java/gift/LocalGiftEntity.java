package gift;

/**
 * A gift that the app itself holds rather than the wall's config; the local gift dialogs that
 * would show one are unfinished in the sources (they throw), so it carries nothing yet.
 */
public class LocalGiftEntity {
}
