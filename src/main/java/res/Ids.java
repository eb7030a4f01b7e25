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
}
