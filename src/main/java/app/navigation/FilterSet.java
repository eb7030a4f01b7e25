package app.navigation;

/**
 * One entry of an editor list or tab strip: its type (which entry it is), icon and title
 * resources.
 */
public class FilterSet {
    public final int type;
    public final int icon;
    public final int title;

    public FilterSet(int type, int icon, int title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }
}
