package resource;

/**
 * Resource ids by type; they must stay in sync with the app's generated resources.
 */
public abstract class R {
    public static final class layout {
        public static int include_text_function_menu = 0x7f0c4034;
        public static int item_text_config = 0x7f0c4035;
        public static int item_text_font = 0x7f0c4036;
    }

    public static final class id {
        public static int font_frame = 0x7f0940b5;
        public static int font_icon = 0x7f0940b6;
        public static int font_more = 0x7f0940b7;
        public static int font_text = 0x7f0940b8;
        public static int rv_font = 0x7f0940b9;
        public static int rv_text_config = 0x7f0940ba;
        public static int text_config_thumb = 0x7f0940bb;
    }

    public static final class string {
    }

    public static final class drawable {
        public static int font_selected_frame = 0x7f08401b;
        public static int text_config_selected_frame = 0x7f08401c;
    }

    public static final class color {
        public static int font_item_color = 0x7f064004;
    }
}
