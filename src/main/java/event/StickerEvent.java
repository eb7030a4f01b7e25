package event;

/**
 * Posted when the user picked a sticker: type 0 a custom picture, 1 a built-in sticker, 2 a
 * downloaded one; path is the sticker's file or asset path.
 */
public class StickerEvent {
    private final int type;
    private final String path;

    public StickerEvent(int type, String path) {
        // type is stored unchecked; values other than 0, 1 and 2 pass through unchanged.
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
