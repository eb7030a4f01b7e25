package navigation;

/**
 * Told which item of a navigation bar was clicked.
 */
public interface NavigationClickListener {

    /**
     * @param position the index of the clicked item among the bar's items
     */
    void onNavigationClick(int position);
}
