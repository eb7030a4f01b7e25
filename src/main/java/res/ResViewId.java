package res;

/**
 * View ids of the home tile (layout/home_module_view).
 */
public abstract class ResViewId {
    /**
     * Both ids must match the view ids inside the home tile layout.
     */
    public static int icon = 0x7f09403b;
    public static int text = 0x7f09500b;
}
