package app.res;

/**
 * Holds only drawable ids. Every value shares the 0x7f08 prefix, so only the low 16 bits tell
 * entries apart. The fields are static and not final, so they are read at runtime and can be
 * reassigned by any code; nothing in this class guards against that.
 */
public abstract class DrawableRes {
    /**
     * Each letter group starts with a bare name followed by numbered suffixes. In every group
     * shown, the values rise with the suffix: drawableA is 0x7f0800d5 and drawableA0 is
     * 0x7f080109.
     */
    public static int drawableA = 0x7f0800d5;
    /**
     * Within a suffix, neighbouring letters often differ by one, as with A0 at 0x7f080109 and B0
     * at 0x7f08010a. This does not hold for every suffix: A5 is 0x7f0802e7 but B5 is 0x7f0802ec.
     * Look each id up by name instead of computing it from a neighbour.
     */
    public static int drawableA0 = 0x7f080109;
    public static int drawableA1 = 0x7f08013d;
    public static int drawableA2 = 0x7f080172;
    public static int drawableA3 = 0x7f0801de;
    public static int drawableA4 = 0x7f080275;
    public static int drawableA5 = 0x7f0802e7;
    /**
     * The suffix-6 entries are widely spaced (A6 is 0x7f080354, B6 is 0x7f080358), which confirms
     * there is no fixed stride between letters.
     */
    public static int drawableA6 = 0x7f080354;
    public static int drawableB = 0x7f0800d6;
    public static int drawableB0 = 0x7f08010a;
    public static int drawableB1 = 0x7f08013e;
    public static int drawableB2 = 0x7f080173;
    public static int drawableB3 = 0x7f0801df;
    public static int drawableB4 = 0x7f080276;
    public static int drawableB5 = 0x7f0802ec;
    public static int drawableB6 = 0x7f080358;
    public static int drawableC = 0x7f0800d7;
    public static int drawableC0 = 0x7f08010b;
    public static int drawableC1 = 0x7f08013f;
    public static int drawableC2 = 0x7f080174;
    public static int drawableC3 = 0x7f0801e0;
    public static int drawableC4 = 0x7f080277;
    public static int drawableC5 = 0x7f080304;
    public static int drawableC6 = 0x7f08035c;
    public static int drawableD = 0x7f0800d8;
    public static int drawableD0 = 0x7f08010c;
    public static int drawableD1 = 0x7f080140;
    public static int drawableD2 = 0x7f080175;
    public static int drawableD3 = 0x7f0801e1;
    public static int drawableD4 = 0x7f080278;
    public static int drawableD5 = 0x7f080309;
    public static int drawableD6 = 0x7f080360;
    public static int drawableE = 0x7f0800d9;
    public static int drawableE0 = 0x7f08010d;
    public static int drawableE1 = 0x7f080141;
    public static int drawableE2 = 0x7f080176;
    public static int drawableE3 = 0x7f0801e2;
    public static int drawableE4 = 0x7f080279;
    public static int drawableE5 = 0x7f08030a;
    public static int drawableE6 = 0x7f080367;
    public static int drawableF = 0x7f0800da;
    public static int drawableF0 = 0x7f08010e;
    public static int drawableF1 = 0x7f080142;
    public static int drawableF2 = 0x7f080177;
    public static int drawableF3 = 0x7f0801e3;
    public static int drawableF4 = 0x7f08027a;
    public static int drawableF5 = 0x7f08030b;
    public static int drawableF6 = 0x7f08036b;
    public static int drawableG = 0x7f0800db;
    public static int drawableG0 = 0x7f08010f;
    public static int drawableG1 = 0x7f080143;
    public static int drawableG2 = 0x7f080178;
    public static int drawableG3 = 0x7f0801e4;
    public static int drawableG4 = 0x7f08027b;
    public static int drawableG5 = 0x7f08030c;
    public static int drawableG6 = 0x7f08036f;
    public static int drawableH = 0x7f0800dc;
    public static int drawableH0 = 0x7f080110;
    public static int drawableH1 = 0x7f080144;
    public static int drawableH2 = 0x7f080179;
    public static int drawableH3 = 0x7f0801e5;
    public static int drawableH4 = 0x7f08027c;
    public static int drawableH5 = 0x7f08030d;
    public static int drawableH6 = 0x7f080376;
    public static int drawableI = 0x7f0800dd;
    public static int drawableI0 = 0x7f080111;
    public static int drawableI1 = 0x7f080145;
    public static int drawableI2 = 0x7f08017a;
    public static int drawableI3 = 0x7f0801e6;
    public static int drawableI4 = 0x7f08027d;
    public static int drawableI5 = 0x7f08030e;
    public static int drawableI6 = 0x7f08037a;
    public static int drawableJ = 0x7f0800de;
    public static int drawableJ0 = 0x7f080112;
    public static int drawableJ1 = 0x7f080146;
    public static int drawableJ2 = 0x7f08017b;
    public static int drawableJ3 = 0x7f0801e7;
    public static int drawableJ4 = 0x7f08027e;
    public static int drawableJ5 = 0x7f08030f;
    public static int drawableJ6 = 0x7f08037e;
    public static int drawableK = 0x7f0800df;
    public static int drawableK0 = 0x7f080113;
    public static int drawableK1 = 0x7f080147;
    public static int drawableK2 = 0x7f08017c;
    public static int drawableK3 = 0x7f0801e8;
    public static int drawableK4 = 0x7f08027f;
    public static int drawableK5 = 0x7f080310;
    public static int drawableK6 = 0x7f080382;
    public static int drawableL = 0x7f0800e0;
    public static int drawableL0 = 0x7f080114;
    public static int drawableL1 = 0x7f080148;
    public static int drawableL2 = 0x7f08017d;
    public static int drawableL3 = 0x7f0801e9;
    public static int drawableL4 = 0x7f080282;
    public static int drawableL5 = 0x7f080311;
    public static int drawableL6 = 0x7f080386;
    public static int drawableM = 0x7f0800e1;
    public static int drawableM0 = 0x7f080115;
    public static int drawableM1 = 0x7f080149;
    public static int drawableM2 = 0x7f08017e;
    public static int drawableM3 = 0x7f0801ea;
    public static int drawableM4 = 0x7f080283;
    public static int drawableM5 = 0x7f080312;
    public static int drawableM6 = 0x7f08038a;
    public static int drawableN = 0x7f0800e2;
    public static int drawableN0 = 0x7f080116;
    public static int drawableN1 = 0x7f08014a;
    public static int drawableN2 = 0x7f08017f;
    public static int drawableN3 = 0x7f0801eb;
    public static int drawableN4 = 0x7f080284;
    public static int drawableN5 = 0x7f080313;
    public static int drawableN6 = 0x7f080397;
    public static int drawableO = 0x7f0800e3;
    public static int drawableO0 = 0x7f080117;
    public static int drawableO1 = 0x7f08014b;
    public static int drawableO2 = 0x7f080180;
    public static int drawableO3 = 0x7f0801f0;
    public static int drawableO4 = 0x7f080285;
    public static int drawableO5 = 0x7f080314;
    public static int drawableO6 = 0x7f0803a0;
    /**
     * From P onward, the suffix-3 values jump (O3 is 0x7f0801f0, P3 is 0x7f08020d). Anything that
     * assumed one letter per step would reach the wrong drawable here.
     */
    public static int drawableP = 0x7f0800e4;
    public static int drawableP0 = 0x7f080118;
    public static int drawableP1 = 0x7f08014c;
    public static int drawableP2 = 0x7f080181;
    public static int drawableP3 = 0x7f08020d;
    public static int drawableP4 = 0x7f080286;
    public static int drawableP5 = 0x7f080315;
    public static int drawableP6 = 0x7f0803a4;
    public static int drawableQ = 0x7f0800e5;
    public static int drawableQ0 = 0x7f080119;
    public static int drawableQ1 = 0x7f08014d;
    public static int drawableQ2 = 0x7f08019f;
    public static int drawableQ3 = 0x7f080215;
    public static int drawableQ4 = 0x7f080287;
    public static int drawableQ5 = 0x7f080316;
    public static int drawableQ6 = 0x7f0803a8;
    public static int drawableR = 0x7f0800e6;
    public static int drawableR0 = 0x7f08011a;
    public static int drawableR1 = 0x7f08014e;
    public static int drawableR2 = 0x7f0801a0;
    public static int drawableR3 = 0x7f080217;
    public static int drawableR4 = 0x7f080288;
    public static int drawableR5 = 0x7f080317;
    public static int drawableR6 = 0x7f0803ac;
    public static int drawableS = 0x7f0800e7;
    public static int drawableS0 = 0x7f08011b;
    public static int drawableS1 = 0x7f08014f;
    public static int drawableS2 = 0x7f0801a1;
    public static int drawableS3 = 0x7f080218;
    public static int drawableS4 = 0x7f080289;
    public static int drawableS5 = 0x7f080318;
    public static int drawableS6 = 0x7f0803b7;
    public static int drawableT = 0x7f0800e8;
    public static int drawableT0 = 0x7f08011c;
    public static int drawableT1 = 0x7f080150;
    public static int drawableT2 = 0x7f0801a2;
    public static int drawableT3 = 0x7f08021c;
    public static int drawableT4 = 0x7f08028c;
    public static int drawableT5 = 0x7f080319;
    public static int drawableT6 = 0x7f0803bc;
    public static int drawableU = 0x7f0800e9;
    public static int drawableU0 = 0x7f08011d;
    public static int drawableU1 = 0x7f080151;
    public static int drawableU2 = 0x7f0801a3;
    public static int drawableU3 = 0x7f080221;
    public static int drawableU4 = 0x7f08028d;
    public static int drawableU5 = 0x7f08031a;
    public static int drawableU6 = 0x7f0803bd;
    public static int drawableV = 0x7f0800ea;
    public static int drawableV0 = 0x7f08011e;
    public static int drawableV1 = 0x7f080152;
    public static int drawableV2 = 0x7f0801a4;
    public static int drawableV3 = 0x7f080242;
    public static int drawableV4 = 0x7f08028e;
    public static int drawableV5 = 0x7f08031b;
    public static int drawableV6 = 0x7f0803c5;
    public static int drawableW = 0x7f0800eb;
    public static int drawableW0 = 0x7f08011f;
    public static int drawableW1 = 0x7f080153;
    public static int drawableW2 = 0x7f0801a5;
    public static int drawableW3 = 0x7f080245;
    public static int drawableW4 = 0x7f08028f;
    public static int drawableW5 = 0x7f08031c;
    public static int drawableW6 = 0x7f0803ce;
    public static int drawableX = 0x7f0800ec;
    public static int drawableX0 = 0x7f080120;
    public static int drawableX1 = 0x7f080154;
    public static int drawableX2 = 0x7f0801a6;
    public static int drawableX3 = 0x7f080246;
    public static int drawableX4 = 0x7f080291;
    public static int drawableX5 = 0x7f08031d;
    public static int drawableX6 = 0x7f0803d2;
    public static int drawableY = 0x7f0800ed;
    public static int drawableY0 = 0x7f080121;
    public static int drawableY1 = 0x7f080155;
    public static int drawableY2 = 0x7f0801a7;
    public static int drawableY3 = 0x7f08024c;
    public static int drawableY4 = 0x7f080292;
    public static int drawableY5 = 0x7f08031e;
    public static int drawableY6 = 0x7f0803d4;
    /**
     * Z ends the upper-case groups. Each of them has exactly the bare name plus suffixes 0 to 6.
     */
    public static int drawableZ = 0x7f0800ee;
    public static int drawableZ0 = 0x7f080122;
    public static int drawableZ1 = 0x7f080156;
    public static int drawableZ2 = 0x7f0801a8;
    public static int drawableZ3 = 0x7f080252;
    public static int drawableZ4 = 0x7f080293;
    public static int drawableZ5 = 0x7f08031f;
    public static int drawableZ6 = 0x7f0803d5;
    /**
     * The lower-case groups start here. They are declared after the upper-case ones, yet
     * drawableLowerA at 0x7f080099 is smaller than drawableA at 0x7f0800d5. Declaration order in
     * this file therefore does not follow value order.
     */
    public static int drawableLowerA = 0x7f080099;
    /**
     * Lower-case entries interleave with the upper-case ones by value: LowerA0 at 0x7f0800ef sits
     * just after drawableZ at 0x7f0800ee.
     */
    public static int drawableLowerA0 = 0x7f0800ef;
    public static int drawableLowerA1 = 0x7f080123;
    public static int drawableLowerA2 = 0x7f080157;
    public static int drawableLowerA3 = 0x7f0801a9;
    public static int drawableLowerA4 = 0x7f080254;
    public static int drawableLowerA5 = 0x7f080294;
    public static int drawableLowerA6 = 0x7f080320;
    /**
     * Groups lower a through m carry a suffix 7, which the upper-case groups lack. Looping over
     * suffixes 0 to 7 for every letter would therefore reference names that do not exist.
     */
    public static int drawableLowerA7 = 0x7f0803d6;
    public static int drawableLowerB = 0x7f08009a;
    public static int drawableLowerB0 = 0x7f0800f0;
    public static int drawableLowerB1 = 0x7f080124;
    public static int drawableLowerB2 = 0x7f080158;
    public static int drawableLowerB3 = 0x7f0801aa;
    public static int drawableLowerB4 = 0x7f08025a;
    public static int drawableLowerB5 = 0x7f080295;
    public static int drawableLowerB6 = 0x7f080321;
    public static int drawableLowerB7 = 0x7f0803d7;
    public static int drawableLowerC = 0x7f08009b;
    public static int drawableLowerC0 = 0x7f0800f1;
    public static int drawableLowerC1 = 0x7f080125;
    public static int drawableLowerC2 = 0x7f080159;
    public static int drawableLowerC3 = 0x7f0801ab;
    public static int drawableLowerC4 = 0x7f08025d;
    public static int drawableLowerC5 = 0x7f080296;
    public static int drawableLowerC6 = 0x7f080322;
    public static int drawableLowerC7 = 0x7f0803d8;
    /**
     * The bare lower-case values are not evenly spaced (LowerC is 0x7f08009b, LowerD is
     * 0x7f0800ac), so these ids do not form a contiguous range.
     */
    public static int drawableLowerD = 0x7f0800ac;
    public static int drawableLowerD0 = 0x7f0800f2;
    public static int drawableLowerD1 = 0x7f080126;
    public static int drawableLowerD2 = 0x7f08015a;
    public static int drawableLowerD3 = 0x7f0801ac;
    public static int drawableLowerD4 = 0x7f08025e;
    public static int drawableLowerD5 = 0x7f080297;
    public static int drawableLowerD6 = 0x7f080324;
    public static int drawableLowerD7 = 0x7f0803d9;
    public static int drawableLowerE = 0x7f0800b1;
    public static int drawableLowerE0 = 0x7f0800f3;
    public static int drawableLowerE1 = 0x7f080127;
    public static int drawableLowerE2 = 0x7f08015b;
    public static int drawableLowerE3 = 0x7f0801ad;
    public static int drawableLowerE4 = 0x7f08025f;
    public static int drawableLowerE5 = 0x7f080298;
    public static int drawableLowerE6 = 0x7f080325;
    public static int drawableLowerE7 = 0x7f0803da;
    public static int drawableLowerF = 0x7f0800bf;
    public static int drawableLowerF0 = 0x7f0800f4;
    public static int drawableLowerF1 = 0x7f080128;
    public static int drawableLowerF2 = 0x7f08015c;
    public static int drawableLowerF3 = 0x7f0801ae;
    public static int drawableLowerF4 = 0x7f080260;
    public static int drawableLowerF5 = 0x7f08029a;
    public static int drawableLowerF6 = 0x7f080326;
    public static int drawableLowerF7 = 0x7f0803db;
    public static int drawableLowerG = 0x7f0800c0;
    public static int drawableLowerG0 = 0x7f0800f5;
    public static int drawableLowerG1 = 0x7f080129;
    public static int drawableLowerG2 = 0x7f08015d;
    public static int drawableLowerG3 = 0x7f0801bd;
    public static int drawableLowerG4 = 0x7f080261;
    public static int drawableLowerG5 = 0x7f08029b;
    public static int drawableLowerG6 = 0x7f080327;
    public static int drawableLowerG7 = 0x7f0803df;
    public static int drawableLowerH = 0x7f0800c1;
    public static int drawableLowerH0 = 0x7f0800f6;
    public static int drawableLowerH1 = 0x7f08012a;
    public static int drawableLowerH2 = 0x7f08015e;
    public static int drawableLowerH3 = 0x7f0801c1;
    public static int drawableLowerH4 = 0x7f080262;
    public static int drawableLowerH5 = 0x7f08029c;
    public static int drawableLowerH6 = 0x7f080328;
    public static int drawableLowerH7 = 0x7f0803f2;
    public static int drawableLowerI = 0x7f0800c2;
    public static int drawableLowerI0 = 0x7f0800f7;
    public static int drawableLowerI1 = 0x7f08012b;
    public static int drawableLowerI2 = 0x7f08015f;
    public static int drawableLowerI3 = 0x7f0801c2;
    public static int drawableLowerI4 = 0x7f080263;
    public static int drawableLowerI5 = 0x7f08029d;
    public static int drawableLowerI6 = 0x7f080329;
    public static int drawableLowerI7 = 0x7f0803f3;
    public static int drawableLowerJ = 0x7f0800c3;
    public static int drawableLowerJ0 = 0x7f0800f8;
    public static int drawableLowerJ1 = 0x7f08012c;
    public static int drawableLowerJ2 = 0x7f080160;
    public static int drawableLowerJ3 = 0x7f0801c3;
    public static int drawableLowerJ4 = 0x7f080264;
    public static int drawableLowerJ5 = 0x7f0802a4;
    public static int drawableLowerJ6 = 0x7f08032a;
    public static int drawableLowerJ7 = 0x7f0803f4;
    public static int drawableLowerK = 0x7f0800c4;
    public static int drawableLowerK0 = 0x7f0800f9;
    public static int drawableLowerK1 = 0x7f08012d;
    public static int drawableLowerK2 = 0x7f080161;
    public static int drawableLowerK3 = 0x7f0801ce;
    public static int drawableLowerK4 = 0x7f080265;
    public static int drawableLowerK5 = 0x7f0802a5;
    public static int drawableLowerK6 = 0x7f08032b;
    public static int drawableLowerK7 = 0x7f0803fa;
    public static int drawableLowerL = 0x7f0800c5;
    public static int drawableLowerL0 = 0x7f0800fa;
    public static int drawableLowerL1 = 0x7f08012e;
    public static int drawableLowerL2 = 0x7f080162;
    public static int drawableLowerL3 = 0x7f0801cf;
    public static int drawableLowerL4 = 0x7f080266;
    public static int drawableLowerL5 = 0x7f0802a6;
    public static int drawableLowerL6 = 0x7f08032c;
    public static int drawableLowerL7 = 0x7f0803fb;
    public static int drawableLowerM = 0x7f0800c6;
    public static int drawableLowerM0 = 0x7f0800fb;
    public static int drawableLowerM1 = 0x7f08012f;
    public static int drawableLowerM2 = 0x7f080163;
    public static int drawableLowerM3 = 0x7f0801d0;
    public static int drawableLowerM4 = 0x7f080267;
    public static int drawableLowerM5 = 0x7f0802ae;
    public static int drawableLowerM6 = 0x7f08032d;
    public static int drawableLowerM7 = 0x7f0803ff;
    /**
     * From lower n onward, the groups stop at suffix 6 and have no 7 entry.
     */
    public static int drawableLowerN = 0x7f0800c7;
    public static int drawableLowerN0 = 0x7f0800fc;
    public static int drawableLowerN1 = 0x7f080130;
    public static int drawableLowerN2 = 0x7f080164;
    public static int drawableLowerN3 = 0x7f0801d1;
    public static int drawableLowerN4 = 0x7f080268;
    public static int drawableLowerN5 = 0x7f0802b2;
    public static int drawableLowerN6 = 0x7f08032e;
    public static int drawableLowerO = 0x7f0800c8;
    public static int drawableLowerO0 = 0x7f0800fd;
    public static int drawableLowerO1 = 0x7f080131;
    public static int drawableLowerO2 = 0x7f080165;
    public static int drawableLowerO3 = 0x7f0801d2;
    public static int drawableLowerO4 = 0x7f080269;
    public static int drawableLowerO5 = 0x7f0802bc;
    public static int drawableLowerO6 = 0x7f08032f;
    /**
     * The bare-name values skip at this point: LowerO is 0x7f0800c8 and LowerP is 0x7f0800ca.
     */
    public static int drawableLowerP = 0x7f0800ca;
    public static int drawableLowerP0 = 0x7f0800fe;
    public static int drawableLowerP1 = 0x7f080132;
    public static int drawableLowerP2 = 0x7f080167;
    public static int drawableLowerP3 = 0x7f0801d3;
    public static int drawableLowerP4 = 0x7f08026a;
    public static int drawableLowerP5 = 0x7f0802da;
    public static int drawableLowerP6 = 0x7f080330;
    public static int drawableLowerQ = 0x7f0800cb;
    public static int drawableLowerQ0 = 0x7f0800ff;
    public static int drawableLowerQ1 = 0x7f080133;
    public static int drawableLowerQ2 = 0x7f080168;
    public static int drawableLowerQ3 = 0x7f0801d4;
    public static int drawableLowerQ4 = 0x7f08026b;
    public static int drawableLowerQ5 = 0x7f0802db;
    public static int drawableLowerQ6 = 0x7f080331;
    public static int drawableLowerR = 0x7f0800cc;
    public static int drawableLowerR0 = 0x7f080100;
    public static int drawableLowerR1 = 0x7f080134;
    public static int drawableLowerR2 = 0x7f080169;
    public static int drawableLowerR3 = 0x7f0801d5;
    public static int drawableLowerR4 = 0x7f08026c;
    public static int drawableLowerR5 = 0x7f0802dc;
    public static int drawableLowerR6 = 0x7f080332;
    public static int drawableLowerS = 0x7f0800cd;
    public static int drawableLowerS0 = 0x7f080101;
    public static int drawableLowerS1 = 0x7f080135;
    public static int drawableLowerS2 = 0x7f08016a;
    public static int drawableLowerS3 = 0x7f0801d6;
    public static int drawableLowerS4 = 0x7f08026d;
    public static int drawableLowerS5 = 0x7f0802dd;
    public static int drawableLowerS6 = 0x7f080333;
    public static int drawableLowerT = 0x7f0800ce;
    public static int drawableLowerT0 = 0x7f080102;
    public static int drawableLowerT1 = 0x7f080136;
    public static int drawableLowerT2 = 0x7f08016b;
    public static int drawableLowerT3 = 0x7f0801d7;
    public static int drawableLowerT4 = 0x7f08026e;
    public static int drawableLowerT5 = 0x7f0802de;
    public static int drawableLowerT6 = 0x7f080336;
    public static int drawableLowerU = 0x7f0800cf;
    public static int drawableLowerU0 = 0x7f080103;
    public static int drawableLowerU1 = 0x7f080137;
    public static int drawableLowerU2 = 0x7f08016c;
    public static int drawableLowerU3 = 0x7f0801d8;
    public static int drawableLowerU4 = 0x7f08026f;
    public static int drawableLowerU5 = 0x7f0802df;
    public static int drawableLowerU6 = 0x7f08033c;
    public static int drawableLowerV = 0x7f0800d0;
    public static int drawableLowerV0 = 0x7f080104;
    public static int drawableLowerV1 = 0x7f080138;
    public static int drawableLowerV2 = 0x7f08016d;
    public static int drawableLowerV3 = 0x7f0801d9;
    public static int drawableLowerV4 = 0x7f080270;
    public static int drawableLowerV5 = 0x7f0802e0;
    public static int drawableLowerV6 = 0x7f080340;
    public static int drawableLowerW = 0x7f0800d1;
    public static int drawableLowerW0 = 0x7f080105;
    public static int drawableLowerW1 = 0x7f080139;
    public static int drawableLowerW2 = 0x7f08016e;
    public static int drawableLowerW3 = 0x7f0801da;
    public static int drawableLowerW4 = 0x7f080271;
    public static int drawableLowerW5 = 0x7f0802e2;
    public static int drawableLowerW6 = 0x7f080344;
    public static int drawableLowerX = 0x7f0800d2;
    public static int drawableLowerX0 = 0x7f080106;
    public static int drawableLowerX1 = 0x7f08013a;
    public static int drawableLowerX2 = 0x7f08016f;
    public static int drawableLowerX3 = 0x7f0801db;
    public static int drawableLowerX4 = 0x7f080272;
    public static int drawableLowerX5 = 0x7f0802e4;
    public static int drawableLowerX6 = 0x7f080348;
    public static int drawableLowerY = 0x7f0800d3;
    public static int drawableLowerY0 = 0x7f080107;
    public static int drawableLowerY1 = 0x7f08013b;
    public static int drawableLowerY2 = 0x7f080170;
    public static int drawableLowerY3 = 0x7f0801dc;
    public static int drawableLowerY4 = 0x7f080273;
    public static int drawableLowerY5 = 0x7f0802e5;
    public static int drawableLowerY6 = 0x7f08034c;
    /**
     * Z closes the lower-case set. Its last entry, 0x7f080350, is smaller than several suffix-7
     * values above, so the final field in this file is not the largest drawable id.
     */
    public static int drawableLowerZ = 0x7f0800d4;
    public static int drawableLowerZ0 = 0x7f080108;
    public static int drawableLowerZ1 = 0x7f08013c;
    public static int drawableLowerZ2 = 0x7f080171;
    public static int drawableLowerZ3 = 0x7f0801dd;
    public static int drawableLowerZ4 = 0x7f080274;
    public static int drawableLowerZ5 = 0x7f0802e6;
    public static int drawableLowerZ6 = 0x7f080350;
    // drawable file names take lower case: drawable/collect_icon
    public static int collectIcon = 0x7f080700;
}
