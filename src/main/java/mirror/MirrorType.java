package mirror;

/**
 * The mirror tool's two kinds of mirror, by their "dimension" in the mirror config.
 */
public enum MirrorType {
    TWO_D("2d"),
    THREE_D("3d");

    /**
     * The value of the "dimension" attribute that this kind is matched by.
     */
    public final String key;

    MirrorType(String key) {
        this.key = key;
    }
}
