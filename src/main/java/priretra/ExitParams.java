package priretra;

/**
 * What the exit app dialog is opened with: the exit settings.
 */
public class ExitParams {
    public final ExitAdSettings settings;

    public ExitParams(ExitAdSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns the same object as settings.
     */
    public ExitAdSettings a() {
        return settings;
    }
}
