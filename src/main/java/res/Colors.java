package res;

/**
 * Colour resources of the editor library.
 */
public abstract class Colors {

    public static int toolbarId = 0x7f060905;
}
