package radio;

/**
 * A view that has a checked state and can sit in a {@link CheckableGroup}, which keeps one of its
 * children checked at a time.
 */
public interface Checkable {

    /**
     * Sets the state as given. toggle is the call that flips it.
     */
    void setChecked(boolean checked);

    boolean isChecked();

    /**
     * Asks for the opposite state; a grouped view asks its group to check it.
     */
    void toggle();
}
