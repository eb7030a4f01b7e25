package res;

/**
 * Resource ids of the freestyle menus' views; they must stay in sync with the app's generated resources.
 */
public abstract class IdRes {
    /**
     * These are fixed numbers, not read from the app.
     */
    public static int adjust = 0x7f093810;
    public static int filterBack = 0x7f093811;
    public static int filterLayout = 0x7f093812;
    /**
     * This id does not follow on from its neighbours, so check it on its own when they change.
     */
    public static int filterRecyclerView = 0x7f093c20;
    public static int filterSetRecyclerView = 0x7f093813;
    public static int layoutSeekBar = 0x7f093814;
    public static int menuClose = 0x7f093815;
    public static int menuDone = 0x7f093816;
    public static int tabLayout = 0x7f091211;
    public static int tabTitle = 0x7f091212;
    public static int viewPager = 0x7f091216;
}
