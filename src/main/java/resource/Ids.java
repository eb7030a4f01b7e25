package resource;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class Ids {
    /**
     * The rest run consecutively in name order from fl_filter_list to tv_filter_title. Each one
     * still has to match the app's own id.
     */
    public static int filter_back = 0x7f092817;
    public static int fl_filter_list = 0x7f0940aa;
    public static int hs_edit = 0x7f0940ab;
    public static int iv_filter_close = 0x7f0940ac;
    public static int layout_filter_seek_bar = 0x7f0940ad;
    public static int lly_main_back = 0x7f0940ae;
    public static int nsvp_filter_set = 0x7f0940af;
    public static int rv_filter_list = 0x7f0940b0;
    public static int rv_filter_set = 0x7f0940b1;
    public static int tablayout_edit = 0x7f0940b2;
    public static int tablayout_filter_set = 0x7f0940b3;
    public static int tv_filter_title = 0x7f0940b4;
}
