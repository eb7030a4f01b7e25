package app.res2;

/**
 * Style IDs share the prefix 0x7f11, which is type byte 17. Every value is at least 2131820544
 * (0x7f110000).
 */
public abstract class ResStyle {
    /**
     * Example of the derivation: 0x7f110066 = 2130706432 + 17 * 65536 (1114112) + 102 =
     * 2131820646.
     */
    public static int style7f110066 = 2131820646;
    public static int style7f110075 = 2131820661;
    public static int style7f11007b = 2131820667;
    /**
     * The index jumps from 0x007b to 0x02a8, so consecutive fields can differ by far more than 1.
     */
    public static int style7f1102a8 = 2131821224;
    public static int style7f1102b3 = 2131821235;
    public static int style7f1102b5 = 2131821237;
    public static int style7f1102b8 = 2131821240;
    public static int style7f1102be = 2131821246;
    public static int style7f1102c3 = 2131821251;
    public static int style7f1102d9 = 2131821273;
    public static int style7f1102df = 2131821279;
    public static int style7f1102e0 = 2131821280;
    public static int style7f1102e6 = 2131821286;
    public static int style7f1102ea = 2131821290;
    public static int style7f1102ec = 2131821292;
    public static int style7f1102f4 = 2131821300;
    public static int style7f1102f8 = 2131821304;
    public static int style7f110303 = 2131821315;
    public static int style7f110305 = 2131821317;
    /**
     * 0x0305 to 0x0310 is an unbroken run of twelve style IDs, 2131821317 to 2131821328.
     */
    public static int style7f110306 = 2131821318;
    public static int style7f110307 = 2131821319;
    public static int style7f110308 = 2131821320;
    public static int style7f110309 = 2131821321;
    public static int style7f11030a = 2131821322;
    public static int style7f11030b = 2131821323;
    public static int style7f11030c = 2131821324;
    public static int style7f11030d = 2131821325;
    public static int style7f11030e = 2131821326;
    public static int style7f11030f = 2131821327;
    public static int style7f110310 = 2131821328;
    public static int style7f110316 = 2131821334;
    public static int style7f110318 = 2131821336;
    public static int style7f110319 = 2131821337;
    public static int style7f11031c = 2131821340;
    public static int style7f11031f = 2131821343;
    public static int style7f110326 = 2131821350;
    public static int style7f110327 = 2131821351;
    public static int style7f110328 = 2131821352;
    public static int style7f11032a = 2131821354;
    public static int style7f11032b = 2131821355;
    public static int style7f11032c = 2131821356;
    public static int style7f11032e = 2131821358;
    public static int style7f11033a = 2131821370;
    public static int style7f11033f = 2131821375;
    public static int style7f110341 = 2131821377;
    public static int style7f110347 = 2131821383;
    public static int style7f11034b = 2131821387;
    public static int style7f110351 = 2131821393;
    public static int style7f11035b = 2131821403;
    public static int style7f110366 = 2131821414;
    public static int style7f11036c = 2131821420;
    public static int style7f11036d = 2131821421;
    public static int style7f110378 = 2131821432;
    public static int style7f11037c = 2131821436;
    public static int style7f110387 = 2131821447;
    public static int style7f110393 = 2131821459;
    public static int style7f110394 = 2131821460;
    public static int style7f110395 = 2131821461;
    public static int style7f11039c = 2131821468;
    public static int style7f1103a3 = 2131821475;
    public static int style7f1103a6 = 2131821478;
    public static int style7f1103b7 = 2131821495;
    public static int style7f1103cd = 2131821517;
    /**
     * 0x03f0 to 0x03f6 gives seven consecutive values, 2131821552 to 2131821558.
     */
    public static int style7f1103f0 = 2131821552;
    public static int style7f1103f1 = 2131821553;
    public static int style7f1103f2 = 2131821554;
    public static int style7f1103f3 = 2131821555;
    public static int style7f1103f4 = 2131821556;
    public static int style7f1103f5 = 2131821557;
    public static int style7f1103f6 = 2131821558;
    public static int style7f1103f9 = 2131821561;
    public static int style7f110425 = 2131821605;
    public static int exportSizeFirst = 0x7f110610;
    public static int exportSizeSecond = 0x7f110611;
    public static int exportSizeThird = 0x7f110612;
    public static int exportSizeProFirst = 0x7f110613;
    public static int exportSizeProSecond = 0x7f110614;
    public static int exportSizeProThird = 0x7f110615;
    public static int size_original_free = 0x7f110616;
    public static int size_original_pro = 0x7f110617;
    public static int size_mid_free = 0x7f110618;
    public static int size_mid_pro = 0x7f110619;
    public static int size_small_free = 0x7f11061a;
    public static int size_small_pro = 0x7f11061b;
    public static int size_original_summary_free = 0x7f11061c;
    public static int size_original_summary_pro = 0x7f11061d;
    public static int size_mid_summary_free = 0x7f11061e;
    public static int size_mid_summary_pro = 0x7f11061f;
    public static int size_small_summary_free = 0x7f110620;
    public static int size_small_summary_pro = 0x7f110621;
    public static int privacyPolicy = 0x7f110622;
    public static int storageNotEnough = 0x7f110902;
    public static int pen_type_primary_text = 0x7f110903;
    public static int pen_type_secondary_text = 0x7f110904;
    public static int BASIC = 0x7f110905;
    public static int NATURE = 0x7f110906;
    public static int ASYMMETRIC = 0x7f110907;
    public static int EMBLEM = 0x7f110908;
    public static int MY = 0x7f110909;
    public static int ORO = 0x7f11090a;
    public static int SHIELD = 0x7f11090b;
    public static int J = 0x7f11090c;
    public static int K = 0x7f11090d;
    public static int L = 0x7f11090e;
    public static int M = 0x7f11090f;
    public static int N = 0x7f110910;
    public static int O = 0x7f110911;
    public static int Q = 0x7f110912;
    public static int S = 0x7f110913;
    public static int Y = 0x7f110914;
    public static int e0 = 0x7f110915;
    public static int h = 0x7f110916;
    public static int r = 0x7f110917;
    public static int childhood = 0x7f114c02;
    public static int collageArt = 0x7f114c03;
    public static int find_glitch_art_title = 0x7f114c04;
    public static int home_adjust_title = 0x7f114c05;
    public static int home_filter_title = 0x7f114c06;
    public static int nature = 0x7f114c07;
    public static int networkError = 0x7f114c08;
    public static int network_unavailable = 0x7f114c09;
    public static int ootd = 0x7f114c0a;
    public static int petDiary = 0x7f114c0b;
    public static int ratio_minus_one = 0x7f114c0c;
    public static int ratio_minus_two = 0x7f114c0d;
    public static int ratio_screen = 0x7f114c0e;
    public static int ratio_square = 0x7f114c0f;
    public static int ratio_zero = 0x7f114c10;
    public static int shopSale = 0x7f114c11;
    public static int weddingInvitation = 0x7f114c12;
    public static int R = 0x7f114e00;
    public static int c = 0x7f114e01;
    public static int download_failed = 0x7f1107aa;
    public static int handle_label = 0x7f114e02;
    public static int image_error = 0x7f114e03;
    public static int no_network = 0x7f110707;
    public static int storage_insufficient = 0x7f113414;
}
