/*
 * Holds resource IDs packed as 0x7f, a type byte and a 16-bit entry, as mutable public static
 * ints. Most carry type byte 0x0c. background_erasing, background_retention, load_failed, shadow
 * and color carry 0x11, the type byte every ResStyle field uses. The class therefore spans two
 * type tables, and code that needs the type has to read it from the value, not from the class.
 * Fields with the same low 16 bits differ only in that type byte.
 */
package app.res2;

public abstract class ResString {
    /**
     * The decimal literals match their names: 2130706432 plus 0x0c001c (786460) gives 2131492892.
     * The entries ascend from 0x001c to 0x0199 with gaps.
     */
    public static int string7f0c001c = 2131492892;
    public static int string7f0c0020 = 2131492896;
    public static int string7f0c0021 = 2131492897;
    public static int string7f0c0024 = 2131492900;
    public static int string7f0c002b = 2131492907;
    public static int string7f0c002c = 2131492908;
    public static int string7f0c002f = 2131492911;
    public static int string7f0c0033 = 2131492915;
    public static int string7f0c0034 = 2131492916;
    public static int string7f0c003a = 2131492922;
    public static int string7f0c004d = 2131492941;
    public static int string7f0c004e = 2131492942;
    public static int string7f0c004f = 2131492943;
    public static int string7f0c005a = 2131492954;
    public static int string7f0c0070 = 2131492976;
    public static int string7f0c0075 = 2131492981;
    public static int string7f0c0076 = 2131492982;
    public static int string7f0c0079 = 2131492985;
    public static int string7f0c007f = 2131492991;
    public static int string7f0c0081 = 2131492993;
    public static int string7f0c0082 = 2131492994;
    public static int string7f0c0083 = 2131492995;
    public static int string7f0c0084 = 2131492996;
    public static int string7f0c0085 = 2131492997;
    public static int string7f0c0086 = 2131492998;
    public static int string7f0c0087 = 2131492999;
    public static int string7f0c0088 = 2131493000;
    public static int string7f0c0094 = 2131493012;
    public static int string7f0c00ab = 2131493035;
    public static int string7f0c00ad = 2131493037;
    public static int string7f0c00b0 = 2131493040;
    public static int string7f0c00b1 = 2131493041;
    public static int string7f0c00b2 = 2131493042;
    public static int string7f0c00b3 = 2131493043;
    public static int string7f0c00b4 = 2131493044;
    public static int string7f0c00b5 = 2131493045;
    public static int string7f0c00c0 = 2131493056;
    public static int string7f0c00c1 = 2131493057;
    public static int string7f0c00c2 = 2131493058;
    public static int string7f0c00c3 = 2131493059;
    public static int string7f0c00c4 = 2131493060;
    public static int string7f0c00cb = 2131493067;
    public static int string7f0c00d3 = 2131493075;
    public static int string7f0c00d4 = 2131493076;
    public static int string7f0c00d5 = 2131493077;
    public static int string7f0c00d6 = 2131493078;
    public static int string7f0c00db = 2131493083;
    public static int string7f0c00dc = 2131493084;
    public static int string7f0c00dd = 2131493085;
    public static int string7f0c00de = 2131493086;
    public static int string7f0c00df = 2131493087;
    public static int string7f0c00e0 = 2131493088;
    public static int string7f0c00e4 = 2131493092;
    public static int string7f0c00e5 = 2131493093;
    public static int string7f0c00e6 = 2131493094;
    public static int string7f0c00ee = 2131493102;
    public static int string7f0c00ef = 2131493103;
    public static int string7f0c00f0 = 2131493104;
    public static int string7f0c00f1 = 2131493105;
    public static int string7f0c0108 = 2131493128;
    public static int string7f0c010b = 2131493131;
    public static int string7f0c010c = 2131493132;
    public static int string7f0c010d = 2131493133;
    public static int string7f0c010e = 2131493134;
    public static int string7f0c010f = 2131493135;
    public static int string7f0c0110 = 2131493136;
    public static int string7f0c0111 = 2131493137;
    public static int string7f0c0112 = 2131493138;
    public static int string7f0c0113 = 2131493139;
    public static int string7f0c0114 = 2131493140;
    public static int string7f0c011b = 2131493147;
    public static int string7f0c0134 = 2131493172;
    public static int string7f0c0138 = 2131493176;
    public static int string7f0c0142 = 2131493186;
    public static int string7f0c0144 = 2131493188;
    public static int string7f0c0146 = 2131493190;
    public static int string7f0c0147 = 2131493191;
    public static int string7f0c0148 = 2131493192;
    public static int string7f0c018d = 2131493261;
    public static int string7f0c018e = 2131493262;
    public static int string7f0c0191 = 2131493265;
    public static int string7f0c0197 = 2131493271;
    public static int string7f0c0199 = 2131493273;
    /**
     * These five take 0x0600 to 0x0604 in declaration order, which is not alphabetical:
     * dialog_export_format at 0x0601 comes before activity_select_folder at 0x0603.
     */
    public static int activitySetting = 0x7f0c0600;
    public static int dialog_export_format = 0x7f0c0601;
    public static int dialog_export_size = 0x7f0c0602;
    public static int activity_select_folder = 0x7f0c0603;
    public static int item_folder = 0x7f0c0604;
    /**
     * Entries 0x0900 to 0x0906 belong to the seven fields from layoutCutout to item_shape_type, in
     * declaration order.
     */
    public static int layoutCutout = 0x7f0c0900;
    public static int layout_cutout_pen = 0x7f0c0901;
    public static int fragment_cutout_shape = 0x7f0c0902;
    public static int item_shape = 0x7f0c0903;
    public static int item_shape_none = 0x7f0c0904;
    public static int item_shape_placeholder = 0x7f0c0905;
    public static int item_shape_type = 0x7f0c0906;
    public static int n = 0x7f0c0907;
    public static int v = 0x7f0c0908;
    public static int x = 0x7f0c0909;
    public static int y = 0x7f0c090a;
    public static int z = 0x7f0c090b;
    /**
     * These reuse the low bits of layoutCutout and layout_cutout_pen. Only the type byte separates
     * 0x7f110900 from 0x7f0c0900.
     */
    public static int background_erasing = 0x7f110900;
    public static int background_retention = 0x7f110901;
    /**
     * Sixteen fields take 0x4c00 to 0x4c0f. load_failed, declared after them, is 0x7f114c01, whose
     * entry 0x4c01 equals that of activity_select_mixer_photo (0x7f0c4c01) in another type table.
     */
    public static int activity_photo_mixer = 0x7f0c4c00;
    public static int activity_select_mixer_photo = 0x7f0c4c01;
    public static int adjust_item = 0x7f0c4c02;
    public static int art_adjust_pager = 0x7f0c4c03;
    public static int dialog_cutout_animation = 0x7f0c4c04;
    public static int fragment_mixer_photo_cutout = 0x7f0c4c05;
    public static int home_art_activity = 0x7f0c4c06;
    public static int itemArtFilter = 0x7f0c4c07;
    public static int itemArtFilterSet = 0x7f0c4c08;
    public static int itemArtGlitch = 0x7f0c4c09;
    public static int item_cutout_ratio = 0x7f0c4c0a;
    public static int item_home_template = 0x7f0c4c0b;
    public static int item_home_template_row = 0x7f0c4c0c;
    public static int item_home_template_title = 0x7f0c4c0d;
    public static int layout_art_filter = 0x7f0c4c0e;
    public static int layout_art_glitch = 0x7f0c4c0f;
    public static int load_failed = 0x7f114c01;
    // layout file names take lower case: layout/h
    public static int H = 0x7f0c4e00;
    // layout file names take lower case: layout/i
    public static int I = 0x7f0c4e01;
    public static int O = 0x7f0c4e27;
    /**
     * Each line from here to sticker_tab_item is one entry higher, from 0x4e02 to 0x4e14, 19
     * fields in all. fragment_crop_bg at 0x4e28 stands outside that run.
     */
    public static int activity_cutout_editor = 0x7f0c4e02;
    public static int com_layout_layer_item = 0x7f0c4e03;
    public static int cutout_shadow_menu = 0x7f0c4e04;
    public static int cutout_sticker_menu = 0x7f0c4e05;
    public static int fragment_cutout_bg_color = 0x7f0c4e06;
    public static int fragment_cutout_bg_image_pager = 0x7f0c4e07;
    public static int item_color_button = 0x7f0c4e08;
    public static int item_custom_image = 0x7f0c4e09;
    public static int item_cutout_custom_sticker = 0x7f0c4e0a;
    public static int item_cutout_default_sticker = 0x7f0c4e0b;
    public static int item_cutout_download_sticker = 0x7f0c4e0c;
    public static int item_server_image = 0x7f0c4e0d;
    public static int item_text_color = 0x7f0c4e0e;
    public static int j0 = 0x7f0c4e0f;
    public static int k0 = 0x7f0c4e10;
    public static int layout_cutout_layer = 0x7f0c4e11;
    public static int layout_cutout_text_color = 0x7f0c4e12;
    public static int layout_export_size = 0x7f0c4e13;
    public static int sticker_tab_item = 0x7f0c4e14;
    public static int fragment_crop_bg = 0x7f0c4e28;
    /**
     * These two carry type byte 0x11, with entries 0x3c05 and 0x3c06.
     */
    public static int shadow = 0x7f113c05;
    public static int color = 0x7f113c06;
    // layout file names take lower case: layout/activity_welcome
    public static int activityWelcome = 0x7f0c5001;
    /**
     * This field sits two entries past activityWelcome (0x5001), and no field in this class holds
     * 0x5002.
     */
    public static int fragment_cutout_guide_pager = 0x7f0c5003;
}
