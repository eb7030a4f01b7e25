package app.res2;

/**
 * All colour IDs share the prefix 0x7f06, so every value lies between 2131099648 (0x7f060000) and
 * 2131165183 (0x7f06ffff).
 */
public abstract class ResColor {
    /**
     * Example of the derivation: 0x7f060035 = 0x7f000000 (2130706432) + 6 * 65536 + 0x35 (53) =
     * 2131099701.
     */
    public static int color7f060035 = 2131099701;
    public static int color7f060042 = 2131099714;
    public static int color7f060043 = 2131099715;
    public static int color7f060055 = 2131099733;
    public static int color7f060056 = 2131099734;
    public static int color7f060058 = 2131099736;
    public static int color7f06005b = 2131099739;
    public static int color7f06005c = 2131099740;
    public static int color7f060087 = 2131099783;
    public static int color7f060109 = 2131099913;
    public static int color7f06011f = 2131099935;
    public static int color7f060120 = 2131099936;
    public static int color7f060121 = 2131099937;
    public static int color7f060122 = 2131099938;
    public static int brushColor = 0x7f060900;
    public static int d = 0x7f060901;
    public static int guideLineColor = 0x7f060902;
    public static int selected_stroke = 0x7f060903;
    public static int shape_frame = 0x7f060904;
    public static int adjust_checked = 0x7f064c00;
    public static int adjust_unchecked = 0x7f064c01;
    public static int color_ratio_selected = 0x7f064c02;
    public static int filterNameNormal = 0x7f064c03;
    public static int filterNameSelected = 0x7f064c04;
    public static int find_bg = 0x7f064c05;
    public static int text_disabled = 0x7f064c06;
    public static int text_enabled = 0x7f064c07;
}
