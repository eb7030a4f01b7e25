package config;

import com.prisario.backgrounderaser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The item lists of the multi-fit screen and of the photo editor's fit tool: each item's type is
 * the action or page that its screen shows for it.
 */
public class FitConfig {

    /**
     * The multi-fit screen's bottom bar (MultiFitActivity): 0 the fit menu, 1 the frame picker,
     * 2 add photos, 100..102 the filter menu on its filter, adjust or glitch tab.
     */
    public List<FilterSet> getMenuItems() {
        // List order is display order, and the type, not the position, picks the action: add comes
        // first although its type is 2.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(2, R.drawable.multi_fit_nav_add, R.string.multi_fit_add));
        items.add(new FilterSet(0, R.drawable.multi_fit_nav_fit, R.string.multi_fit_fit));
        // 100 plus the filter menu's tab type opens that tab: 100 filter, 101 adjust, 102 glitch.
        items.add(new FilterSet(100, R.drawable.multi_fit_nav_filter, R.string.multi_fit_filter));
        items.add(new FilterSet(101, R.drawable.multi_fit_nav_adjust, R.string.multi_fit_adjust));
        items.add(new FilterSet(102, R.drawable.multi_fit_nav_glitch, R.string.multi_fit_glitch));
        items.add(new FilterSet(1, R.drawable.multi_fit_nav_frame, R.string.multi_fit_frame));
        return items;
    }

    /** The multi-fit fit menu's bar (MultiFitFitMenu): 0 background, 1 border, 2 shadow, 3 size. */
    public List<FilterSet> getNavigationItems() {
        // Each call builds a new list. Here type equals position, unlike getMenuItems.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, R.drawable.multi_fit_nav_background, R.string.multi_fit_background));
        items.add(new FilterSet(1, R.drawable.multi_fit_nav_border, R.string.multi_fit_border));
        items.add(new FilterSet(2, R.drawable.multi_fit_nav_shadow, R.string.multi_fit_shadow));
        items.add(new FilterSet(3, R.drawable.multi_fit_nav_size, R.string.multi_fit_size));
        return items;
    }

    /** The background's tabs (MultiFitBgView, the fit tool's FitPanel): 0 blur, 1 colour, 2 image. */
    public List<FilterSet> getItems() {
        List<FilterSet> items = new ArrayList<>();
        // Icon 0: these tabs show a title only.
        items.add(new FilterSet(0, 0, R.string.fit_bg_blur));
        items.add(new FilterSet(1, 0, R.string.fit_bg_color));
        items.add(new FilterSet(2, 0, R.string.fit_bg_image));
        return items;
    }

    /** The fit tool's bar (FitFragment): 0 ratio, 1 background, 2 border, 3 shadow, 4 size. */
    public List<FilterSet> getFitNavigationItems() {
        List<FilterSet> items = new ArrayList<>();
        // The ratio item reuses the multi-fit fit icon.
        items.add(new FilterSet(0, R.drawable.multi_fit_nav_fit, R.string.fit_ratio));
        items.add(new FilterSet(1, R.drawable.multi_fit_nav_background, R.string.multi_fit_background));
        items.add(new FilterSet(2, R.drawable.multi_fit_nav_border, R.string.multi_fit_border));
        items.add(new FilterSet(3, R.drawable.multi_fit_nav_shadow, R.string.multi_fit_shadow));
        items.add(new FilterSet(4, R.drawable.multi_fit_nav_size, R.string.multi_fit_size));
        return items;
    }

    /** The fit tool's border tabs (FitBorderView): 0 colour, 1 style. */
    public List<FilterSet> getFitBorderTabs() {
        List<FilterSet> items = new ArrayList<>();
        // The colour tab reuses the fit background colour title.
        items.add(new FilterSet(0, 0, R.string.fit_bg_color));
        items.add(new FilterSet(1, 0, R.string.fit_border_style));
        return items;
    }
}
