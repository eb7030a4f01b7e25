package sticker;

/**
 * Posted when a picture was saved as a custom sticker, so the sticker lists show it.
 */
public class CustomStickerEvent {
    /**
     * The event carries no data, and each call returns a new instance.
     */
    public static CustomStickerEvent create() {
        return new CustomStickerEvent();
    }
}
