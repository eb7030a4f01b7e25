package app.res2;

/**
 * View IDs all share the prefix 0x7f09, which puts them in the range 2131296256 to 2131361791.
 * They are listed in ascending order, and the table must not hold two fields with the same value,
 * or two views would match the same ID.
 */
public abstract class ResId {

    /**
     * Example of the derivation: 0x7f09003a = 2130706432 + 9 * 65536 (589824) + 58 = 2131296314.
     */
    public static int id7f09003a = 2131296314;
    public static int id7f090050 = 2131296336;
    public static int id7f09007b = 2131296379;
    public static int id7f09007c = 2131296380;
    public static int id7f09007e = 2131296382;
    public static int id7f090083 = 2131296387;
    public static int id7f0900a2 = 2131296418;
    public static int id7f0900a3 = 2131296419;
    public static int id7f0900a4 = 2131296420;
    public static int id7f0900b2 = 2131296434;
    public static int id7f0900b3 = 2131296435;
    public static int id7f0900b4 = 2131296436;
    public static int id7f0900b5 = 2131296437;
    public static int id7f0900b6 = 2131296438;
    public static int id7f0900b8 = 2131296440;
    public static int id7f0900ca = 2131296458;
    public static int id7f0900cb = 2131296459;
    public static int id7f0900d3 = 2131296467;
    public static int id7f0900d6 = 2131296470;
    public static int id7f0900d7 = 2131296471;
    public static int id7f0900da = 2131296474;
    public static int id7f0900db = 2131296475;
    public static int id7f0900df = 2131296479;
    public static int id7f0900e0 = 2131296480;
    public static int id7f0900e1 = 2131296481;
    public static int id7f0900e2 = 2131296482;
    public static int id7f0900e3 = 2131296483;
    public static int id7f0900e4 = 2131296484;
    public static int id7f0900e5 = 2131296485;
    public static int id7f0900e7 = 2131296487;
    public static int id7f0900ea = 2131296490;
    public static int id7f0900eb = 2131296491;
    public static int id7f0900f6 = 2131296502;
    public static int id7f0900f7 = 2131296503;
    public static int id7f0900fc = 2131296508;
    public static int id7f0900ff = 2131296511;
    /**
     * At 0x0100 the low byte wraps from 0xff to 0x00. In decimal the value simply continues from
     * 2131296511 to 2131296512.
     */
    public static int id7f090100 = 2131296512;
    public static int id7f090106 = 2131296518;
    public static int id7f090107 = 2131296519;
    public static int id7f090108 = 2131296520;
    public static int id7f090109 = 2131296521;
    public static int id7f09010b = 2131296523;
    public static int id7f09010c = 2131296524;
    public static int id7f09010d = 2131296525;
    public static int id7f09010f = 2131296527;
    public static int id7f090111 = 2131296529;
    public static int id7f090119 = 2131296537;
    public static int id7f09011c = 2131296540;
    public static int id7f09011d = 2131296541;
    public static int id7f09011e = 2131296542;
    public static int id7f09011f = 2131296543;
    /**
     * For 0x011c to 0x0126 the values are consecutive except where an index has no field. 0x0127
     * and 0x0128 are absent, so 2131296551 and 2131296552 are not in this table.
     */
    public static int id7f090120 = 2131296544;
    public static int id7f090121 = 2131296545;
    public static int id7f090122 = 2131296546;
    public static int id7f090123 = 2131296547;
    public static int id7f090124 = 2131296548;
    public static int id7f090125 = 2131296549;
    public static int id7f090126 = 2131296550;
    public static int id7f090129 = 2131296553;
    public static int id7f090138 = 2131296568;
    public static int id7f090140 = 2131296576;
    public static int id7f090144 = 2131296580;
    public static int id7f090145 = 2131296581;
    public static int id7f090154 = 2131296596;
    public static int id7f090155 = 2131296597;
    public static int id7f090158 = 2131296600;
    public static int id7f090159 = 2131296601;
    public static int id7f09015b = 2131296603;
    public static int id7f09016f = 2131296623;
    public static int id7f090174 = 2131296628;
    public static int id7f090177 = 2131296631;
    public static int id7f090179 = 2131296633;
    public static int id7f09017a = 2131296634;
    public static int id7f09017b = 2131296635;
    public static int id7f09017c = 2131296636;
    public static int id7f09017d = 2131296637;
    public static int id7f09017e = 2131296638;
    public static int id7f09017f = 2131296639;
    public static int id7f090181 = 2131296641;
    public static int id7f090182 = 2131296642;
    public static int id7f090183 = 2131296643;
    public static int id7f0901a1 = 2131296673;
    public static int id7f0901a2 = 2131296674;
    public static int id7f0901b4 = 2131296692;
    public static int id7f0901b5 = 2131296693;
    public static int id7f0901b7 = 2131296695;
    public static int id7f0901b9 = 2131296697;
    public static int id7f0901ba = 2131296698;
    /**
     * Indices 0x01c9 to 0x01d3 form an unbroken run of eleven IDs, 2131296713 to 2131296723.
     */
    public static int id7f0901c9 = 2131296713;
    public static int id7f0901ca = 2131296714;
    public static int id7f0901cb = 2131296715;
    public static int id7f0901cc = 2131296716;
    public static int id7f0901cd = 2131296717;
    public static int id7f0901ce = 2131296718;
    public static int id7f0901cf = 2131296719;
    public static int id7f0901d0 = 2131296720;
    public static int id7f0901d1 = 2131296721;
    public static int id7f0901d2 = 2131296722;
    public static int id7f0901d3 = 2131296723;
    public static int id7f0901db = 2131296731;
    public static int id7f0901dc = 2131296732;
    public static int id7f0901de = 2131296734;
    public static int id7f0901e0 = 2131296736;
    public static int id7f0901eb = 2131296747;
    public static int id7f0901ec = 2131296748;
    public static int id7f0901ee = 2131296750;
    public static int id7f0901ef = 2131296751;
    public static int id7f0901f0 = 2131296752;
    public static int id7f0901f1 = 2131296753;
    public static int id7f0901f2 = 2131296754;
    public static int id7f0901f3 = 2131296755;
    public static int id7f0901f4 = 2131296756;
    public static int id7f0901f5 = 2131296757;
    public static int id7f0901f6 = 2131296758;
    public static int id7f0901f7 = 2131296759;
    public static int id7f0901fa = 2131296762;
    public static int id7f0901fc = 2131296764;
    public static int id7f090207 = 2131296775;
    public static int id7f090223 = 2131296803;
    public static int id7f09022e = 2131296814;
    public static int id7f090232 = 2131296818;
    public static int id7f090244 = 2131296836;
    public static int id7f09024b = 2131296843;
    public static int id7f090260 = 2131296864;
    public static int id7f090261 = 2131296865;
    public static int id7f090262 = 2131296866;
    public static int id7f090264 = 2131296868;
    public static int id7f09026b = 2131296875;
    public static int id7f09026d = 2131296877;
    public static int id7f09026f = 2131296879;
    public static int id7f090275 = 2131296885;
    /**
     * 0x027a to 0x0285 is another unbroken run, 2131296890 to 2131296901, twelve IDs in all.
     */
    public static int id7f09027a = 2131296890;
    public static int id7f09027b = 2131296891;
    public static int id7f09027c = 2131296892;
    public static int id7f09027d = 2131296893;
    public static int id7f09027e = 2131296894;
    public static int id7f09027f = 2131296895;
    public static int id7f090280 = 2131296896;
    public static int id7f090281 = 2131296897;
    public static int id7f090282 = 2131296898;
    public static int id7f090283 = 2131296899;
    public static int id7f090284 = 2131296900;
    public static int id7f090285 = 2131296901;
    public static int id7f09028a = 2131296906;
    public static int id7f09028b = 2131296907;
    public static int id7f090292 = 2131296914;
    public static int id7f090293 = 2131296915;
    public static int id7f090296 = 2131296918;
    public static int id7f090299 = 2131296921;
    public static int id7f0902a0 = 2131296928;
    public static int id7f0902a1 = 2131296929;
    public static int id7f0902a4 = 2131296932;
    public static int id7f0902a9 = 2131296937;
    public static int id7f0902aa = 2131296938;
    public static int id7f0902ab = 2131296939;
    public static int id7f0902ac = 2131296940;
    public static int id7f0902b0 = 2131296944;
    public static int id7f0902b1 = 2131296945;
    public static int id7f0902b2 = 2131296946;
    public static int id7f0902b3 = 2131296947;
    public static int id7f0902b4 = 2131296948;
    public static int id7f0902b5 = 2131296949;
    public static int id7f0902b8 = 2131296952;
    public static int id7f0902c2 = 2131296962;
    public static int id7f0902c5 = 2131296965;
    public static int id7f0902c6 = 2131296966;
    public static int id7f0902e0 = 2131296992;
    public static int id7f0902e7 = 2131296999;
    public static int id7f0902e8 = 2131297000;
    public static int id7f0902eb = 2131297003;
    public static int id7f090306 = 2131297030;
    public static int id7f090308 = 2131297032;
    public static int id7f090319 = 2131297049;
    public static int id7f090335 = 2131297077;
    public static int id7f090336 = 2131297078;
    public static int id7f090337 = 2131297079;
    public static int id7f090353 = 2131297107;
    public static int id7f09036a = 2131297130;
    public static int id7f09036b = 2131297131;
    public static int id7f09036e = 2131297134;
    public static int id7f090371 = 2131297137;
    public static int id7f090374 = 2131297140;
    public static int id7f090376 = 2131297142;
    public static int id7f090377 = 2131297143;
    public static int id7f090378 = 2131297144;
    public static int id7f090384 = 2131297156;
    public static int id7f09038b = 2131297163;
    public static int id7f090393 = 2131297171;
    public static int id7f090395 = 2131297173;
    public static int id7f09039a = 2131297178;
    public static int id7f0903ab = 2131297195;
    public static int id7f0903ae = 2131297198;
    public static int id7f0903af = 2131297199;
    public static int id7f0903b0 = 2131297200;
    public static int id7f0903b1 = 2131297201;
    public static int id7f0903b4 = 2131297204;
    public static int id7f0903b6 = 2131297206;
    public static int id7f0903be = 2131297214;
    public static int id7f0903c1 = 2131297217;
    public static int id7f0903c2 = 2131297218;
    public static int id7f0903c3 = 2131297219;
    public static int id7f0903c4 = 2131297220;
    public static int id7f0903c5 = 2131297221;
    public static int id7f0903c7 = 2131297223;
    public static int id7f0903ca = 2131297226;
    public static int id7f0903cb = 2131297227;
    public static int id7f0903e4 = 2131297252;
    public static int id7f0903e6 = 2131297254;
    public static int id7f0903e7 = 2131297255;
    public static int id7f0903e8 = 2131297256;
    public static int id7f0903eb = 2131297259;
    public static int id7f0903ec = 2131297260;
    public static int id7f0903ed = 2131297261;
    public static int id7f0903ee = 2131297262;
    public static int id7f0903f0 = 2131297264;
    public static int id7f0903f1 = 2131297265;
    public static int id7f0903f2 = 2131297266;
    public static int id7f0903f3 = 2131297267;
    public static int id7f0903f7 = 2131297271;
    public static int id7f0903f8 = 2131297272;
    public static int id7f0903f9 = 2131297273;
    /**
     * The jump from 0x03f9 to 0x0428 skips 46 indices. Values in between do not name any field
     * here.
     */
    public static int id7f090428 = 2131297320;
    public static int id7f090429 = 2131297321;
    public static int id7f09042b = 2131297323;
    public static int id7f09042d = 2131297325;
    public static int id7f09042e = 2131297326;
    public static int id7f09042f = 2131297327;
    public static int id7f090437 = 2131297335;
    public static int id7f09043b = 2131297339;
    public static int id7f09043c = 2131297340;
    public static int id7f09043d = 2131297341;
    public static int id7f09043e = 2131297342;
    public static int id7f090454 = 2131297364;
    public static int id7f09045d = 2131297373;
    public static int id7f090461 = 2131297377;
    public static int id7f090468 = 2131297384;
    public static int id7f09046f = 2131297391;
    public static int id7f090483 = 2131297411;
    public static int id7f090485 = 2131297413;
    public static int id7f090487 = 2131297415;
    public static int id7f090489 = 2131297417;
    public static int id7f09048d = 2131297421;
    public static int id7f09048f = 2131297423;
    public static int id7f090493 = 2131297427;
    public static int id7f090494 = 2131297428;
    public static int id7f09049e = 2131297438;
    public static int id7f0904a1 = 2131297441;
    public static int id7f0904a4 = 2131297444;
    public static int id7f0904a5 = 2131297445;
    public static int id7f0904ac = 2131297452;
    public static int id7f0904ad = 2131297453;
    public static int id7f0904b0 = 2131297456;
    public static int id7f0904b1 = 2131297457;
    public static int id7f0904b3 = 2131297459;
    public static int id7f0904b4 = 2131297460;
    public static int id7f0904b5 = 2131297461;
    public static int id7f0904b6 = 2131297462;
    public static int id7f0904b7 = 2131297463;
    public static int id7f0904b8 = 2131297464;
    public static int id7f0904b9 = 2131297465;
    public static int id7f0904ba = 2131297466;
    public static int id7f0904bf = 2131297471;
    public static int id7f0904c1 = 2131297473;
    public static int id7f0904c2 = 2131297474;
    public static int id7f0904c3 = 2131297475;
    public static int id7f0904c4 = 2131297476;
    public static int id7f0904c5 = 2131297477;
    public static int id7f0904c7 = 2131297479;
    public static int id7f0904c8 = 2131297480;
    public static int id7f0904d6 = 2131297494;
    /**
     * 0x7f0904d7 = 2131297495 is the largest view ID here. It is still far below the 0x7f0a0000
     * boundary of the next type byte.
     */
    public static int id7f0904d7 = 2131297495;
    public static int toolbar = 0x7f091100;
    public static int languageSwitch = 0x7f091101;
    public static int exportSizeLayout = 0x7f091102;
    public static int picFormatLayout = 0x7f091103;
    public static int saveFolderLayout = 0x7f091104;
    public static int privacyPolicyLayout = 0x7f091105;
    public static int autoUpdateSwitch = 0x7f091106;
    public static int guideLineSwitch = 0x7f091107;
    public static int updateDot = 0x7f091108;
    public static int checkUpdateLayout = 0x7f091109;
    public static int shareLayout = 0x7f09110a;
    public static int exportSizeText = 0x7f09110b;
    public static int picFormatText = 0x7f09110c;
    public static int saveFolderText = 0x7f09110d;
    public static int format_png = 0x7f09110e;
    public static int format_jpeg = 0x7f09110f;
    public static int format_webp = 0x7f091110;
    public static int dialog_close = 0x7f091111;
    public static int size_original = 0x7f091112;
    public static int size_mid = 0x7f091113;
    public static int size_small = 0x7f091114;
    public static int size_original_summary = 0x7f091115;
    public static int size_mid_summary = 0x7f091116;
    public static int size_small_summary = 0x7f091117;
    public static int folder_toolbar = 0x7f091118;
    public static int dir_layout = 0x7f091119;
    public static int folder_list_view = 0x7f09111a;
    public static int folder_name = 0x7f09111b;
    public static int folder_check_box = 0x7f09111c;
}
