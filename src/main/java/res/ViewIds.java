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
    public static int banner_ads_container = 0x7f093444;
    public static int banner_ads_space = 0x7f093445;
    public static int cutout_brush = 0x7f093446;
    public static int cutout_delete = 0x7f093447;
    public static int cutout_eraser = 0x7f093448;
    public static int cutout_flip_horizontal = 0x7f093449;
    public static int cutout_flip_vertical = 0x7f09344a;
    public static int cutout_reset = 0x7f09344b;
    public static int cv_color = 0x7f09344c;
    public static int download_progress_view = 0x7f091201;
    public static int filter_back = 0x7f092817;
    public static int filter_layout = 0x7f092819;
    public static int filter_recycler_view = 0x7f09281c;
    public static int filter_set_recycler_view = 0x7f09281e;
    public static int frame = 0x7f09344d;
    public static int iv_group_icon = 0x7f09344e;
    public static int layout_cutout_menu = 0x7f09344f;
    public static int layout_cutout_seekbar = 0x7f093450;
    public static int layout_cutout_title = 0x7f093451;
    public static int layout_filter_seekbar = 0x7f093452;
    public static int layout_overlay_filter = 0x7f093453;
    public static int overlay_filter_back = 0x7f093454;
    public static int seekbar_pen_size = 0x7f093455;
    public static int tab_layout = 0x7f091213;
    public static int tab_title = 0x7f091214;
    public static int tv_group_name = 0x7f091226;
    public static int tv_pen_size = 0x7f093456;
    public static int view_pager = 0x7f091217;
}
