package com.lantavel.common;

/**
 * Attribute sets of the common views, as obtainStyledAttributes takes them: each array holds the
 * attribute ids in ascending order, and each index field is a position in its array. The ids must
 * stay in sync with the app's resources.
 */
public abstract class CommonStyleables {

    /**
     * Each index field must point at its attribute's slot. For example, NavigationItem_text = 2
     * reads the value for 0x7f010502.
     */
    public static int[] NavigationItem = {0x7f010500, 0x7f010501, 0x7f010502, 0x7f010503, 0x7f010504};
    public static int NavigationItem_layout = 0;
    public static int NavigationItem_icon = 1;
    public static int NavigationItem_text = 2;
    public static int NavigationItem_selectColor = 3;
    public static int NavigationItem_unSelectColor = 4;

    public static int[] NavigationLayout = {0x7f010505, 0x7f010506};
    public static int NavigationLayout_itemBackground = 0;
    public static int NavigationLayout_selectedIndex = 1;

    public static int[] RadioCustomGroup = {0x7f010507};
    public static int RadioCustomGroup_checkedId = 0;

    /**
     * Eight ids with indexes 0 to 7. A new attribute goes at the end only if its id is the
     * largest; otherwise the indexes after it shift.
     */
    public static int[] RadioTextView = {0x7f010508, 0x7f010509, 0x7f01050a, 0x7f01050b, 0x7f01050c,
            0x7f01050d, 0x7f01050e, 0x7f01050f};
    public static int RadioTextView_uncheckedTextColor = 0;
    public static int RadioTextView_checkedTextColor = 1;
    public static int RadioTextView_uncheckedBgColor = 2;
    public static int RadioTextView_checkedBgColor = 3;
    public static int RadioTextView_uncheckedSelectedIndicatorColor = 4;
    public static int RadioTextView_checkedSelectedIndicatorColor = 5;
    public static int RadioTextView_indicatorRadius = 6;
    public static int RadioTextView_indicatorSpace = 7;

    /**
     * Upper-case names: the index fields are SQUARE_VIEW_ plus the attribute name.
     */
    public static int[] SQUARE_VIEW = {0x7f010510, 0x7f010511};
    public static int SQUARE_VIEW_TYPE = 0;
    public static int SQUARE_VIEW_RATIO = 1;
}
