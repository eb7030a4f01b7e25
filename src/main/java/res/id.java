package res;

/**
 * Resource ids of type id, named as the resources.
 */
public abstract class id {
    /**
     * The numbers must match the app's view ids.
     */
    public static int color_button = 0x7f092815;
    public static int square_frame_layout = 0x7f093478;
    public static int image_view = 0x7f093479;
    public static int download_progress_view = 0x7f091201;
}
