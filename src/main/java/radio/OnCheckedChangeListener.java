package radio;

/**
 * Told when the checked child of a {@link CheckableGroup} changes.
 */
public interface OnCheckedChangeListener {

    /**
     * @param checkedId the view id of the newly checked child, or -1 when none is checked
     */
    void onCheckedChanged(CheckableGroup group, int checkedId);
}
