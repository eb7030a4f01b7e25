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
    public static int etWidth = 0x7f093404;
    public static int etHeight = 0x7f093403;
    public static int tvCancel = 0x7f09400b;
    public static int tvConfirm = 0x7f09400c;
    public static int btnOk = 0x7f091409;
    public static int download_progress_view = 0x7f091201;
    public static int fragment_container = 0x7f09141c;
    public static int iv_preview = 0x7f091209;
    public static int recycler_view = 0x7f09120d;
    public static int root_view = 0x7f09120e;
}
