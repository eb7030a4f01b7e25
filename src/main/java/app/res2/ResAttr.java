package app.res2;

/**
 * Each field holds an Android resource ID, whose bits are 0xPPTTEEEE: package byte, type byte,
 * then a 16-bit entry index. The hex suffix of the name is that same value, so 0x7f01000c =
 * 2130771980. The fields are static but not final, so they can be reassigned at run time, and
 * every reader sees the current value.
 */
public abstract class ResAttr {
    /**
     * The type byte here is 0x01, so this value differs from the other tables' values in its upper
     * 16 bits. Changing the number without changing the name breaks the name-to-value match that
     * lookups rely on.
     */
    public static int attr7f01000c = 2130771980;
    /** An animation (type byte 0x02), not an attr: AppWallViewMore loads it. */
    public static int app_wall_anim = 0x7f023000;
}
