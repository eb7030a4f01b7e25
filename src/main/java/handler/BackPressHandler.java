package handler;

/**
 * A panel that undoes or closes itself when the menu holding it is closed by back.
 */
public interface BackPressHandler {
    /**
     * Called when back closes the holding menu; the panel undoes or closes itself here.
     */
    void onBackPressed();
}
