package com.widget.library;

/**
 * Styleable attribute arrays of the library views and the indexes of their attributes. Each array
 * lists attr ids in ascending order, as obtainStyledAttributes requires; an index is the position
 * of its attribute in the array.
 */
public abstract class StyleableIds {
    /**
     * TranslucentBarConstraintLayout: allowNavigationBarPadding, allowNavigationBarPaddingBottom,
     * allowNavigationBarPaddingLeft, allowNavigationBarPaddingRight, allowStatusBarPadding.
     */
    public static int[] attrsCircle = {0x7f010150, 0x7f010151, 0x7f010152, 0x7f010153, 0x7f010154};
    /**
     * TranslucentBarLinearLayout: the same five attributes as attrsCircle.
     */
    public static int[] attrsOval = {0x7f010150, 0x7f010151, 0x7f010152, 0x7f010153, 0x7f010154};
    /**
     * CustomEditText: underlineAutoColor, underlineAutoPaddingBottom, underlineColor,
     * underlineHeight.
     */
    public static int[] attrsCursor = {0x7f010155, 0x7f010156, 0x7f010157, 0x7f010158};

    /** allowNavigationBarPadding in attrsCircle. */
    public static int modeZero = 0;
    /** allowNavigationBarPadding in attrsOval. */
    public static int modeFirst = 0;
    /** allowNavigationBarPaddingBottom. */
    public static int modeOne = 1;
    /** allowNavigationBarPaddingLeft. */
    public static int modeTwo = 2;
    /** allowNavigationBarPaddingRight. */
    public static int modeThree = 3;
    /** allowStatusBarPadding in attrsCircle. */
    public static int modeFull = 4;
    /** allowStatusBarPadding in attrsOval. */
    public static int modeFour = 4;

    /** underlineAutoColor in attrsCursor. */
    public static int modeUnset = 0;
    /** underlineAutoPaddingBottom in attrsCursor. */
    public static int modeFit = 1;
    /** underlineColor in attrsCursor. */
    public static int modeCenter = 2;
    /** underlineHeight in attrsCursor. */
    public static int modeCrop = 3;

    /**
     * CursorSeekBar: isBoundGradient.
     */
    public static int[] CursorSeekBar = {0x7f010159};
    /**
     * Index into CursorSeekBar; the array has one entry, so 0 is its only valid index.
     */
    public static int CursorSeekBar_isBoundGradient = 0;

    /**
     * BannerAdsViewGroup: adLabel.
     */
    public static int[] BannerAdsViewGroup = {0x7f01015a};
    /**
     * Index into BannerAdsViewGroup, which has one entry. Indexes must follow array order, so
     * inserting an id shifts every index after it.
     */
    public static int BannerAdsViewGroup_adLabel = 0;
}
