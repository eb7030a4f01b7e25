package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class Layouts {

    /**
     * dialogExit keeps its own camel case name. Only the number ties it to the layout.
     */
    public static int dialogExit = 0x7f0c0301;
    // layout file names take lower case: layout/dialog_font_download
    public static int dialogFontDownload = 0x7f0c070f;
    /**
     * This is a different number from dialogFontDownload above, so the two fields name different
     * layouts.
     */
    public static int dialog_download = 0x7f0c0710;
    public static int item_album = 0x7f0c2000;
    public static int fragment_image_preview = 0x7f0c2001;
    public static int activity_photo_select = 0x7f0c2003;
    // layout/activity_freestyle, the number ResourceIdsGroupTwo holds as ID_f (layout/f is the ads' exit dialog)
    public static int f = 0x7f0c0025;
    // layout file names take lower case: layout/activity_stitch
    public static int activityStitch = 0x7f0c2800;
    public static int item_adjust = 0x7f0c2801;
    /**
     * These camel case names match lower case layout files such as dialog_crop_size. Keep the
     * numbers, not the names, in sync.
     */
    public static int dialogCropSize = 0x7f0c4001;
    public static int dialogErrorTip = 0x7f0c4002;
    /**
     * This is the same number as no other field here. Check for duplicates before reusing it.
     */
    public static int fragment_pager_list = 0x7f0c340a;
    public static int item_template = 0x7f0c400b;
    public static int adapter_line_filteradjust = 0x7f0c3403;
    public static int collage_bg_list = 0x7f0c3404;
    public static int collage_filter_menu = 0x7f0c3405;
    public static int collage_filter_pager = 0x7f0c3406;
    public static int collage_single_edit_menu = 0x7f0c3407;
    public static int collage_single_rotate_menu = 0x7f0c3408;
    /**
     * This one is camel case too. The layout file name is lower case.
     */
    public static int dialogCustomRatio = 0x7f0c3409;
    public static int item_bg_group = 0x7f0c340b;
    public static int item_frame = 0x7f0c340c;
    public static int activity_multi_fit = 0x7f0c3c00;
    public static int layout_fit_border = 0x7f0c3c1b;
    public static int layout_adjust_tab = 0x7f0c3c1c;
    public static int layout_fit_border_style = 0x7f0c3c1d;
    public static int item_filter_border_frame = 0x7f0c3c1e;
    public static int layout_frame_edit_view = 0x7f0c3c1f;
}
