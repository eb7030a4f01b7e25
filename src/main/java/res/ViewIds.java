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
    public static int multiFitRecycler = 0x7f093c00;
    public static int layout_seek_bar_progress = 0x7f093c01;
    public static int tool_bar_the_previous = 0x7f093c19;
    public static int fm_fit_content_frame_one_level = 0x7f093c1a;
    public static int fm_fit_content_frame_two_level = 0x7f093c1b;
    public static int fm_fit_navigation_layout = 0x7f093c1c;
    public static int tool_bar_the_next = 0x7f093c1d;
    public static int tab_layout = 0x7f091213;
    public static int view_pager = 0x7f091217;
    public static int tab_title = 0x7f091214;
    public static int editor_filter_set_recyclerView = 0x7f093c1e;
    public static int editor_filter_layout = 0x7f093c1f;
    public static int filterRecyclerView = 0x7f093c20;
    public static int category_panel = 0x7f093c21;
}
