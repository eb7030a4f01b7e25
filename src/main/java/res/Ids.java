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
    public static int B4 = 0x7f09033a;
    public static int D0 = 0x7f09011b;
    public static int Q1 = 0x7f0901fb;
    public static int U1 = 0x7f090201;
    public static int V1 = 0x7f090202;
    public static int W1 = 0x7f090203;
    public static int X0 = 0x7f090158;
    public static int X1 = 0x7f090204;
    public static int Y1 = 0x7f090205;
    public static int Y4 = 0x7f0903a7;
    public static int a = 0x7f09003a;
    public static int i6 = 0x7f090432;
    public static int j = 0x7f0900b2;
    public static int m1 = 0x7f0901ac;
    public static int m2 = 0x7f090236;
    public static int q1 = 0x7f0901b5;
    public static int s1 = 0x7f0901b7;
    public static int t1 = 0x7f0901b9;
    public static int u1 = 0x7f0901ba;
    public static int v5 = 0x7f0903c7;
    public static int w = 0x7f0900ce;
    public static int y4 = 0x7f090335;
    // the banner; id/o is pinned by the ads
    public static int o = 0x7f09303e;
    // BaseActivity.startFragment's container (id/fragment_container)
    public static int P1 = 0x7f09141c;
    public static int bg_recycler_view = 0x7f093400;
    public static int btnConfirm = 0x7f093401;
    public static int cursor_seek_bar = 0x7f093402;
    public static int download_progress_view = 0x7f091201;
    public static int etHeight = 0x7f093403;
    public static int etWidth = 0x7f093404;
    public static int filter_back = 0x7f092817;
    public static int filter_layout = 0x7f092819;
    public static int filter_recycler_view = 0x7f09281c;
    public static int filter_set_recycler_view = 0x7f09281e;
    public static int fragment_container = 0x7f09141c;
    public static int guide_close = 0x7f093405;
    public static int guide_scroll_view = 0x7f093406;
    public static int guide_view_stub = 0x7f093407;
    public static int iv_preview = 0x7f091209;
    public static int layout_overlay_menu = 0x7f093408;
    public static int layout_overlay_opacity = 0x7f093409;
    public static int layout_seek_bar = 0x7f092826;
    public static int menu_close = 0x7f09340a;
    public static int navigation_layout = 0x7f092828;
    public static int overlay_blend = 0x7f09340b;
    public static int overlay_crop = 0x7f09340c;
    public static int overlay_cutout = 0x7f09340d;
    public static int overlay_filter = 0x7f09340e;
    public static int recycler_view = 0x7f09120d;
    public static int root_view = 0x7f09120e;
    public static int rotate_90 = 0x7f09340f;
    public static int rotate_close = 0x7f093410;
    public static int rotate_reset = 0x7f093411;
    public static int seekbar_opacity = 0x7f093412;
    public static int single_edit_close = 0x7f09282a;
    public static int single_scroll_view = 0x7f09282b;
    public static int tab_layout = 0x7f091213;
    public static int tab_title = 0x7f091214;
    public static int tvCustomRatioTip = 0x7f093413;
    public static int tv_opacity_size = 0x7f093414;
    public static int view_pager = 0x7f091217;
    public static int zoom_in = 0x7f093415;
    public static int zoom_out = 0x7f093416;
}
