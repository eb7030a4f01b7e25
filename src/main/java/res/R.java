package res;

/**
 * Resource ids by type; they must stay in sync with the app's generated resources.
 */
public abstract class R {
    public static final class layout {
        public static int activity_shop_details = 0x7f0c0712;
        public static int item_preview_image = 0x7f0c0713;
        public static int view_freestyle_add = 0x7f0c3800;
        public static int freestyle_bg_menu_layout = 0x7f0c3801;
        public static int bg_fragment_layout_tab_item = 0x7f0c3802;
        public static int freestyle_bg_image_detail_layout = 0x7f0c3803;
        public static int freestyle_bg_matte_detail_layout = 0x7f0c3804;
        public static int freestyle_border_menu_layout = 0x7f0c3805;
        public static int fragment_freestyle_position = 0x7f0c3806;
        public static int adjust_pager_main_view = 0x7f0c2803;
        public static int item_photo_thumb = 0x7f0c2804;
        public static int layout_photo_select_menu = 0x7f0c2805;
        public static int layout_stitch_border = 0x7f0c2806;
        public static int cutout_bg_menu = 0x7f0c4e1a;
        public static int item_background_title_layout = 0x7f0c4e1b;
        public static int layout_sticker_item = 0x7f0c4e1c;
        public static int layout_sticker_item_default = 0x7f0c4e1d;
        public static int layout_sticker_name = 0x7f0c4e1e;
        public static int sticker_add_item_view = 0x7f0c4e1f;
        public static int photoedit_bg_list = 0x7f0c3424;
        public static int photoedit_collage_border = 0x7f0c3425;
        public static int photoedit_collage_layout = 0x7f0c3426;
        public static int photoedit_glitch_layout = 0x7f0c3427;
        public static int ui_edit = 0x7f0c3428;
    }

    public static final class id {
        public static int toolbar = 0x7f091215;
        public static int tv_group_name = 0x7f091226;
        public static int tv_number = 0x7f091227;
        public static int iv_preview = 0x7f091209;
        public static int recycler_view = 0x7f09120d;
        public static int progress_view = 0x7f091228;
        public static int btn_bar_cancel = 0x7f09381a;
        public static int btn_bar_confirm = 0x7f09381b;
        public static int fast_scroll_view = 0x7f093c07;
        public static int fl_bg_seekbar = 0x7f09381c;
        public static int freestyle_bg_tabs = 0x7f09381d;
        public static int freestyle_bg_viewpager = 0x7f09381e;
        public static int iv_bg_cancel = 0x7f09381f;
        public static int iv_border_cancel = 0x7f093820;
        public static int iv_detail_cancel = 0x7f093821;
        public static int iv_detail_complete = 0x7f093822;
        public static int rv_album = 0x7f093823;
        public static int rv_bg_color = 0x7f093824;
        public static int rv_image_select = 0x7f093825;
        public static int rv_matte_select = 0x7f093826;
        public static int rv_photo = 0x7f093827;
        public static int seekbar_border_ratio = 0x7f093828;
        public static int tab_item_title = 0x7f093829;
        public static int tv_album_name = 0x7f09382a;
        public static int tv_image_detail_title = 0x7f09382b;
        public static int tv_long_press_tip = 0x7f09382c;
        public static int position_done = 0x7f09382d;
        public static int adjust_recycler_view = 0x7f09280e;
        public static int bg_color_recyclerView = 0x7f09280f;
        public static int iv_border_save = 0x7f092810;
        public static int iv_delete = 0x7f092811;
        public static int iv_photo_thumb = 0x7f092812;
        public static int iv_save = 0x7f092813;
        public static int seek_bar_border = 0x7f092814;
        public static int seek_bar_layout = 0x7f092808;
        public static int background_tab_layout = 0x7f094e77;
        public static int background_title_name = 0x7f094e78;
        public static int background_view_pager = 0x7f094e79;
        public static int custom_sticker_rv = 0x7f094e7a;
        public static int custom_tip_layout = 0x7f094e7b;
        public static int editor_crop_camera = 0x7f094e7c;
        public static int editor_title_camera = 0x7f094e7d;
        public static int item_sticker_delete = 0x7f094e7e;
        public static int item_sticker_thumb = 0x7f094e7f;
        public static int iv_remove_custom_image_bg = 0x7f094e80;
        public static int sticker_add_item_icon = 0x7f094e81;
        public static int sticker_add_item_layout = 0x7f094e82;
        public static int sticker_add_item_text = 0x7f094e83;
        public static int sticker_content_rv = 0x7f094e84;
        public static int btn_group = 0x7f093457;
        public static int collageSpace = 0x7f093458;
        public static int collageView = 0x7f093459;
        public static int collage_bg = 0x7f09345a;
        public static int collage_frame = 0x7f09345b;
        public static int collage_parent = 0x7f09345c;
        public static int colorPickerView = 0x7f09345d;
        public static int color_recyclerview = 0x7f09345e;
        public static int content_layout = 0x7f09345f;
        public static int corner_seek_bar = 0x7f093460;
        public static int corner_value = 0x7f093461;
        public static int drawView = 0x7f093462;
        public static int edt_text = 0x7f093463;
        public static int glitch_recyclerview = 0x7f093464;
        public static int iv_action_back = 0x7f093465;
        public static int iv_action_guide = 0x7f093466;
        public static int iv_edit_ok = 0x7f093467;
        public static int iv_edit_text_clear_all = 0x7f093468;
        public static int layout_action_bar = 0x7f093469;
        public static int layout_bottom_bar = 0x7f09346a;
        public static int layout_group = 0x7f09346b;
        public static int layout_navigation = 0x7f09346c;
        public static int layout_navigation_bar = 0x7f09346d;
        public static int layout_root = 0x7f09346e;
        public static int ll_edit_layout = 0x7f09346f;
        public static int margin_seek_bar = 0x7f093470;
        public static int margin_value = 0x7f093471;
        public static int ratio_group = 0x7f093472;
        public static int seek_bar = 0x7f09380c;
        public static int spacing_seek_bar = 0x7f093473;
        public static int spacing_value = 0x7f093474;
        public static int sticker_view = 0x7f093475;
        public static int tv_save = 0x7f093476;
        public static int view_banner_ad = 0x7f093477;
    }

    public static final class string {
        public static int shop_title_frame = 0x7f1107b1;
        public static int shop_title_sticker = 0x7f1107b2;
        public static int shop_title_background = 0x7f1107b3;
        public static int background_count = 0x7f1107a9;
        public static int rmv_count = 0x7f1107b4;
        public static int no_network = 0x7f110707;
        public static int download_failed = 0x7f1107aa;
        public static int collage_most_photo_tip = 0x7f113800;
        public static int one_photo_tip = 0x7f113801;
        public static int selected_image_invalid = 0x7f113802;
        public static int draft_photo_select_size = 0x7f11280d;
        public static int photo_size_limit = 0x7f11280e;
        public static int available = 0x7f114e04;
        public static int overlay_max = 0x7f113413;
        public static int storage_insufficient = 0x7f113414;
    }

    public static final class drawable {
        public static int bg_005 = 0x7f080701;
        public static int theme_background_none = 0x7f082809;
    }

    public static final class color {
        public static int theme_selected_color = 0x7f062805;
        public static int bg_layout_view = 0x7f064e15;
        public static int tab_text_normal = 0x7f064e16;
        public static int theme_text_color = 0x7f064e17;
    }
}
