package res;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class ViewIds {

    public static int album_thumb = 0x7f092000;
    public static int album_name = 0x7f092001;
    public static int album_count = 0x7f092002;
    public static int view_select = 0x7f092003;
    public static int navigationBarLayout = 0x7f092800;
    public static int fragmentBack = 0x7f092801;
    public static int textSave = 0x7f092802;
    public static int editorBottomBarLayout = 0x7f092803;
    public static int bottomNavigationLayout = 0x7f092804;
    public static int stitchView = 0x7f092805;
    public static int stitchPreview = 0x7f092806;
    public static int btnFullscreen = 0x7f092807;
    public static int seek_bar_layout = 0x7f092808;
    public static int glitch_recycler = 0x7f092809;
    public static int iv_adjust_thumb = 0x7f09280a;
    public static int tv_adjust_name = 0x7f09280b;
    public static int tv_adjust_value = 0x7f09280c;
    public static int glitch_seek_bar_layout = 0x7f09280d;
    public static int cropBack = 0x7f094000;
    public static int cropSave = 0x7f094001;
    public static int cropSize = 0x7f094002;
    public static int tvCropSize = 0x7f094003;
    public static int ivRatioSwitch = 0x7f094004;
    public static int cropRotate = 0x7f094005;
    public static int cropFlipVertical = 0x7f094006;
    public static int cropFlipHorizontal = 0x7f094007;
    public static int cropTransform = 0x7f094008;
    public static int rvRatio = 0x7f094009;
    public static int cropView = 0x7f09400a;
    public static int album_recycler = 0x7f09200b;
    public static int album_toggle = 0x7f09409f;
    public static int back = 0x7f094c08;
    public static int bitmap_recycler_view = 0x7f094010;
    public static int btn_back = 0x7f09140d;
    public static int btn_close = 0x7f09401b;
    public static int btn_done = 0x7f09200f;
    public static int btn_eraser = 0x7f093802;
    public static int btn_redo = 0x7f094c15;
    public static int btn_reset = 0x7f094020;
    public static int btn_save = 0x7f09140e;
    public static int btn_undo = 0x7f094c16;
    public static int close = 0x7f09121d;
    public static int color_picker_view = 0x7f094028;
    public static int color_recycler_view = 0x7f093424;
    public static int cursor_seek_bar = 0x7f093402;
    public static int draw_view = 0x7f094034;
    public static int fast_scroll_view = 0x7f093c07;
    public static int guide_image_view = 0x7f0940a0;
    public static int image_container = 0x7f0940a1;
    public static int item_icon = 0x7f0940a2;
    public static int item_text = 0x7f0940a3;
    public static int layout_rotate = 0x7f0940a4;
    public static int layout_x = 0x7f0940a5;
    public static int layout_y = 0x7f0940a6;
    public static int long_press_tip = 0x7f093c08;
    public static int pen_preview_view = 0x7f093808;
    public static int pen_recycler_view = 0x7f094052;
    public static int photo_recycler = 0x7f09200c;
    public static int recycler_view = 0x7f09120d;
    public static int reset = 0x7f0940a7;
    public static int rotate = 0x7f0940a8;
    public static int seek_bar = 0x7f09380c;
    public static int tv_adjust_type = 0x7f09380e;
    public static int tv_angle = 0x7f0940a9;
    public static int tv_progress_size = 0x7f09380f;
    public static int zoom_in = 0x7f093415;
    public static int zoom_out = 0x7f093416;
}
