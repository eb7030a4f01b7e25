package res;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class Ids {

    public static int btnCancel = 0x7f091002;
    public static int btnExit = 0x7f091003;
    public static int photoPreview = 0x7f091437;
    public static int ad_space = 0x7f09121a;
    public static int adSpace = 0x7f09121b;
    public static int btnClose = 0x7f09121c;
    public static int close = 0x7f09121d;
    public static int image_preview = 0x7f09121e;
    public static int ivFontThumb = 0x7f09121f;
    public static int nativeAdsContainer = 0x7f091220;
    public static int native_ads_container = 0x7f091221;
    public static int progressBar = 0x7f091222;
    public static int progress_bar = 0x7f091223;
    public static int tvDownloadText = 0x7f091224;
    public static int tv_download_text = 0x7f091225;
    public static int touch_image_view = 0x7f092004;
    public static int btn_done = 0x7f09200f;
    public static int select_recycler = 0x7f09200e;
    public static int tv_select_count = 0x7f092010;
    public static int layout_tab = 0x7f093c32;
    public static int tab_text = 0x7f093c33;
    public static int view_pager = 0x7f091217;
    public static int style_recycler = 0x7f093c34;
    public static int frame_thumb_iv = 0x7f093c35;
    public static int select_iv = 0x7f093c36;
    public static int item_font_download_view = 0x7f093c37;
    public static int frame_edit_view_fl = 0x7f093c38;
    public static int image_fl = 0x7f093c39;
    public static int border_view = 0x7f093c3a;
    public static int vertical_flip = 0x7f093c3b;
    public static int horizontal_flip = 0x7f093c3c;
    public static int save_frame_texture = 0x7f093c3d;
}
