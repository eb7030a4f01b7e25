package app.res2;

/**
 * All drawable IDs share the prefix 0x7f08. The fields are listed in ascending order of value, and
 * gaps in the entry index, such as 0x00ac to 0x01c1, are just indices with no field in this table.
 */
public abstract class ResDrawable {
    /**
     * Example of the derivation: 0x7f0800a1 = 2130706432 + 8 * 65536 (524288) + 161 = 2131230881.
     */
    public static int drawable7f0800a1 = 2131230881;
    public static int drawable7f0800ac = 2131230892;
    public static int drawable7f0801c1 = 2131231169;
    public static int drawable7f0801c2 = 2131231170;
    public static int drawable7f0801ec = 2131231212;
    public static int drawable7f0801ed = 2131231213;
    public static int drawable7f0801ee = 2131231214;
    public static int drawable7f0801ef = 2131231215;
    /**
     * From 0x0209 to 0x020d the entry indices are consecutive, so adjacent fields here differ by
     * exactly 1.
     */
    public static int drawable7f080209 = 2131231241;
    public static int drawable7f08020a = 2131231242;
    public static int drawable7f08020b = 2131231243;
    public static int drawable7f08020c = 2131231244;
    public static int drawable7f08020d = 2131231245;
    public static int drawable7f080218 = 2131231256;
    public static int drawable7f080254 = 2131231316;
    public static int drawable7f08025d = 2131231325;
    public static int drawable7f08025e = 2131231326;
    public static int drawable7f08025f = 2131231327;
    public static int drawable7f080260 = 2131231328;
    /**
     * Consecutive indices 0x025d to 0x026b give values 2131231325 to 2131231339. Code that steps
     * through a range of these IDs only works while no index in that run is missing.
     */
    public static int drawable7f080261 = 2131231329;
    public static int drawable7f080262 = 2131231330;
    public static int drawable7f080263 = 2131231331;
    public static int drawable7f080264 = 2131231332;
    public static int drawable7f080265 = 2131231333;
    public static int drawable7f080266 = 2131231334;
    public static int drawable7f080267 = 2131231335;
    public static int drawable7f080268 = 2131231336;
    public static int drawable7f080269 = 2131231337;
    public static int drawable7f08026a = 2131231338;
    public static int drawable7f08026b = 2131231339;
    public static int drawable7f08027a = 2131231354;
    public static int drawable7f08027b = 2131231355;
    public static int drawable7f08028c = 2131231372;
    public static int drawable7f08028d = 2131231373;
    public static int drawable7f0802a1 = 2131231393;
    public static int drawable7f0802ca = 2131231434;
    public static int drawable7f0802f5 = 2131231477;
    public static int drawable7f0802fc = 2131231484;
    public static int drawable7f080300 = 2131231488;
    public static int drawable7f080301 = 2131231489;
    public static int drawable7f08030d = 2131231501;
    public static int drawable7f08030e = 2131231502;
    public static int drawable7f080310 = 2131231504;
    public static int drawable7f080311 = 2131231505;
    public static int drawable7f080313 = 2131231507;
    public static int drawable7f080314 = 2131231508;
    public static int drawable7f080316 = 2131231510;
    public static int drawable7f080317 = 2131231511;
    public static int drawable7f080318 = 2131231512;
    public static int drawable7f08031c = 2131231516;
    public static int drawable7f08031d = 2131231517;
    public static int drawable7f08031f = 2131231519;
    public static int drawable7f080322 = 2131231522;
    public static int drawable7f080324 = 2131231524;
    public static int drawable7f08032b = 2131231531;
    public static int drawable7f08032f = 2131231535;
    public static int drawable7f080332 = 2131231538;
    public static int drawable7f080336 = 2131231542;
    public static int drawable7f08033e = 2131231550;
    public static int drawable7f080342 = 2131231554;
    public static int drawable7f080346 = 2131231558;
    public static int drawable7f08034a = 2131231562;
    public static int drawable7f08034e = 2131231566;
    public static int drawable7f080352 = 2131231570;
    public static int drawable7f080356 = 2131231574;
    public static int drawable7f08035a = 2131231578;
    public static int drawable7f08035e = 2131231582;
    public static int drawable7f080362 = 2131231586;
    public static int drawable7f080365 = 2131231589;
    public static int drawable7f080369 = 2131231593;
    public static int drawable7f08036d = 2131231597;
    public static int drawable7f080371 = 2131231601;
    public static int drawable7f080374 = 2131231604;
    public static int drawable7f080378 = 2131231608;
    public static int drawable7f08037c = 2131231612;
    public static int drawable7f080380 = 2131231616;
    public static int drawable7f080384 = 2131231620;
    public static int drawable7f080388 = 2131231624;
    public static int drawable7f08038c = 2131231628;
    public static int drawable7f08038f = 2131231631;
    public static int drawable7f080392 = 2131231634;
    public static int drawable7f080395 = 2131231637;
    public static int drawable7f080399 = 2131231641;
    public static int drawable7f08039e = 2131231646;
    public static int drawable7f0803a2 = 2131231650;
    public static int drawable7f0803a6 = 2131231654;
    public static int drawable7f0803aa = 2131231658;
    public static int drawable7f0803ae = 2131231662;
    public static int drawable7f0803b1 = 2131231665;
    public static int drawable7f0803b4 = 2131231668;
    public static int drawable7f0803b9 = 2131231673;
    /**
     * Between 0x03ba and 0x03d0 there is a gap of 22 indices. Nothing may assume that the next
     * drawable ID is the current one plus 1.
     */
    public static int drawable7f0803ba = 2131231674;
    public static int drawable7f0803d0 = 2131231696;
    public static int drawable7f0803d2 = 2131231698;
    public static int drawable7f0803d3 = 2131231699;
    public static int drawable7f0803d4 = 2131231700;
    public static int drawable7f0803d5 = 2131231701;
    public static int drawable7f0803d6 = 2131231702;
    public static int drawable7f0803d7 = 2131231703;
    public static int drawable7f0803db = 2131231707;
    public static int drawable7f0803dc = 2131231708;
    public static int dir_item_background = 0x7f080600;
    public static int I = 0x7f080900;
    public static int J = 0x7f080901;
    public static int M = 0x7f080902;
    public static int M0 = 0x7f080903;
    public static int N = 0x7f080904;
    public static int O0 = 0x7f080905;
    public static int guideLineHorizontal = 0x7f080906;
    public static int guideLineVertical = 0x7f080907;
    public static int popup_background = 0x7f080908;
    public static int previewTile = 0x7f080909;
    public static int previewTileAlternate = 0x7f08090a;
    public static int shape_rotate = 0x7f08090b;
    public static int tileBackground = 0x7f08090c;
    public static int tileBackgroundAlt = 0x7f08090d;
    public static int transparent_bg = 0x7f08090e;
    public static int transparent_bg_black = 0x7f08090f;
    public static int ic_ratio_16_9 = 0x7f084c03;
    public static int ic_ratio_1_2 = 0x7f084c04;
    public static int ic_ratio_2_3 = 0x7f084c05;
    public static int ic_ratio_3_2 = 0x7f084c06;
    public static int ic_ratio_3_4 = 0x7f084c07;
    public static int ic_ratio_4_3 = 0x7f084c08;
    public static int ic_ratio_5_4 = 0x7f084c09;
    public static int ic_ratio_9_16 = 0x7f084c0a;
    public static int ic_ratio_a4 = 0x7f084c0b;
    public static int ic_ratio_a5 = 0x7f084c0c;
    public static int ic_ratio_amazon = 0x7f084c0d;
    public static int ic_ratio_cover_135_76 = 0x7f084c0e;
    public static int ic_ratio_cover_45_17 = 0x7f084c0f;
    public static int ic_ratio_ebay = 0x7f084c10;
    public static int ic_ratio_header = 0x7f084c11;
    public static int ic_ratio_ig_1_1 = 0x7f084c12;
    public static int ic_ratio_ig_4_5 = 0x7f084c13;
    public static int ic_ratio_ins_story = 0x7f084c14;
    public static int ic_ratio_lazada = 0x7f084c15;
    public static int ic_ratio_linkedin_banner = 0x7f084c16;
    public static int ic_ratio_linkedin_profile = 0x7f084c17;
    public static int ic_ratio_minus_one = 0x7f084c18;
    public static int ic_ratio_minus_two = 0x7f084c19;
    public static int ic_ratio_movie = 0x7f084c1a;
    public static int ic_ratio_post_2_1 = 0x7f084c1b;
    public static int ic_ratio_post_2_3 = 0x7f084c1c;
    public static int ic_ratio_post_4_3 = 0x7f084c1d;
    public static int ic_ratio_screen = 0x7f084c1e;
    public static int ic_ratio_shopify_landscape = 0x7f084c1f;
    public static int ic_ratio_shopify_portrait = 0x7f084c20;
    public static int ic_ratio_square = 0x7f084c21;
    public static int ic_ratio_zero = 0x7f084c22;
    // the text stickers' bubbles: the same drawables as DrawableRes.bubbleNone, bubble1 ... bubble14
    public static int STYLE_BUBBLE_1 = 0x7f082c01;
    public static int STYLE_BUBBLE_10 = 0x7f082c0a;
    public static int STYLE_BUBBLE_11 = 0x7f082c0b;
    public static int STYLE_BUBBLE_12 = 0x7f082c0c;
    public static int STYLE_BUBBLE_13 = 0x7f082c0d;
    public static int STYLE_BUBBLE_14 = 0x7f082c0e;
    public static int STYLE_BUBBLE_2 = 0x7f082c02;
    public static int STYLE_BUBBLE_3 = 0x7f082c03;
    public static int STYLE_BUBBLE_4 = 0x7f082c04;
    public static int STYLE_BUBBLE_5 = 0x7f082c05;
    public static int STYLE_BUBBLE_6 = 0x7f082c06;
    public static int STYLE_BUBBLE_7 = 0x7f082c07;
    public static int STYLE_BUBBLE_8 = 0x7f082c08;
    public static int STYLE_BUBBLE_9 = 0x7f082c09;
    public static int STYLE_NORMAL = 0x7f082c00;
    // drawable file names take lower case: drawable/bubble_selected
    public static int bubbleSelected = 0x7f084e0f;
    // drawable file names take lower case: drawable/font_selected
    public static int fontSelected = 0x7f084e10;
    public static int handle_icon = 0x7f084e11;
    public static int i = 0x7f080900;
    public static int ic_copy = 0x7f084e12;
    public static int ic_cutout = 0x7f084e13;
    public static int ic_delete = 0x7f084e14;
    public static int ic_edit = 0x7f084e15;
    public static int ic_flip = 0x7f084e16;
    public static int ic_sticker_custom = 0x7f084e17;
    public static int ic_sticker_default = 0x7f084e18;
    public static int ic_text_adjust = 0x7f084e19;
    public static int ic_zoom = 0x7f084e1a;
    public static int j = 0x7f080901;
    public static int k = 0x7f084e1b;
    public static int l = 0x7f084e1c;
    public static int line_horizontal = 0x7f08400c;
    public static int line_vertical = 0x7f08400d;
    // drawable file names take lower case: drawable/text_config_selected
    public static int textConfigSelected = 0x7f084e1f;
    public static int mixer_sample_1 = 0x7f085000;
    public static int mixer_sample_2 = 0x7f085001;
    public static int mixer_sample_3 = 0x7f085002;
    public static int mixer_sample_4 = 0x7f085003;
    // drawable file names take lower case: drawable/home_module_background
    public static int homeModuleBackground = 0x7f085004;
    // drawable file names take lower case: drawable/home_module_icon
    public static int homeModuleIcon = 0x7f085005;
}
