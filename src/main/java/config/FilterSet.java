package config;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tab or set list: its type (which page or group it stands for), icon and title.
 * A filter group also has a frame colour and its filters.
 */
public class FilterSet {

    public final int type;
    public final int icon;
    public final int titleRes;
    /**
     * Not final, and set only by the group constructor; 0 for tab and menu entries.
     */
    public int color;
    /**
     * Starts empty, so only a null given to the group constructor makes getFilters return null.
     */
    public List filters = new ArrayList();

    public FilterSet(int type, int icon, int titleRes) {
        this.type = type;
        this.icon = icon;
        this.titleRes = titleRes;
    }

    public FilterSet(int type, int icon, int titleRes, int color, List filters) {
        this(type, icon, titleRes);
        this.color = color;
        // The list is stored as given, not copied, so the caller's later changes show here.
        this.filters = filters;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getColor() {
        return color;
    }

    public List getFilters() {
        return filters;
    }
}
