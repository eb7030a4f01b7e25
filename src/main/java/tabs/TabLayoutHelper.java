package tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * Sets up a tab strip the way the editor's pagers show it: tabs scroll when they don't fit and
 * start at the leading edge, without the press ripple.
 */
public abstract class TabLayoutHelper {
    public static void setup(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
        tabLayout.setTabRippleColor(null);
    }
}
