package app.res;

/**
 * Holds 160 int IDs on the same pattern as ResourceIdsGroupOne: an abstract, never-instantiated
 * holder of mutable, non-final static fields. These are not compile-time constants and cannot
 * serve as switch labels. All values fall between 2131492893 and 2131493274, a range apart from
 * the other class, so equal-looking names in the two classes never share a value.
 */
public abstract class ResourceIdsGroupTwo {
    /**
     * Uppercase letters have only the bare name plus suffixes 0 and 1. For example, ID_A is
     * 2131493001, ID_A0 is 2131493075 and ID_A1 is 2131493163. Gaps appear where neighbours might
     * be expected to be one apart, as from ID_T at 2131493022 to ID_U at 2131493027, so do not
     * derive one field from another.
     */
    public static int ID_A = 2131493001;
    public static int ID_A0 = 2131493075;
    public static int ID_A1 = 2131493163;
    public static int ID_B = 2131493002;
    public static int ID_B0 = 2131493079;
    public static int ID_B1 = 2131493166;
    public static int ID_C = 2131493003;
    public static int ID_C0 = 2131493080;
    public static int ID_C1 = 2131493168;
    public static int ID_D = 2131493004;
    public static int ID_D0 = 2131493081;
    public static int ID_D1 = 2131493170;
    public static int ID_E = 2131493005;
    public static int ID_E0 = 2131493082;
    public static int ID_E1 = 2131493171;
    public static int ID_F = 2131493007;
    public static int ID_F0 = 2131493083;
    public static int ID_F1 = 2131493174;
    public static int ID_G = 2131493008;
    public static int ID_G0 = 2131493084;
    public static int ID_G1 = 2131493177;
    public static int ID_H = 2131493009;
    public static int ID_H0 = 2131493085;
    public static int ID_H1 = 2131493178;
    public static int ID_I = 2131493010;
    public static int ID_I0 = 2131493086;
    public static int ID_I1 = 2131493179;
    public static int ID_J = 2131493011;
    public static int ID_J0 = 2131493087;
    public static int ID_J1 = 2131493182;
    public static int ID_K = 2131493013;
    public static int ID_K0 = 2131493088;
    public static int ID_K1 = 2131493183;
    public static int ID_L = 2131493014;
    public static int ID_L0 = 2131493089;
    public static int ID_L1 = 2131493188;
    public static int ID_M = 2131493015;
    public static int ID_M0 = 2131493090;
    public static int ID_M1 = 2131493189;
    public static int ID_N = 2131493016;
    public static int ID_N0 = 2131493091;
    public static int ID_N1 = 2131493191;
    public static int ID_O = 2131493017;
    public static int ID_O0 = 2131493092;
    public static int ID_O1 = 2131493192;
    public static int ID_P = 2131493018;
    public static int ID_P0 = 2131493093;
    public static int ID_P1 = 2131493193;
    public static int ID_Q = 2131493019;
    public static int ID_Q0 = 2131493094;
    public static int ID_Q1 = 2131493194;
    public static int ID_R = 2131493020;
    public static int ID_R0 = 2131493095;
    public static int ID_R1 = 2131493195;
    public static int ID_S = 2131493021;
    public static int ID_S0 = 2131493097;
    public static int ID_S1 = 2131493196;
    public static int ID_T = 2131493022;
    public static int ID_T0 = 2131493098;
    public static int ID_T1 = 2131493197;
    public static int ID_U = 2131493027;
    public static int ID_U0 = 2131493106;
    public static int ID_U1 = 2131493198;
    public static int ID_V = 2131493028;
    public static int ID_V0 = 2131493107;
    public static int ID_V1 = 2131493199;
    public static int ID_W = 2131493029;
    public static int ID_W0 = 2131493108;
    public static int ID_W1 = 2131493200;
    public static int ID_X = 2131493030;
    public static int ID_X0 = 2131493109;
    public static int ID_X1 = 2131493201;
    public static int ID_Y = 2131493031;
    public static int ID_Y0 = 2131493110;
    public static int ID_Y1 = 2131493262;
    public static int ID_Z = 2131493032;
    public static int ID_Z0 = 2131493111;
    public static int ID_Z1 = 2131493263;
    /**
     * Lowercase a to d go up to suffix 2, while e to z stop at suffix 1, so ID_e2 does not exist.
     * The bare lowercase names, 2131492893 to 2131492992, are the smallest values in the class.
     * They sort before every uppercase entry.
     */
    public static int ID_a = 2131492893;
    public static int ID_a0 = 2131493033;
    public static int ID_a1 = 2131493112;
    public static int ID_a2 = 2131493264;
    public static int ID_b = 2131492894;
    public static int ID_b0 = 2131493034;
    public static int ID_b1 = 2131493113;
    public static int ID_b2 = 2131493272;
    public static int ID_c = 2131492895;
    public static int ID_c0 = 2131493035;
    public static int ID_c1 = 2131493114;
    public static int ID_c2 = 2131493273;
    public static int ID_d = 2131492896;
    public static int ID_d0 = 2131493036;
    public static int ID_d1 = 2131493116;
    public static int ID_d2 = 2131493274;
    public static int ID_e = 2131492899;
    public static int ID_e0 = 2131493040;
    public static int ID_e1 = 2131493117;
    public static int ID_f = 2131492901;
    public static int ID_f0 = 2131493046;
    public static int ID_f1 = 2131493118;
    public static int ID_g = 2131492909;
    public static int ID_g0 = 2131493048;
    public static int ID_g1 = 2131493120;
    public static int ID_h = 2131492910;
    public static int ID_h0 = 2131493050;
    public static int ID_h1 = 2131493121;
    public static int ID_i = 2131492912;
    public static int ID_i0 = 2131493051;
    public static int ID_i1 = 2131493122;
    public static int ID_j = 2131492913;
    public static int ID_j0 = 2131493052;
    public static int ID_j1 = 2131493123;
    public static int ID_k = 2131492917;
    public static int ID_k0 = 2131493053;
    public static int ID_k1 = 2131493129;
    public static int ID_l = 2131492918;
    public static int ID_l0 = 2131493054;
    public static int ID_l1 = 2131493141;
    public static int ID_m = 2131492919;
    public static int ID_m0 = 2131493055;
    public static int ID_m1 = 2131493142;
    public static int ID_n = 2131492920;
    public static int ID_n0 = 2131493060;
    public static int ID_n1 = 2131493148;
    public static int ID_o = 2131492921;
    public static int ID_o0 = 2131493061;
    public static int ID_o1 = 2131493150;
    public static int ID_p = 2131492970;
    public static int ID_p0 = 2131493062;
    public static int ID_p1 = 2131493151;
    public static int ID_q = 2131492974;
    public static int ID_q0 = 2131493063;
    public static int ID_q1 = 2131493152;
    public static int ID_r = 2131492975;
    public static int ID_r0 = 2131493064;
    public static int ID_r1 = 2131493153;
    public static int ID_s = 2131492979;
    public static int ID_s0 = 2131493065;
    public static int ID_s1 = 2131493154;
    public static int ID_t = 2131492980;
    public static int ID_t0 = 2131493067;
    public static int ID_t1 = 2131493155;
    public static int ID_u = 2131492986;
    public static int ID_u0 = 2131493068;
    public static int ID_u1 = 2131493156;
    public static int ID_v = 2131492987;
    public static int ID_v0 = 2131493069;
    public static int ID_v1 = 2131493157;
    public static int ID_w = 2131492988;
    public static int ID_w0 = 2131493071;
    public static int ID_w1 = 2131493158;
    public static int ID_x = 2131492989;
    public static int ID_x0 = 2131493072;
    public static int ID_x1 = 2131493159;
    public static int ID_y = 2131492990;
    public static int ID_y0 = 2131493073;
    public static int ID_y1 = 2131493161;
    public static int ID_z = 2131492992;
    public static int ID_z0 = 2131493074;
    public static int ID_z1 = 2131493162;
    public static int activity_shop = 0x7f0c0700;
    // layout file names take lower case: layout/fragment_shop_text
    public static int fragmentShopText = 0x7f0c0701;
    public static int fragment_shop_frame = 0x7f0c0702;
    public static int fragment_shop_frame_pager = 0x7f0c0703;
    public static int fragment_shop_layout = 0x7f0c0704;
    public static int fragment_shop_resources = 0x7f0c0705;
    public static int item_shop_frame = 0x7f0c0706;
    public static int item_shop_frame_tab = 0x7f0c0707;
    public static int item_shop_resources = 0x7f0c0708;
    public static int item_shop_tab = 0x7f0c0709;
    public static int item_shop_text = 0x7f0c070a;
    // layout file names take lower case: layout/shop_layout_header_item
    public static int shopLayoutHeaderItem = 0x7f0c070b;
    // layout file names take lower case: layout/shop_layout_item
    public static int shopLayoutItem = 0x7f0c070c;
    // layout file names take lower case: layout/tab_item
    public static int tabItem = 0x7f0c070d;
    // layout file names take lower case: layout/document_tree_dialog
    public static int documentTreeDialog = 0x7f0c070e;
    public static int item_photo_select = 0x7f0c2002;
    public static int dialog_menu_background_colors = 0x7f0c380b;
    public static int dialog_menu_background_gradient = 0x7f0c380c;
    public static int freestyle_adjust_pager = 0x7f0c380d;
    public static int freestyle_bg_blur_pager = 0x7f0c380e;
    public static int freestyle_glitch_menu = 0x7f0c380f;
    public static int freestyle_ratio_menu = 0x7f0c3810;
    public static int item_bg_blur = 0x7f0c3811;
    public static int layout_freestyle_draw_menu = 0x7f0c3812;
    public static int color_item = 0x7f0c2807;
    public static int filter_tab_item = 0x7f0c2808;
    public static int item_filter = 0x7f0c2809;
    public static int item_filter_set = 0x7f0c280a;
    public static int item_glitch = 0x7f0c280b;
    public static int stitch_filter_menu = 0x7f0c280c;
    public static int stitch_filter_pager = 0x7f0c280d;
    public static int stitch_single_edit_menu = 0x7f0c280e;
    public static int colorItem = 0x7f0c2807;
    public static int customImageItem = 0x7f0c4003;
    public static int fragmentTemplatePager = 0x7f0c4004;
    public static int fragment_blur = 0x7f0c4005;
    public static int fragment_mirror = 0x7f0c4006;
    public static int fragment_mosaic = 0x7f0c4007;
    public static int fragment_overlay = 0x7f0c4008;
    public static int fragment_poster = 0x7f0c4009;
    public static int fragment_test = 0x7f0c400a;
    public static int itemTemplate = 0x7f0c400b;
    public static int item_blur_effect = 0x7f0c400c;
    public static int item_cutout_type = 0x7f0c400d;
    public static int item_default_sticker = 0x7f0c400e;
    public static int item_mirror = 0x7f0c400f;
    public static int item_mosaic = 0x7f0c4010;
    public static int item_poster_tab = 0x7f0c4011;
    public static int item_sticker = 0x7f0c4012;
    public static int item_sticker_custom_add = 0x7f0c4013;
    public static int item_sticker_group_custom = 0x7f0c4014;
    public static int item_sticker_group_default = 0x7f0c4015;
    public static int item_sticker_group_download = 0x7f0c4016;
    public static int item_sticker_tab_layout = 0x7f0c4017;
    public static int item_sticker_title = 0x7f0c4018;
    public static int item_tab = 0x7f0c341f;
    public static int item_text_bubble = 0x7f0c4019;
    public static int layout_adjust = 0x7f0c401a;
    public static int layout_blur_area_pager = 0x7f0c401b;
    public static int layout_blur_effect_pager = 0x7f0c401c;
    public static int layout_cutout_edit_menu = 0x7f0c401d;
    public static int layout_template_adjust = 0x7f0c401e;
    public static int layout_template_draw = 0x7f0c401f;
    public static int layout_text_bubble_pager = 0x7f0c4020;
    public static int lineItem = 0x7f0c4021;
    public static int nullImageItem = 0x7f0c4022;
    public static int pager_filter_layout = 0x7f0c4023;
    public static int pager_glitch_layout = 0x7f0c4024;
    public static int pager_mirror = 0x7f0c4025;
    public static int serverImageItem = 0x7f0c4026;
    public static int textColorPager = 0x7f0c4027;
    public static int bg_gradient_item = 0x7f0c340d;
    public static int bg_image_item = 0x7f0c340e;
    public static int bg_matte_item = 0x7f0c340f;
    public static int collageLayoutItem = 0x7f0c3410;
    public static int collageLayoutMenu = 0x7f0c3411;
    public static int collageLayoutPager = 0x7f0c3412;
    public static int collageOverlayAdjustPager = 0x7f0c3413;
    public static int collage_add_menu = 0x7f0c3414;
    public static int collage_adjust_pager = 0x7f0c3415;
    public static int collage_bg_blur_pager = 0x7f0c3416;
    public static int collage_bg_color_layout = 0x7f0c3417;
    public static int collage_bg_gradient_layout = 0x7f0c3418;
    public static int collage_bg_image_layout = 0x7f0c3419;
    public static int collage_bg_matte_layout = 0x7f0c341a;
    public static int collage_bg_menu = 0x7f0c341b;
    public static int collage_draw_menu = 0x7f0c341c;
    public static int collage_line_move = 0x7f08340c;
    public static int fragment_collage_frame = 0x7f0c341d;
    public static int item_collage_bg_blur = 0x7f0c341e;
    public static int layout_collage_ratio = 0x7f0c3420;
    public static int popup_cutout_pen = 0x7f0c3421;
    public static int popup_doodle_adjust_type = 0x7f0c3422;
    public static int ratioItem = 0x7f0c3423;
    public static int tab_title_item = 0x7f0c380a;
    public static int item_multi_fit = 0x7f0c3c01;
    public static int multi_fit_add_menu = 0x7f0c3c02;
    public static int multifit_bg = 0x7f0c3c03;
    public static int tab_item = 0x7f0c070d;
    // layout file names take lower case: layout/multi_fit_adjust_layout
    public static int multiFitAdjustLayout = 0x7f0c3c04;
    // layout file names take lower case: layout/multi_fit_bg_blur_layout
    public static int multiFitBgBlurLayout = 0x7f0c3c05;
    // layout file names take lower case: layout/bg_blur_item_layout
    public static int bgBlurItemLayout = 0x7f0c3c06;
    // layout/multifit_bg_color, beside multifit_bg_gradient, multifit_bg_image and
    // multifit_bg_matte (layout/multi_fit_bg_color_layout is ResLayout's colour tab)
    public static int multiFitBgColorLayout = 0x7f0c3c17;
    public static int multifit_bg_gradient = 0x7f0c3c09;
    public static int multifit_bg_image = 0x7f0c3c0a;
    public static int multifit_bg_matte = 0x7f0c3c0b;
    public static int multifit_border = 0x7f0c3c0c;
    public static int layout_fit_position = 0x7f0c3c20;
    public static int layout_fit_shadow = 0x7f0c3c21;
    public static int layout_fit_shadow_size = 0x7f0c3c22;
    public static int layout_fit_shadow_color = 0x7f0c3c23;
    public static int layout_tab_item = 0x7f0c3c24;
    public static int layout_fit_background_list = 0x7f0c3c25;
    public static int layout_fit_bg_color_list = 0x7f0c3c26;
    // layout file names take lower case: layout/fit_bg_gradient_layout
    public static int fitBgGradientLayout = 0x7f0c3c27;
    // layout file names take lower case: layout/fit_bg_image_layout
    public static int fitBgImageLayout = 0x7f0c3c28;
    // layout file names take lower case: layout/fit_bg_matte_layout
    public static int fitBgMatteLayout = 0x7f0c3c29;
    // layout file names take lower case: layout/fit_border_color_layout
    public static int fitBorderColorLayout = 0x7f0c3c2a;
}
