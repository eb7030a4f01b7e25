package templateres;

/**
 * View ids of the cutout template pages, pinned in res/values/public_cycle.xml.
 */
public abstract class ViewIds {

    public static int id_download_progress = 0x7f094c3e;
    public static int id_iv_preview = 0x7f094c3f;
    public static int id_recycler_view = 0x7f094c40;
}
