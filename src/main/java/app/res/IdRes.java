package app.res;

/**
 * Abstract only so it is never instantiated; every member is a static, non-final int that callers
 * read directly.
 */
public abstract class IdRes {
    /**
     * Every id in this class uses the 0x7f06 prefix, so the type byte is 0x06 throughout. A new
     * entry needs that same prefix and an entry value not already listed here.
     */
    public static int toolbarId = 0x7f06003d;
    public static int navHostId = 0x7f06003f;
    public static int searchViewId = 0x7f060042;
    public static int tabLayoutId = 0x7f060043;
    public static int recyclerId = 0x7f060055;
    public static int progressBarId = 0x7f060057;
    public static int swipeRefreshId = 0x7f060058;
    public static int emptyViewId = 0x7f060088;
    public static int titleId = 0x7f060090;
    public static int subtitleId = 0x7f060093;
    public static int iconId = 0x7f0600af;
    public static int buttonId = 0x7f06011f;
    public static int checkBoxId = 0x7f060120;
    public static int switchId = 0x7f060121;
    public static int spinnerId = 0x7f060122;
    /**
     * These values are not contiguous (0x0122 is followed by 0x012b), so code must not step from
     * one id to the next by arithmetic.
     */
    public static int dialogId = 0x7f06012b;
    public static int listItemId = 0x7f060130;
    public static int footerId = 0x7f060131;
    public static int recycler_view = 0x7f09120d;
    public static int gpu_background = 0x7f064000;
    public static int placeholderColorRes = 0x7f064001;
    public static int backgroundId = 0x7f063800;
    public static int themeColorRes = 0x7f063402;
    public static int theme_color = 0x7f063400;
}
