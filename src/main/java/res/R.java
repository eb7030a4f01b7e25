package res;

/**
 * Resource ids by type; they must stay in sync with the app's generated resources.
 */
public abstract class R {
    public static final class layout {
        public static int activity_shop_details = 0x7f0c0712;
        public static int item_preview_image = 0x7f0c0713;
        public static int adjust_pager_main_view = 0x7f0c2803;
        public static int item_photo_thumb = 0x7f0c2804;
        public static int layout_photo_select_menu = 0x7f0c2805;
        public static int layout_stitch_border = 0x7f0c2806;
        public static int activity_decorate_edit = 0x7f0c402d;
        public static int adapter_main_option2 = 0x7f0c402e;
        public static int fragment_editor_cutout = 0x7f0c402f;
        public static int item_shape = 0x7f0c0903;
        public static int layout_filter_adjust_main2 = 0x7f0c4030;
    }

    public static final class id {
        public static int toolbar = 0x7f091215;
        public static int tv_group_name = 0x7f091226;
        public static int tv_number = 0x7f091227;
        public static int iv_preview = 0x7f091209;
        public static int recycler_view = 0x7f09120d;
        public static int progress_view = 0x7f091228;
        public static int adjust_recycler_view = 0x7f09280e;
        public static int bg_color_recyclerView = 0x7f09280f;
        public static int iv_border_save = 0x7f092810;
        public static int iv_delete = 0x7f092811;
        public static int iv_photo_thumb = 0x7f092812;
        public static int iv_save = 0x7f092813;
        public static int seek_bar_border = 0x7f092814;
        public static int seek_bar_layout = 0x7f092808;
        public static int body_ai_segment_btn = 0x7f094070;
        public static int body_redo_btn = 0x7f094071;
        public static int body_save_sticker_btn = 0x7f094072;
        public static int body_undo_btn = 0x7f094073;
        public static int bottom_layout_close = 0x7f094074;
        public static int bottom_layout_done = 0x7f094075;
        public static int btn_adjust_blue = 0x7f094076;
        public static int btn_adjust_green = 0x7f094077;
        public static int btn_adjust_red = 0x7f094078;
        public static int btn_adjust_rgb = 0x7f094079;
        public static int btn_eraser = 0x7f093802;
        public static int btn_hor = 0x7f09407a;
        public static int btn_opacity = 0x7f09341e;
        public static int btn_reshape = 0x7f09407b;
        public static int btn_size = 0x7f093420;
        public static int btn_store = 0x7f09407c;
        public static int btn_ver = 0x7f09407d;
        public static int button_alpha_switch = 0x7f09407e;
        public static int edit_cutout_eraser_btn = 0x7f09407f;
        public static int edit_cutout_repair_btn = 0x7f094080;
        public static int editor_cutout_alpha_frame_layout = 0x7f094081;
        public static int editor_cutout_cutout_view = 0x7f094082;
        public static int editor_cutout_shape_view = 0x7f094083;
        public static int eraser_size_progress = 0x7f094084;
        public static int eraser_size_sb = 0x7f094085;
        public static int eraser_size_tv = 0x7f094086;
        public static int filter_transform_curve = 0x7f094087;
        public static int iv_back = 0x7f094088;
        public static int iv_done = 0x7f094089;
        public static int iv_icon = 0x7f094c31;
        public static int iv_option = 0x7f09408a;
        public static int iv_original = 0x7f09403d;
        public static int layout_cutout = 0x7f09408b;
        public static int layout_eraser = 0x7f09408c;
        public static int layout_eraser_title = 0x7f09408d;
        public static int layout_filter = 0x7f094c32;
        public static int layout_filter_adjust_seekbar = 0x7f09408e;
        public static int layout_filter_curve = 0x7f09408f;
        public static int layout_navigation = 0x7f09346c;
        public static int layout_opacity = 0x7f094045;
        public static int layout_save_sticker_tips = 0x7f094090;
        public static int layout_size = 0x7f094091;
        public static int ll_transform_color_reset = 0x7f094092;
        public static int ll_transform_dot_delete = 0x7f094093;
        public static int offset_progress = 0x7f094094;
        public static int offset_seek_bar = 0x7f094095;
        public static int root = 0x7f094096;
        public static int rv_adjust = 0x7f094c36;
        public static int rv_shapes = 0x7f094097;
        public static int seekbar_eraser = 0x7f094098;
        public static int seekbar_opacity = 0x7f093412;
        public static int seekbar_rotate = 0x7f094099;
        public static int shape_view = 0x7f09142d;
        public static int sticker_view = 0x7f093475;
        public static int tv_eraser_size = 0x7f09409a;
        public static int tv_opacity_size = 0x7f093414;
        public static int tv_option_name = 0x7f09409b;
        public static int tv_option_value = 0x7f09409c;
        public static int tv_rotate_size = 0x7f09409d;
        public static int vs_filter_curve_content = 0x7f09409e;
    }

    public static final class string {
        public static int shop_title_frame = 0x7f1107b1;
        public static int shop_title_sticker = 0x7f1107b2;
        public static int shop_title_background = 0x7f1107b3;
        public static int background_count = 0x7f1107a9;
        public static int rmv_count = 0x7f1107b4;
        public static int no_network = 0x7f110707;
        public static int download_failed = 0x7f1107aa;
        public static int draft_photo_select_size = 0x7f11280d;
        public static int photo_size_limit = 0x7f11280e;
        public static int cutout_eraser = 0x7f114008;
        public static int cutout_repair = 0x7f114009;
        public static int cutout_save_success = 0x7f11400a;
        public static int eraser = 0x7f11400b;
        public static int opacity = 0x7f113809;
        public static int reshape = 0x7f11400c;
        public static int size = 0x7f113808;
    }

    public static final class drawable {
        public static int bg_005 = 0x7f080701;
        public static int theme_background_none = 0x7f082809;
        public static int bg_cutout_btn_selected = 0x7f084015;
        public static int ic_crop_size = 0x7f084016;
        public static int ic_eraser = 0x7f084017;
        public static int ic_opacity = 0x7f084018;
        public static int ic_shape_custom = 0x7f084019;
        public static int ic_width_height = 0x7f08401a;
    }

    public static final class color {
        public static int theme_selected_color = 0x7f062805;
        public static int selected_tint = 0x7f064003;
    }
}
