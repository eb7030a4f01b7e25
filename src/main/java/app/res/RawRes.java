package app.res;

/**
 * Raw resources of the filters: shader sources and their textures.
 */
public abstract class RawRes {
    /**
     * These are not final, so every user reads the id through this field at run time. The values
     * must match the raw resources named in the trailing comments.
     */
    public static int amaro_shader = 0x7f100819; // amaro_shader
    public static int hefe_shader = 0x7f10081a; // hefe_shader
    public static int relief_shader = 0x7f10081b; // relief_shader
    public static int rise_shader = 0x7f10081c; // rise_shader
    public static int sketch_shader = 0x7f10081d; // sketch_shader
    public static int sutro_shader = 0x7f10081e; // sutro_shader
    public static int warm_shader = 0x7f10081f; // warm_shader
    public static int amaro_texture_0 = 0x7f100820; // amaro_texture_0
    public static int amaro_texture_2 = 0x7f100821; // amaro_texture_2
    public static int hefe_sutro_texture = 0x7f100822; // hefe_sutro_texture
    public static int hefe_texture_0 = 0x7f100823; // hefe_texture_0
    public static int hefe_texture_1 = 0x7f100824; // hefe_texture_1
    public static int hefe_texture_2 = 0x7f100825; // hefe_texture_2
    public static int rise_amaro_texture = 0x7f100826; // rise_amaro_texture
    public static int rise_texture_0 = 0x7f100827; // rise_texture_0
    public static int rise_texture_2 = 0x7f100828; // rise_texture_2
    public static int sutro_texture_1 = 0x7f100829; // sutro_texture_1
    public static int sutro_texture_2 = 0x7f10082a; // sutro_texture_2
    public static int sutro_texture_3 = 0x7f10082b; // sutro_texture_3
    /**
     * FilterRes continues this run of values with inkwellShader at 0x7f10082d, so a new raw id
     * added here must not take that value or the one after it.
     */
    public static int sutro_texture_4 = 0x7f10082c; // sutro_texture_4
}
