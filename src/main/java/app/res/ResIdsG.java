/*
 * Holds integer identifiers as public static fields for other code to read by name; nothing here
 * reads or checks them. There are two blocks: one- and two-character fields with decimal values,
 * then named filter fields with hex values whose trailing comments give snake_case names. No field
 * is final, so none is a compile-time constant. A reader gets whatever value is current when it
 * accesses the field, and an assignment anywhere changes it for every reader. Values grow in order
 * but skip some numbers, so a value cannot be worked out from a neighbour by adding one.
 */
package app.res;

/**
 * Abstract with no abstract members, so it cannot be instantiated and serves only as a holder for
 * static fields; it can still be subclassed.
 */
public abstract class ResIdsG
{
	/**
	 * Sorted by name, this block runs a–z, A–Z, a0–z0, A0–Z0, a1–z1, A1–Z1 and a2–v2, and the
	 * values grow along that order from 2131755008 up to 2131755200. The source lists the fields
	 * interleaved instead, as a, A, A0, A1, B and so on.
	 */
	public static int a = 2131755008;
	public static int A = 2131755040;
	public static int A0 = 2131755092;
	public static int A1 = 2131755150;
	public static int B = 2131755041;
	/**
	 * B0 is 2131755094 and A0 is 2131755092, so 2131755093 has no field.
	 */
	public static int B0 = 2131755094;
	public static int B1 = 2131755151;
	public static int C = 2131755042;
	public static int C0 = 2131755096;
	public static int C1 = 2131755152;
	public static int D = 2131755043;
	public static int D0 = 2131755097;
	public static int D1 = 2131755153;
	public static int E = 2131755044;
	public static int E0 = 2131755098;
	public static int E1 = 2131755154;
	public static int F = 2131755045;
	public static int F0 = 2131755099;
	public static int F1 = 2131755155;
	public static int G = 2131755046;
	public static int G0 = 2131755100;
	public static int G1 = 2131755156;
	public static int H = 2131755047;
	public static int H0 = 2131755101;
	public static int H1 = 2131755157;
	public static int I = 2131755048;
	public static int I0 = 2131755102;
	public static int I1 = 2131755158;
	public static int J = 2131755049;
	public static int J0 = 2131755103;
	public static int J1 = 2131755159;
	public static int K = 2131755050;
	public static int K0 = 2131755104;
	public static int K1 = 2131755160;
	public static int L = 2131755051;
	public static int L0 = 2131755105;
	/**
	 * L1 jumps from K1's 2131755160 to 2131755162, skipping one value.
	 */
	public static int L1 = 2131755162;
	public static int M = 2131755052;
	public static int M0 = 2131755106;
	public static int M1 = 2131755163;
	public static int N = 2131755053;
	public static int N0 = 2131755107;
	public static int N1 = 2131755164;
	public static int O = 2131755054;
	public static int O0 = 2131755108;
	public static int O1 = 2131755165;
	public static int P = 2131755055;
	public static int P0 = 2131755109;
	public static int P1 = 2131755166;
	public static int Q = 2131755056;
	public static int Q0 = 2131755110;
	public static int Q1 = 2131755167;
	public static int R = 2131755057;
	public static int R0 = 2131755111;
	public static int R1 = 2131755168;
	public static int S = 2131755058;
	public static int S0 = 2131755112;
	public static int S1 = 2131755169;
	public static int T = 2131755059;
	public static int T0 = 2131755113;
	public static int T1 = 2131755170;
	public static int U = 2131755060;
	public static int U0 = 2131755114;
	public static int U1 = 2131755171;
	public static int V = 2131755061;
	/**
	 * V0 is 2131755116 after U0 at 2131755114, so the run skips one value here.
	 */
	public static int V0 = 2131755116;
	public static int V1 = 2131755172;
	public static int W = 2131755062;
	public static int W0 = 2131755117;
	public static int W1 = 2131755173;
	public static int X = 2131755063;
	public static int X0 = 2131755118;
	public static int X1 = 2131755174;
	public static int Y = 2131755064;
	public static int Y0 = 2131755119;
	public static int Y1 = 2131755175;
	public static int Z = 2131755065;
	public static int Z0 = 2131755120;
	public static int Z1 = 2131755176;
	/**
	 * a0 follows Z directly, 2131755065 then 2131755066, so the digit-suffixed series continues
	 * the single-letter series without a break.
	 */
	public static int a0 = 2131755066;
	public static int a1 = 2131755121;
	public static int a2 = 2131755177;
	public static int b = 2131755009;
	public static int b0 = 2131755067;
	public static int b1 = 2131755122;
	public static int b2 = 2131755178;
	public static int c = 2131755010;
	public static int c0 = 2131755068;
	public static int c1 = 2131755123;
	public static int c2 = 2131755179;
	public static int d = 2131755011;
	public static int d0 = 2131755069;
	public static int d1 = 2131755124;
	public static int d2 = 2131755180;
	public static int e = 2131755012;
	public static int e0 = 2131755070;
	public static int e1 = 2131755125;
	public static int e2 = 2131755181;
	public static int f = 2131755013;
	public static int f0 = 2131755071;
	public static int f1 = 2131755126;
	public static int f2 = 2131755182;
	public static int g = 2131755014;
	public static int g0 = 2131755072;
	public static int g1 = 2131755127;
	public static int g2 = 2131755183;
	public static int h = 2131755015;
	public static int h0 = 2131755073;
	public static int h1 = 2131755128;
	public static int h2 = 2131755184;
	public static int i = 2131755016;
	public static int i0 = 2131755074;
	public static int i1 = 2131755129;
	/**
	 * i2 is 2131755187 after h2 at 2131755184, so two values are skipped.
	 */
	public static int i2 = 2131755187;
	public static int j = 2131755017;
	public static int j0 = 2131755075;
	public static int j1 = 2131755130;
	public static int j2 = 2131755188;
	public static int k = 2131755018;
	public static int k0 = 2131755076;
	/**
	 * k1 is 2131755134 after j1 at 2131755130, so three values are skipped.
	 */
	public static int k1 = 2131755134;
	public static int k2 = 2131755189;
	public static int l = 2131755019;
	public static int l0 = 2131755077;
	public static int l1 = 2131755135;
	public static int l2 = 2131755190;
	public static int m = 2131755020;
	public static int m0 = 2131755078;
	public static int m1 = 2131755136;
	public static int m2 = 2131755191;
	public static int n = 2131755021;
	public static int n0 = 2131755079;
	public static int n1 = 2131755137;
	public static int n2 = 2131755192;
	/**
	 * The value moves from n's 2131755021 to 2131755023. Code needing o must read this field, not
	 * compute n plus one.
	 */
	public static int o = 2131755023;
	public static int o0 = 2131755080;
	public static int o1 = 2131755138;
	public static int o2 = 2131755193;
	public static int p = 2131755024;
	public static int p0 = 2131755081;
	public static int p1 = 2131755139;
	public static int p2 = 2131755194;
	public static int q = 2131755025;
	public static int q0 = 2131755082;
	public static int q1 = 2131755140;
	public static int q2 = 2131755195;
	public static int r = 2131755026;
	public static int r0 = 2131755083;
	public static int r1 = 2131755141;
	public static int r2 = 2131755196;
	public static int s = 2131755027;
	public static int s0 = 2131755084;
	public static int s1 = 2131755142;
	public static int s2 = 2131755197;
	public static int t = 2131755028;
	public static int t0 = 2131755085;
	public static int t1 = 2131755143;
	public static int t2 = 2131755198;
	public static int u = 2131755029;
	public static int u0 = 2131755086;
	public static int u1 = 2131755144;
	public static int u2 = 2131755199;
	public static int v = 2131755030;
	public static int v0 = 2131755087;
	public static int v1 = 2131755145;
	/**
	 * v2 holds the largest decimal value; there are no w2, x2, y2 or z2 fields.
	 */
	public static int v2 = 2131755200;
	public static int w = 2131755031;
	public static int w0 = 2131755088;
	public static int w1 = 2131755146;
	/**
	 * After w at 2131755031, x starts at 2131755036, skipping four values.
	 */
	public static int x = 2131755036;
	public static int x0 = 2131755089;
	public static int x1 = 2131755147;
	public static int y = 2131755038;
	public static int y0 = 2131755090;
	public static int y1 = 2131755148;
	public static int z = 2131755039;
	public static int z0 = 2131755091;
	public static int z1 = 2131755149;

    // Filter resources (thumbnails, lookup tables, shader sources), named in snake_case.
    public static int group1Item0Source = 0x7f08082c; // group1_item0_source
    /**
     * The group1 source fields are consecutive from 0x7f08082c to 0x7f08082f, with item n at
     * 0x7f08082c plus n, so item 1 is 0x7f08082d.
     */
    public static int group1Item1Source = 0x7f08082d; // group1_item1_source
    public static int group1Item2Source = 0x7f08082e; // group1_item2_source
    public static int group1Item3Source = 0x7f08082f; // group1_item3_source
    /**
     * Sixteen group5 fields follow, with item n at 0x7f0808a4 plus n; item 10 gives 0x7f0808a4 +
     * 0xa = 0x7f0808ae. Their field names drop the _lookup suffix that the trailing names carry.
     */
    public static int group5Item0 = 0x7f0808a4; // group5_item0_lookup
    public static int group5Item1 = 0x7f0808a5; // group5_item1_lookup
    public static int group5Item2 = 0x7f0808a6; // group5_item2_lookup
    public static int group5Item3 = 0x7f0808a7; // group5_item3_lookup
    public static int group5Item4 = 0x7f0808a8; // group5_item4_lookup
    public static int group5Item5 = 0x7f0808a9; // group5_item5_lookup
    public static int group5Item6 = 0x7f0808aa; // group5_item6_lookup
    public static int group5Item7 = 0x7f0808ab; // group5_item7_lookup
    public static int group5Item8 = 0x7f0808ac; // group5_item8_lookup
    public static int group5Item9 = 0x7f0808ad; // group5_item9_lookup
    public static int group5Item10 = 0x7f0808ae; // group5_item10_lookup
    public static int group5Item11 = 0x7f0808af; // group5_item11_lookup
    public static int group5Item12 = 0x7f0808b0; // group5_item12_lookup
    public static int group5Item13 = 0x7f0808b1; // group5_item13_lookup
    public static int group5Item14 = 0x7f0808b2; // group5_item14_lookup
    /**
     * 0x7f0808b3 is the last group5 value, and group6Item0 takes the very next number.
     */
    public static int group5Item15 = 0x7f0808b3; // group5_item15_lookup
    /**
     * Fourteen group6 fields, with item n at 0x7f0808b4 plus n, so item 13 ends the run at
     * 0x7f0808b4 + 0xd = 0x7f0808c1.
     */
    public static int group6Item0 = 0x7f0808b4; // group6_item0_lookup
    public static int group6Item1 = 0x7f0808b5; // group6_item1_lookup
    public static int group6Item2 = 0x7f0808b6; // group6_item2_lookup
    public static int group6Item3 = 0x7f0808b7; // group6_item3_lookup
    public static int group6Item4 = 0x7f0808b8; // group6_item4_lookup
    public static int group6Item5 = 0x7f0808b9; // group6_item5_lookup
    public static int group6Item6 = 0x7f0808ba; // group6_item6_lookup
    public static int group6Item7 = 0x7f0808bb; // group6_item7_lookup
    public static int group6Item8 = 0x7f0808bc; // group6_item8_lookup
    public static int group6Item9 = 0x7f0808bd; // group6_item9_lookup
    public static int group6Item10 = 0x7f0808be; // group6_item10_lookup
    public static int group6Item11 = 0x7f0808bf; // group6_item11_lookup
    public static int group6Item12 = 0x7f0808c0; // group6_item12_lookup
    public static int group6Item13 = 0x7f0808c1; // group6_item13_lookup
    /**
     * The shader run has twenty-five consecutive values from 0x7f100800 to 0x7f100818. Its upper
     * half 0x7f10 differs from the 0x7f08 of the group fields, so no value here equals one there.
     */
    public static int PIXAR_SHADER = 0x7f100800; // pixar_shader
    public static int PIXELIZE_SHADER = 0x7f100801; // pixelize_shader
    public static int SHADER_GB = 0x7f100802; // shader_gb
    public static int SHADER_PIXEL1 = 0x7f100803; // shader_pixel1
    public static int SHADER_PIXEL2 = 0x7f100804; // shader_pixel2
    public static int SHADER_PIXEL3 = 0x7f100805; // shader_pixel3
    public static int SHADER_PIXEL4 = 0x7f100806; // shader_pixel4
    public static int SHADER_RB = 0x7f100807; // shader_rb
    public static int SHADER_RG = 0x7f100808; // shader_rg
    public static int SHADER_RGB = 0x7f100809; // shader_rgb
    public static int SHADER_SHAKE = 0x7f10080a; // shader_shake
    public static int SHADER_SOUL = 0x7f10080b; // shader_soul
    /**
     * Names switch from upper to lower case while values still rise by one, 0x7f10080b to
     * 0x7f10080c, so name style says nothing about order.
     */
    public static int beauty_multi_shader = 0x7f10080c; // beauty_multi_shader
    public static int beauty_one_shader = 0x7f10080d; // beauty_one_shader
    public static int beauty_two_shader = 0x7f10080e; // beauty_two_shader
    public static int blur_effect1 = 0x7f10080f; // blur_effect1
    public static int blur_effect2 = 0x7f100810; // blur_effect2
    public static int blur_mosaic1 = 0x7f100811; // blur_mosaic1
    public static int blur_mosaic2 = 0x7f100812; // blur_mosaic2
    public static int blur_mosaic3 = 0x7f100813; // blur_mosaic3
    public static int blur_mosaic4 = 0x7f100814; // blur_mosaic4
    public static int colorSeparation = 0x7f100815; // color_separation
    public static int edgeGlow = 0x7f100816; // edge_glow
    public static int grain = 0x7f100817; // grain
    /**
     * The last value in the run, 0x7f100818, is twenty-four past PIXAR_SHADER at 0x7f100800.
     */
    public static int PIXAR_TEXTURE = 0x7f100818; // pixar_texture
}
