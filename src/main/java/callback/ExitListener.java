package callback;

/**
 * Called when the user confirms leaving an editor in the exit dialog.
 */
public interface ExitListener {

    void onExit();
}
