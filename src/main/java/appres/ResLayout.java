package appres;

/**
 * Layout ids of the photo mixer, pinned in res/values/public_cycle.xml.
 */
public abstract class ResLayout {

    /**
     * These ids are not final and must equal the values pinned for these names in
     * public_cycle.xml. A change there has to be copied here by hand.
     */
    public static int activity_mixer_photo_crop = 0x7f0c4c10;
    // layout file names take lower case: layout/cutout_text_bubble_pager
    public static int cutoutTextBubblePager = 0x7f0c4e15;
    // layout file names take lower case: layout/cutout_text_font_pager
    public static int cutoutTextFontPager = 0x7f0c4e16;
    // layout file names take lower case: layout/item_font
    public static int itemFont = 0x7f0c4e17;
    // layout file names take lower case: layout/itemtextbubble
    public static int itemTextBubble = 0x7f0c4e18;
    // layout file names take lower case: layout/itemtextconfig
    public static int itemTextConfig = 0x7f0c4e19;
    public static int activity_main = 0x7f0c5000;
}
