package app.registry;

import app.filter.base.ImageFilter;

/**
 * Reads and writes an adjust item's slider value. An item's progress (0..100) is its intensity,
 * and its default intensity is the setting that leaves the picture as it is; an item whose
 * neutral setting is the slider's middle (50) is two-way ("double orientation"): its value is
 * shown from -100 to 100.
 */
public final class AdjustItemUtil {

    private AdjustItemUtil() {
    }

    public static int getProgress(ImageFilter item) {
        return item.getIntensity();
    }

    public static void setProgress(ImageFilter item, int progress) {
        // Goes through setIntensity, so shader items also update their uniform.
        item.setIntensity(progress);
    }

    public static int getDefaultProgress(ImageFilter item) {
        return item.defaultIntensity;
    }

    public static boolean isDoubleOri(ImageFilter item) {
        // Two-way is decided by the neutral setting alone: any item whose default is 50 counts.
        return item.defaultIntensity == 50;
    }

    /** True while the item is at its neutral setting, so it changes nothing. */
    public static boolean isDefault(ImageFilter item) {
        // Compares exact progress, so an item moved back to its default counts as unchanged and
        // drops out of the active filters.
        return getProgress(item) == getDefaultProgress(item);
    }

    public static boolean isChanged(ImageFilter item) {
        return !isDefault(item);
    }

    /** The text shown for a progress: itself, or -100..100 around the middle when two-way. */
    public static String formatValue(int progress, boolean doubleOri) {
        // Two-way maps 0..100 onto -100..100 in steps of 2: progress 50 shows 0, progress 75 shows
        // 50.
        return String.valueOf(doubleOri ? progress * 2 - 100 : progress);
    }

    // The adjust pagers call the same reads and writes under these names too.

    public static int getValue(ImageFilter item) {
        return getProgress(item);
    }

    public static int getCurrentValue(ImageFilter item) {
        return getProgress(item);
    }

    public static int getProgressValue(ImageFilter item) {
        return getProgress(item);
    }

    public static void setValue(ImageFilter item, int progress) {
        setProgress(item, progress);
    }

    public static int getDefaultValue(ImageFilter item) {
        return getDefaultProgress(item);
    }

    public static boolean isReversed(ImageFilter item) {
        return isDoubleOri(item);
    }

    /** The adjust list hides an unselected item's value while it is at its neutral setting. */
    public static boolean isAdjustable(ImageFilter item) {
        // True at the neutral setting, the same result as isDefault.
        return isDefault(item);
    }

    public static String formatProgress(int progress, boolean doubleOri) {
        return formatValue(progress, doubleOri);
    }

    public static String getProgressText(int progress, boolean doubleOri) {
        return formatValue(progress, doubleOri);
    }

    public static String getValueText(int progress, boolean doubleOri) {
        return formatValue(progress, doubleOri);
    }
}
