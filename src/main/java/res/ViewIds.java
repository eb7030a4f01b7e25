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
}
