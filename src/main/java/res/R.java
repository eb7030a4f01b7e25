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
    }

    public static final class drawable {
        public static int bg_005 = 0x7f080701;
        public static int theme_background_none = 0x7f082809;
    }

    public static final class color {
        public static int theme_selected_color = 0x7f062805;
    }
}
