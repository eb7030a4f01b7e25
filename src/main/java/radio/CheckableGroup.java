package radio;

/**
 * A group of {@link Checkable} children of which at most one is checked, each known by its view id.
 */
public interface CheckableGroup {

    /**
     * Checks the child with this view id and unchecks the others; -1 clears the check.
     */
    void check(int id);
}
