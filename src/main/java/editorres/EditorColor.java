package editorres;

/**
 * Colour ids of the editors' text panels; they must stay in sync with the app's generated
 * resources.
 */
public abstract class EditorColor {
    /**
     * Not final, so each use reads the field at run time instead of an inlined constant.
     */
    public static int textUnselected = 0x7f064e14;
}
