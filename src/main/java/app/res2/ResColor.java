/*
 * Holds color resource IDs as public static int fields, each packed in the Android layout
 * 0xPPTTEEEE: the top byte 0x7f is the app package, the next byte is the type and the low 16 bits
 * are the entry. The class is abstract and has no methods, so it is never instantiated and callers
 * read fields as ResColor.name. No field is final, so none is a compile-time constant. Each is
 * read at run time, none can serve as a switch case label, and an assignment anywhere changes what
 * every later reader sees.
 */
package app.res2;

public abstract class ResColor {
    /**
     * The decimal literals hold the same layout as the hex in their names: 0x7f000000 (2130706432)
     * plus 0x060035 (393269) gives 2131099701.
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
    public static int COLOR_ACCENT = 0x7f064e00;
    public static int COLOR_BACKGROUND = 0x7f064e01;
    public static int COLOR_SELECTED = 0x7f064e02;
    public static int COLOR_TEXT = 0x7f064e03;
    public static int accent = 0x7f062803;
    public static int adjust_icon_bg = 0x7f064e04;
    /**
     * Entry numbers follow the alphabetical order of the names, not ordinal order: First is
     * 0x4e05, Fourth 0x4e06, Second 0x4e07 and Third 0x4e08, so Second is not First plus one.
     */
    public static int bubbleColorFirst = 0x7f064e05;
    public static int bubbleColorFourth = 0x7f064e06;
    public static int bubbleColorSecond = 0x7f064e07;
    public static int bubbleColorThird = 0x7f064e08;
    public static int check_stroke = 0x7f064e09;
    public static int colorSelected = 0x7f064e0a;
    public static int colorUnselected = 0x7f064e0b;
    public static int custom_image_bg = 0x7f064e0c;
    public static int custom_image_icon = 0x7f064e0d;
    public static int g = 0x7f063004;
    public static int h = 0x7f064e0e;
    public static int indicator_normal = 0x7f064e0f;
    public static int itemBorder = 0x7f064e10;
    public static int seekbar_text = 0x7f064e11;
    public static int selectedBackground = 0x7f064e12;
    public static int sticker_tab_tint = 0x7f064e13;
    public static int theme_color = 0x7f063400;
}
