package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class Layouts {

    public static int dialogExit = 0x7f0c0301;
    // layout file names take lower case: layout/dialog_font_download
    public static int dialogFontDownload = 0x7f0c070f;
    public static int dialog_download = 0x7f0c0710;
    public static int item_album = 0x7f0c2000;
    public static int fragment_image_preview = 0x7f0c2001;
    public static int activity_photo_select = 0x7f0c2003;
    // layout file names take lower case: layout/activity_stitch
    public static int activityStitch = 0x7f0c2800;
    public static int item_adjust = 0x7f0c2801;
}
