package image.option;

/**
 * Which bitmap configuration to prefer when decoding; defaults to ARGB_8888.
 */
public enum DecodeFormat {

    /**
     * ARGB_8888 keeps alpha at 4 bytes per pixel; RGB_565 drops alpha and uses 2.
     */
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = DecodeFormat.PREFER_ARGB_8888;

}
