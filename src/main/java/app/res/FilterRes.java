/*
 * Resource ids kept as plain static ints: ones for the black-and-white filters, three filter tab
 * titles and nine filter group names. groupNames gathers the group names into one array so a group
 * can be looked up by index.
 */
package app.res;

/**
 * Resources of the black-and-white filters: lookup tables, a shader and its texture.
 */
public abstract class FilterRes {
    public static int blackWhite = 0x7f0808c2; // black_white
    public static int steel = 0x7f0808c3; // steel
    public static int inkwellShader = 0x7f10082d; // inkwell_shader
    public static int inkwellTexture = 0x7f10082e; // inkwell_texture
    public static int filter_tab_filter = 0x7f110800;
    public static int filter_tab_adjust = 0x7f110801;
    public static int filter_tab_glitch = 0x7f110802;
    /**
     * groupNames copies these nine values when the class initializes, so assigning a new value to
     * any of these non-final fields later leaves the array unchanged.
     */
    public static int filter_group_classic = 0x7f110803;
    public static int filter_group_blend = 0x7f110804;
    public static int filter_group_tone = 0x7f110805;
    public static int filter_group_online = 0x7f110806;
    public static int filter_group_lookup_a = 0x7f110807;
    public static int filter_group_lookup_b = 0x7f110808;
    public static int filter_group_color = 0x7f110809;
    public static int filter_group_beauty = 0x7f11080a;
    public static int filter_group_hue = 0x7f11080b;

    /** Names of the filter groups, in ToolDatabase.GROUPS order. */
    public static int[] groupNames = {
            filter_group_classic, filter_group_blend, filter_group_tone, filter_group_online, filter_group_lookup_a, filter_group_lookup_b, filter_group_color, filter_group_beauty, filter_group_hue
    };
}
