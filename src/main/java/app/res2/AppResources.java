/*
 * Declares fixed int values in nested holder classes, where every value in one holder shares the
 * same upper 16 bits, from 0x7f01 in Attr through 0x7f0d in Mipmap. Styleable adds int arrays
 * built from values declared in Layout and from values whose upper 16 bits are 0x0101; each array
 * is followed by int constants that number its positions from zero. There are no methods and no
 * computed state. Callers either read a holder constant directly, or take a Styleable array and
 * read one entry with an index constant declared after it. Each int field is a Java constant
 * variable, so its value is copied into every class that reads it when that class is compiled.
 */
package app.res2;

/**
 * Resource identifiers and styleable attribute index tables.
 */
public final class AppResources {
    /**
     * The private constructor means no instance of the outer class can be created from outside, so
     * it acts only as a namespace. Each nested holder below follows the same pattern with its own
     * private constructor.
     */
    private AppResources() {}

    /**
     * Attr holds ten values running without gaps from 0x7f010000 (a) to 0x7f010009 (j), so the low
     * 16 bits equal the constant's position counted from zero. No Styleable array holds a value
     * with upper bits 0x7f01, because their 0x7f entries all come from the 0x7f03 range declared
     * in Layout. To match an array entry to a named constant, search Layout rather than this
     * holder.
     */
    public static final class Attr {
        private Attr() {}

        /**
         * For example, a at position 0 has low bits 0x0000 and f at position 5 has 0x0005.
         * Inserting a constant in the middle would break this position-equals-low-bits relation
         * unless every following value is shifted too.
         */
        public static final int a = 0x7f010000;
        public static final int b = 0x7f010001;
        public static final int c = 0x7f010002;
        public static final int d = 0x7f010003;
        public static final int e = 0x7f010004;
        public static final int f = 0x7f010005;
        public static final int g = 0x7f010006;
        public static final int h = 0x7f010007;
        public static final int i = 0x7f010008;
        public static final int j = 0x7f010009;
    }

    /**
     * Every Layout value has upper bits 0x7f03, and the values run from 0x7f030000 to 0x7f0301ab.
     * They are declared in strictly increasing order but with gaps: H is 0x7f030021 and the next
     * one, I, is 0x7f030023. The Styleable arrays take their 0x7f entries from these values, so an
     * entry can be matched to its Layout name by scanning or binary-searching this list by value.
     * Because the top bit is clear, every value is a positive int, and signed comparisons order
     * them the same as unsigned ones.
     */
    public static final class Layout {
        private Layout() {}

        /**
         * The constants a through G (0x7f030000 to 0x7f030020) form a gapless run of 33 values, so
         * within the run the low bits equal the position; for example, z is position 25, which is
         * 0x19. Styleable.u0 starts this run at its index x0 (2), where u0[2] is 0x7f030000, this
         * a.
         */
        public static final int a = 0x7f030000;
        public static final int b = 0x7f030001;
        public static final int c = 0x7f030002;
        public static final int d = 0x7f030003;
        public static final int e = 0x7f030004;
        public static final int f = 0x7f030005;
        public static final int g = 0x7f030006;
        public static final int h = 0x7f030007;
        public static final int i = 0x7f030008;
        public static final int j = 0x7f030009;
        public static final int k = 0x7f03000a;
        public static final int l = 0x7f03000b;
        public static final int m = 0x7f03000c;
        /**
         * Styleable.u0 covers a through m, then o through E, and then jumps to H. That leaves n
         * (0x7f03000d), F (0x7f03001f) and G (0x7f030020) out of u0. These three sit instead in
         * Styleable.y3 at indices M3, N3 and O3, which are 13, 14 and 15.
         */
        public static final int n = 0x7f03000d;
        public static final int o = 0x7f03000e;
        public static final int p = 0x7f03000f;
        public static final int q = 0x7f030010;
        public static final int r = 0x7f030011;
        public static final int s = 0x7f030012;
        public static final int t = 0x7f030013;
        public static final int u = 0x7f030014;
        public static final int v = 0x7f030015;
        public static final int w = 0x7f030016;
        public static final int x = 0x7f030017;
        public static final int y = 0x7f030018;
        public static final int z = 0x7f030019;
        public static final int A = 0x7f03001a;
        public static final int B = 0x7f03001b;
        public static final int C = 0x7f03001c;
        public static final int D = 0x7f03001d;
        public static final int E = 0x7f03001e;
        public static final int F = 0x7f03001f;
        public static final int G = 0x7f030020;
        /**
         * H (0x7f030021) is u0[b1] with b1 = 32. The first 32 positions of u0 are two 0x0101
         * values plus 30 values from a through E, leaving out n.
         */
        public static final int H = 0x7f030021;
        public static final int I = 0x7f030023;
        public static final int J = 0x7f030024;
        public static final int K = 0x7f030025;
        public static final int L = 0x7f030026;
        public static final int M = 0x7f030027;
        public static final int N = 0x7f030028;
        /**
         * O (0x7f030037) and P (0x7f030038) are the first two entries of Styleable.Q2, at R2 and
         * S2. W (0x7f030043) is Q2's third entry, at T2.
         */
        public static final int O = 0x7f030037;
        public static final int P = 0x7f030038;
        /**
         * Q (0x7f03003b) is u0[g1] with g1 = 37, while R, the very next constant, appears in
         * Styleable.a and Styleable.J instead. Neighbouring Layout constants can therefore belong
         * to different arrays, so a constant's place here says nothing about its place in any
         * array.
         */
        public static final int Q = 0x7f03003b;
        /**
         * R (0x7f03003c) is at index 0 of both Styleable.a and Styleable.J, reached through
         * Styleable.b there and through Styleable.K here. Both index constants are 0, but each is
         * declared for its own array.
         */
        public static final int R = 0x7f03003c;
        public static final int S = 0x7f03003f;
        public static final int T = 0x7f030040;
        public static final int U = 0x7f030041;
        public static final int V = 0x7f030042;
        public static final int W = 0x7f030043;
        public static final int X = 0x7f03004b;
        public static final int Y = 0x7f03004c;
        public static final int Z = 0x7f03004d;
        public static final int a0 = 0x7f03004e;
        public static final int b0 = 0x7f03004f;
        public static final int c0 = 0x7f030050;
        public static final int d0 = 0x7f030051;
        public static final int e0 = 0x7f030052;
        public static final int f0 = 0x7f030053;
        public static final int g0 = 0x7f030054;
        public static final int h0 = 0x7f030055;
        public static final int i0 = 0x7f030056;
        /**
         * i0 is 0x7f030056 and j0 is 0x7f030058. h0 and i0 (0x55 and 0x56) are the two 0x7f03
         * entries of Styleable.M2, at O2 and P2.
         */
        public static final int j0 = 0x7f030058;
        public static final int k0 = 0x7f030059;
        public static final int l0 = 0x7f03005a;
        public static final int m0 = 0x7f03005b;
        public static final int n0 = 0x7f03005c;
        public static final int o0 = 0x7f03005d;
        public static final int p0 = 0x7f03005e;
        public static final int q0 = 0x7f03005f;
        public static final int r0 = 0x7f030060;
        public static final int s0 = 0x7f030061;
        public static final int t0 = 0x7f030062;
        public static final int u0 = 0x7f030063;
        public static final int v0 = 0x7f030064;
        public static final int w0 = 0x7f030065;
        public static final int x0 = 0x7f030066;
        public static final int y0 = 0x7f030067;
        public static final int z0 = 0x7f030068;
        /**
         * A0 through F0 (0x7f03006c to 0x7f030071) appear as a block of six in two arrays. In
         * Styleable.a they are at indices e to j (3 to 8); in Styleable.h5 they are at n5 to s5 (5
         * to 10). The two arrays therefore hold these values at positions two apart, and an index
         * constant from one array must not be used on the other.
         */
        public static final int A0 = 0x7f03006c;
        public static final int B0 = 0x7f03006d;
        public static final int C0 = 0x7f03006e;
        public static final int D0 = 0x7f03006f;
        public static final int E0 = 0x7f030070;
        public static final int F0 = 0x7f030071;
        public static final int G0 = 0x7f030072;
        public static final int H0 = 0x7f030074;
        public static final int I0 = 0x7f030075;
        public static final int J0 = 0x7f03007f;
        public static final int K0 = 0x7f030083;
        public static final int L0 = 0x7f030088;
        public static final int M0 = 0x7f030089;
        public static final int N0 = 0x7f03008a;
        public static final int O0 = 0x7f03008b;
        public static final int P0 = 0x7f03008c;
        public static final int Q0 = 0x7f030093;
        public static final int R0 = 0x7f030099;
        public static final int S0 = 0x7f03009a;
        public static final int T0 = 0x7f03009b;
        public static final int U0 = 0x7f03009d;
        public static final int V0 = 0x7f03009e;
        public static final int W0 = 0x7f03009f;
        public static final int X0 = 0x7f0300a3;
        public static final int Y0 = 0x7f0300a8;
        public static final int Z0 = 0x7f0300ac;
        public static final int a1 = 0x7f0300af;
        public static final int b1 = 0x7f0300b4;
        public static final int c1 = 0x7f0300b5;
        public static final int d1 = 0x7f0300b6;
        public static final int e1 = 0x7f0300b7;
        public static final int f1 = 0x7f0300b8;
        public static final int g1 = 0x7f0300b9;
        public static final int h1 = 0x7f0300ba;
        public static final int i1 = 0x7f0300bd;
        public static final int j1 = 0x7f0300c3;
        public static final int k1 = 0x7f0300c5;
        public static final int l1 = 0x7f0300c9;
        public static final int m1 = 0x7f0300ca;
        /**
         * n1 through z1 (0x7f030101 to 0x7f03010d) is a gapless run of 13 values split across
         * several arrays. n1 and o1 are in u0; p1 and q1 are in Styleable.T at W and X; r1 through
         * x1 are in u0 again. y1 (0x7f03010c) is in both Styleable.a and h5, and z1 is only in h5.
         */
        public static final int n1 = 0x7f030101;
        public static final int o1 = 0x7f030102;
        public static final int p1 = 0x7f030103;
        public static final int q1 = 0x7f030104;
        public static final int r1 = 0x7f030105;
        public static final int s1 = 0x7f030106;
        public static final int t1 = 0x7f030107;
        public static final int u1 = 0x7f030108;
        public static final int v1 = 0x7f030109;
        public static final int w1 = 0x7f03010a;
        public static final int x1 = 0x7f03010b;
        public static final int y1 = 0x7f03010c;
        public static final int z1 = 0x7f03010d;
        public static final int A1 = 0x7f03010f;
        public static final int B1 = 0x7f030112;
        public static final int C1 = 0x7f030115;
        public static final int D1 = 0x7f03011c;
        public static final int E1 = 0x7f03011d;
        public static final int F1 = 0x7f03011e;
        public static final int G1 = 0x7f030120;
        public static final int H1 = 0x7f030121;
        public static final int I1 = 0x7f030122;
        public static final int J1 = 0x7f030123;
        public static final int K1 = 0x7f030124;
        public static final int L1 = 0x7f030127;
        public static final int M1 = 0x7f030128;
        public static final int N1 = 0x7f030129;
        public static final int O1 = 0x7f030130;
        public static final int P1 = 0x7f030131;
        public static final int Q1 = 0x7f030132;
        public static final int R1 = 0x7f030133;
        public static final int S1 = 0x7f030134;
        public static final int T1 = 0x7f030135;
        public static final int U1 = 0x7f030136;
        public static final int V1 = 0x7f030137;
        public static final int W1 = 0x7f030138;
        public static final int X1 = 0x7f03013a;
        public static final int Y1 = 0x7f03013b;
        public static final int Z1 = 0x7f03013c;
        /**
         * a2 through k2 (0x7f030146 to 0x7f030150) run without gaps. j2 and k2 (0x14f and 0x150)
         * are the last two entries of Styleable.T, at Z and a0 (5 and 6).
         */
        public static final int a2 = 0x7f030146;
        public static final int b2 = 0x7f030147;
        public static final int c2 = 0x7f030148;
        public static final int d2 = 0x7f030149;
        public static final int e2 = 0x7f03014a;
        public static final int f2 = 0x7f03014b;
        public static final int g2 = 0x7f03014c;
        public static final int h2 = 0x7f03014d;
        public static final int i2 = 0x7f03014e;
        public static final int j2 = 0x7f03014f;
        public static final int k2 = 0x7f030150;
        public static final int l2 = 0x7f030153;
        public static final int m2 = 0x7f030154;
        public static final int n2 = 0x7f030155;
        public static final int o2 = 0x7f030156;
        public static final int p2 = 0x7f030157;
        public static final int q2 = 0x7f03015a;
        public static final int r2 = 0x7f03015b;
        public static final int s2 = 0x7f03015c;
        public static final int t2 = 0x7f03015d;
        public static final int u2 = 0x7f03015e;
        public static final int v2 = 0x7f03015f;
        public static final int w2 = 0x7f030160;
        public static final int x2 = 0x7f030161;
        public static final int y2 = 0x7f030162;
        public static final int z2 = 0x7f030163;
        public static final int A2 = 0x7f030164;
        public static final int B2 = 0x7f030165;
        /**
         * C2 (0x7f03016d) is Styleable.r0[t0] with t0 = 1, and also Styleable.W4[g5] with g5 = 9.
         * It is a single value at two different positions in two arrays.
         */
        public static final int C2 = 0x7f03016d;
        public static final int D2 = 0x7f03016e;
        public static final int E2 = 0x7f03016f;
        public static final int F2 = 0x7f030170;
        public static final int G2 = 0x7f030171;
        public static final int H2 = 0x7f030172;
        public static final int I2 = 0x7f030173;
        public static final int J2 = 0x7f030174;
        public static final int K2 = 0x7f030176;
        public static final int L2 = 0x7f030178;
        public static final int M2 = 0x7f03017a;
        public static final int N2 = 0x7f03017b;
        public static final int O2 = 0x7f03017c;
        public static final int P2 = 0x7f03017d;
        public static final int Q2 = 0x7f03017e;
        public static final int R2 = 0x7f03017f;
        public static final int S2 = 0x7f030180;
        public static final int T2 = 0x7f030181;
        public static final int U2 = 0x7f030182;
        public static final int V2 = 0x7f030183;
        public static final int W2 = 0x7f030184;
        public static final int X2 = 0x7f030185;
        public static final int Y2 = 0x7f030186;
        public static final int Z2 = 0x7f030187;
        /**
         * U2 through c3 (0x7f030182 to 0x7f03018a) form a gapless run that closes Styleable.h5 at
         * indices C5 to K5 (20 to 28). Only U2 also appears in Styleable.a, at C (27).
         */
        public static final int a3 = 0x7f030188;
        public static final int b3 = 0x7f030189;
        public static final int c3 = 0x7f03018a;
        public static final int d3 = 0x7f03018b;
        public static final int e3 = 0x7f030191;
        public static final int f3 = 0x7f030192;
        public static final int g3 = 0x7f030193;
        public static final int h3 = 0x7f030194;
        public static final int i3 = 0x7f030195;
        public static final int j3 = 0x7f03019a;
        public static final int k3 = 0x7f0301a2;
        public static final int l3 = 0x7f0301a3;
        public static final int m3 = 0x7f0301a4;
        public static final int n3 = 0x7f0301a5;
        public static final int o3 = 0x7f0301a6;
        public static final int p3 = 0x7f0301a7;
        public static final int q3 = 0x7f0301a8;
        public static final int r3 = 0x7f0301a9;
        public static final int s3 = 0x7f0301aa;
        /**
         * t3 (0x7f0301ab) is the highest Layout value and also the last entry of Styleable.u0, at
         * F2 (114). k3 through t3 are the ten final u0 entries, at indices w2 to F2 (105 to 114).
         */
        public static final int t3 = 0x7f0301ab;
    }

    /**
     * Integers holds five values without gaps, 0x7f040000 (a) to 0x7f040004 (e). None of them
     * appears in a Styleable array.
     */
    public static final class Integers {
        private Integers() {}

        public static final int a = 0x7f040000;
        public static final int b = 0x7f040001;
        public static final int c = 0x7f040002;
        public static final int d = 0x7f040003;
        public static final int e = 0x7f040004;
    }

    /**
     * Id values have upper bits 0x7f05 and are declared in increasing order from 0x7f050000 to
     * 0x7f050110. The constants a through y (low bits 0x00 to 0x18) run without gaps; after that
     * the low bits jump, for example from y at 0x18 to z at 0x1b. No Styleable array holds an
     * 0x7f05 value.
     */
    public static final class Id {
        private Id() {}

        public static final int a = 0x7f050000;
        public static final int b = 0x7f050001;
        public static final int c = 0x7f050002;
        public static final int d = 0x7f050003;
        public static final int e = 0x7f050004;
        public static final int f = 0x7f050005;
        public static final int g = 0x7f050006;
        public static final int h = 0x7f050007;
        public static final int i = 0x7f050008;
        public static final int j = 0x7f050009;
        public static final int k = 0x7f05000a;
        public static final int l = 0x7f05000b;
        public static final int m = 0x7f05000c;
        public static final int n = 0x7f05000d;
        public static final int o = 0x7f05000e;
        public static final int p = 0x7f05000f;
        public static final int q = 0x7f050010;
        public static final int r = 0x7f050011;
        public static final int s = 0x7f050012;
        public static final int t = 0x7f050013;
        public static final int u = 0x7f050014;
        public static final int v = 0x7f050015;
        public static final int w = 0x7f050016;
        public static final int x = 0x7f050017;
        public static final int y = 0x7f050018;
        /**
         * From z onward the low bits no longer equal the position. z is the 26th constant
         * (position 25, 0x19) but holds 0x1b, so an Id value cannot be worked out from its place
         * in the list.
         */
        public static final int z = 0x7f05001b;
        public static final int A = 0x7f05001c;
        public static final int B = 0x7f05002c;
        public static final int C = 0x7f05002d;
        public static final int D = 0x7f050030;
        public static final int E = 0x7f050031;
        public static final int F = 0x7f05003c;
        public static final int G = 0x7f05003d;
        public static final int H = 0x7f05003e;
        public static final int I = 0x7f05003f;
        public static final int J = 0x7f050042;
        public static final int K = 0x7f050043;
        public static final int L = 0x7f050047;
        public static final int M = 0x7f050048;
        public static final int N = 0x7f05005d;
        public static final int O = 0x7f05005e;
        public static final int P = 0x7f050061;
        public static final int Q = 0x7f050062;
        public static final int R = 0x7f05006a;
        public static final int S = 0x7f05006b;
        public static final int T = 0x7f05008e;
        public static final int U = 0x7f05008f;
        public static final int V = 0x7f05009f;
        public static final int W = 0x7f0500a0;
        public static final int X = 0x7f0500a1;
        public static final int Y = 0x7f0500a2;
        public static final int Z = 0x7f0500a3;
        public static final int a0 = 0x7f0500a4;
        public static final int b0 = 0x7f0500a5;
        public static final int c0 = 0x7f0500a6;
        public static final int d0 = 0x7f0500a7;
        public static final int e0 = 0x7f0500a8;
        public static final int f0 = 0x7f0500a9;
        public static final int g0 = 0x7f0500aa;
        public static final int h0 = 0x7f0500b5;
        public static final int i0 = 0x7f0500b6;
        public static final int j0 = 0x7f0500b7;
        public static final int k0 = 0x7f0500e2;
        public static final int l0 = 0x7f0500e3;
        public static final int m0 = 0x7f0500e4;
        public static final int n0 = 0x7f0500e5;
        public static final int o0 = 0x7f0500e6;
        public static final int p0 = 0x7f0500e7;
        public static final int q0 = 0x7f0500e8;
        public static final int r0 = 0x7f0500e9;
        public static final int s0 = 0x7f0500f5;
        public static final int t0 = 0x7f0500f6;
        /**
         * Id.u0 is an int (0x7f0500ff), while Styleable.u0 is an int array, and several other
         * short names repeat across holders, for example Layout.a and Styleable.a. A bare name
         * after a static import can therefore pick the wrong field, so qualify it with the holder.
         */
        public static final int u0 = 0x7f0500ff;
        public static final int v0 = 0x7f050100;
        public static final int w0 = 0x7f050101;
        public static final int x0 = 0x7f050102;
        public static final int y0 = 0x7f05010b;
        public static final int z0 = 0x7f05010c;
        public static final int A0 = 0x7f05010d;
        public static final int B0 = 0x7f05010e;
        public static final int C0 = 0x7f05010f;
        public static final int D0 = 0x7f050110;
    }

    /**
     * Color2 values have upper bits 0x7f06 and start at 0x7f060012, not at a zero low part. The 74
     * constants a through v0 are gapless from 0x12 to 0x5b, so in that run the low bits equal the
     * position plus 0x12; for example, c at position 2 is 0x14. After v0 come w0 and x0 at 0x6c
     * and 0x6d, y0 to E0 at 0x90 to 0x96, and F0 to T0 at 0xa5 to 0xb3.
     */
    public static final class Color2 {
        private Color2() {}

        public static final int a = 0x7f060012;
        public static final int b = 0x7f060013;
        public static final int c = 0x7f060014;
        public static final int d = 0x7f060015;
        public static final int e = 0x7f060016;
        public static final int f = 0x7f060017;
        public static final int g = 0x7f060018;
        public static final int h = 0x7f060019;
        public static final int i = 0x7f06001a;
        public static final int j = 0x7f06001b;
        public static final int k = 0x7f06001c;
        public static final int l = 0x7f06001d;
        public static final int m = 0x7f06001e;
        public static final int n = 0x7f06001f;
        public static final int o = 0x7f060020;
        public static final int p = 0x7f060021;
        public static final int q = 0x7f060022;
        public static final int r = 0x7f060023;
        public static final int s = 0x7f060024;
        public static final int t = 0x7f060025;
        public static final int u = 0x7f060026;
        public static final int v = 0x7f060027;
        public static final int w = 0x7f060028;
        public static final int x = 0x7f060029;
        public static final int y = 0x7f06002a;
        public static final int z = 0x7f06002b;
        public static final int A = 0x7f06002c;
        public static final int B = 0x7f06002d;
        public static final int C = 0x7f06002e;
        public static final int D = 0x7f06002f;
        public static final int E = 0x7f060030;
        public static final int F = 0x7f060031;
        public static final int G = 0x7f060032;
        public static final int H = 0x7f060033;
        public static final int I = 0x7f060034;
        public static final int J = 0x7f060035;
        public static final int K = 0x7f060036;
        public static final int L = 0x7f060037;
        public static final int M = 0x7f060038;
        public static final int N = 0x7f060039;
        public static final int O = 0x7f06003a;
        public static final int P = 0x7f06003b;
        public static final int Q = 0x7f06003c;
        public static final int R = 0x7f06003d;
        public static final int S = 0x7f06003e;
        public static final int T = 0x7f06003f;
        public static final int U = 0x7f060040;
        public static final int V = 0x7f060041;
        public static final int W = 0x7f060042;
        public static final int X = 0x7f060043;
        public static final int Y = 0x7f060044;
        public static final int Z = 0x7f060045;
        public static final int a0 = 0x7f060046;
        public static final int b0 = 0x7f060047;
        public static final int c0 = 0x7f060048;
        public static final int d0 = 0x7f060049;
        public static final int e0 = 0x7f06004a;
        public static final int f0 = 0x7f06004b;
        public static final int g0 = 0x7f06004c;
        public static final int h0 = 0x7f06004d;
        public static final int i0 = 0x7f06004e;
        public static final int j0 = 0x7f06004f;
        public static final int k0 = 0x7f060050;
        public static final int l0 = 0x7f060051;
        public static final int m0 = 0x7f060052;
        public static final int n0 = 0x7f060053;
        public static final int o0 = 0x7f060054;
        public static final int p0 = 0x7f060055;
        public static final int q0 = 0x7f060056;
        public static final int r0 = 0x7f060057;
        public static final int s0 = 0x7f060058;
        public static final int t0 = 0x7f060059;
        public static final int u0 = 0x7f06005a;
        /**
         * v0 (0x7f06005b) ends the gapless run. The next constant, w0, is 0x7f06006c, so the
         * position-plus-0x12 rule stops holding here.
         */
        public static final int v0 = 0x7f06005b;
        public static final int w0 = 0x7f06006c;
        public static final int x0 = 0x7f06006d;
        public static final int y0 = 0x7f060090;
        public static final int z0 = 0x7f060091;
        public static final int A0 = 0x7f060092;
        public static final int B0 = 0x7f060093;
        public static final int C0 = 0x7f060094;
        public static final int D0 = 0x7f060095;
        public static final int E0 = 0x7f060096;
        public static final int F0 = 0x7f0600a5;
        public static final int G0 = 0x7f0600a6;
        public static final int H0 = 0x7f0600a7;
        public static final int I0 = 0x7f0600a8;
        public static final int J0 = 0x7f0600a9;
        public static final int K0 = 0x7f0600aa;
        public static final int L0 = 0x7f0600ab;
        public static final int M0 = 0x7f0600ac;
        public static final int N0 = 0x7f0600ad;
        public static final int O0 = 0x7f0600ae;
        public static final int P0 = 0x7f0600af;
        public static final int Q0 = 0x7f0600b0;
        public static final int R0 = 0x7f0600b1;
        public static final int S0 = 0x7f0600b2;
        public static final int T0 = 0x7f0600b3;
    }

    /**
     * Drawable2 values have upper bits 0x7f07. The first 83 constants, a through E0, are gapless
     * from 0x00 to 0x52, so their low bits equal their position. The last 12, F0 through Q0, jump
     * to 0x43c to 0x447. Q0 is at position 94, yet its low bits are 0x447, so only the first run
     * follows the position rule.
     */
    public static final class Drawable2 {
        private Drawable2() {}

        public static final int a = 0x7f070000;
        public static final int b = 0x7f070001;
        public static final int c = 0x7f070002;
        public static final int d = 0x7f070003;
        public static final int e = 0x7f070004;
        public static final int f = 0x7f070005;
        public static final int g = 0x7f070006;
        public static final int h = 0x7f070007;
        public static final int i = 0x7f070008;
        public static final int j = 0x7f070009;
        public static final int k = 0x7f07000a;
        public static final int l = 0x7f07000b;
        public static final int m = 0x7f07000c;
        public static final int n = 0x7f07000d;
        public static final int o = 0x7f07000e;
        public static final int p = 0x7f07000f;
        public static final int q = 0x7f070010;
        public static final int r = 0x7f070011;
        public static final int s = 0x7f070012;
        public static final int t = 0x7f070013;
        public static final int u = 0x7f070014;
        public static final int v = 0x7f070015;
        public static final int w = 0x7f070016;
        public static final int x = 0x7f070017;
        public static final int y = 0x7f070018;
        public static final int z = 0x7f070019;
        public static final int A = 0x7f07001a;
        public static final int B = 0x7f07001b;
        public static final int C = 0x7f07001c;
        public static final int D = 0x7f07001d;
        public static final int E = 0x7f07001e;
        public static final int F = 0x7f07001f;
        public static final int G = 0x7f070020;
        public static final int H = 0x7f070021;
        public static final int I = 0x7f070022;
        public static final int J = 0x7f070023;
        public static final int K = 0x7f070024;
        public static final int L = 0x7f070025;
        public static final int M = 0x7f070026;
        public static final int N = 0x7f070027;
        public static final int O = 0x7f070028;
        public static final int P = 0x7f070029;
        public static final int Q = 0x7f07002a;
        public static final int R = 0x7f07002b;
        public static final int S = 0x7f07002c;
        public static final int T = 0x7f07002d;
        public static final int U = 0x7f07002e;
        public static final int V = 0x7f07002f;
        public static final int W = 0x7f070030;
        public static final int X = 0x7f070031;
        public static final int Y = 0x7f070032;
        public static final int Z = 0x7f070033;
        public static final int a0 = 0x7f070034;
        public static final int b0 = 0x7f070035;
        public static final int c0 = 0x7f070036;
        public static final int d0 = 0x7f070037;
        public static final int e0 = 0x7f070038;
        public static final int f0 = 0x7f070039;
        public static final int g0 = 0x7f07003a;
        public static final int h0 = 0x7f07003b;
        public static final int i0 = 0x7f07003c;
        public static final int j0 = 0x7f07003d;
        public static final int k0 = 0x7f07003e;
        public static final int l0 = 0x7f07003f;
        public static final int m0 = 0x7f070040;
        public static final int n0 = 0x7f070041;
        public static final int o0 = 0x7f070042;
        public static final int p0 = 0x7f070043;
        public static final int q0 = 0x7f070044;
        public static final int r0 = 0x7f070045;
        public static final int s0 = 0x7f070046;
        public static final int t0 = 0x7f070047;
        public static final int u0 = 0x7f070048;
        public static final int v0 = 0x7f070049;
        public static final int w0 = 0x7f07004a;
        public static final int x0 = 0x7f07004b;
        public static final int y0 = 0x7f07004c;
        public static final int z0 = 0x7f07004d;
        public static final int A0 = 0x7f07004e;
        public static final int B0 = 0x7f07004f;
        public static final int C0 = 0x7f070050;
        public static final int D0 = 0x7f070051;
        public static final int E0 = 0x7f070052;
        /**
         * F0 (0x7f07043c) is the first value after the jump; no constant is declared between E0
         * (0x52) and this one. The run F0 to Q0 is gapless again, so within it the low bits equal
         * 0x43c plus the offset from F0.
         */
        public static final int F0 = 0x7f07043c;
        public static final int G0 = 0x7f07043d;
        public static final int H0 = 0x7f07043e;
        public static final int I0 = 0x7f07043f;
        public static final int J0 = 0x7f070440;
        public static final int K0 = 0x7f070441;
        public static final int L0 = 0x7f070442;
        public static final int M0 = 0x7f070443;
        public static final int N0 = 0x7f070444;
        public static final int O0 = 0x7f070445;
        public static final int P0 = 0x7f070446;
        public static final int Q0 = 0x7f070447;
    }

    /**
     * Dimen values have upper bits 0x7f08 and are declared in strictly increasing order from
     * 0x7f0800f8 (a) to 0x7f080a94 (e1). They are sparse, and neighbouring constants often differ
     * by much more than one; for example, w is 0x146 and x is 0x1a3. No value can be worked out
     * from a constant's position.
     */
    public static final class Dimen {
        private Dimen() {}

        public static final int a = 0x7f0800f8;
        public static final int b = 0x7f0800f9;
        public static final int c = 0x7f0800fa;
        public static final int d = 0x7f0800fc;
        public static final int e = 0x7f080103;
        public static final int f = 0x7f080105;
        public static final int g = 0x7f080106;
        public static final int h = 0x7f080108;
        /**
         * i through r (0x7f080116 to 0x7f08011f) is the longest gapless run in Dimen, at ten
         * values. Then s is 0x121, skipping 0x120.
         */
        public static final int i = 0x7f080116;
        public static final int j = 0x7f080117;
        public static final int k = 0x7f080118;
        public static final int l = 0x7f080119;
        public static final int m = 0x7f08011a;
        public static final int n = 0x7f08011b;
        public static final int o = 0x7f08011c;
        public static final int p = 0x7f08011d;
        public static final int q = 0x7f08011e;
        public static final int r = 0x7f08011f;
        public static final int s = 0x7f080121;
        public static final int t = 0x7f08012b;
        public static final int u = 0x7f08012c;
        public static final int v = 0x7f080141;
        public static final int w = 0x7f080146;
        public static final int x = 0x7f0801a3;
        public static final int y = 0x7f0801aa;
        public static final int z = 0x7f0801c6;
        public static final int A = 0x7f0801e1;
        public static final int B = 0x7f080200;
        public static final int C = 0x7f080211;
        public static final int D = 0x7f080216;
        public static final int E = 0x7f08026e;
        public static final int F = 0x7f080288;
        public static final int G = 0x7f080289;
        public static final int H = 0x7f0802a6;
        public static final int I = 0x7f0802a7;
        public static final int J = 0x7f0802c3;
        public static final int K = 0x7f0802df;
        public static final int L = 0x7f0802f4;
        public static final int M = 0x7f0802f5;
        public static final int N = 0x7f080301;
        public static final int O = 0x7f080304;
        /**
         * From O (0x7f080304) to P (0x7f0804ee) is the largest single step in Dimen, 0x1ea. Values
         * declared after P all lie above 0x7f0804ee.
         */
        public static final int P = 0x7f0804ee;
        public static final int Q = 0x7f0804ef;
        public static final int R = 0x7f080533;
        public static final int S = 0x7f080539;
        public static final int T = 0x7f080550;
        public static final int U = 0x7f080551;
        public static final int V = 0x7f080575;
        public static final int W = 0x7f080657;
        public static final int X = 0x7f080658;
        public static final int Y = 0x7f08065e;
        public static final int Z = 0x7f080661;
        public static final int a0 = 0x7f0806ba;
        public static final int b0 = 0x7f0806c3;
        public static final int c0 = 0x7f0806df;
        public static final int d0 = 0x7f080750;
        public static final int e0 = 0x7f08076b;
        public static final int f0 = 0x7f08076c;
        public static final int g0 = 0x7f080770;
        public static final int h0 = 0x7f080771;
        public static final int i0 = 0x7f080772;
        public static final int j0 = 0x7f0807f2;
        public static final int k0 = 0x7f080837;
        public static final int l0 = 0x7f080839;
        public static final int m0 = 0x7f08084d;
        public static final int n0 = 0x7f08087c;
        public static final int o0 = 0x7f08087e;
        public static final int p0 = 0x7f0808a7;
        public static final int q0 = 0x7f0808a8;
        public static final int r0 = 0x7f0808a9;
        public static final int s0 = 0x7f0808aa;
        public static final int t0 = 0x7f0808ad;
        public static final int u0 = 0x7f0808ae;
        public static final int v0 = 0x7f0808b1;
        public static final int w0 = 0x7f0808b2;
        public static final int x0 = 0x7f0808b4;
        public static final int y0 = 0x7f0808b8;
        public static final int z0 = 0x7f0808bf;
        public static final int A0 = 0x7f0808c0;
        public static final int B0 = 0x7f0808c2;
        public static final int C0 = 0x7f0808c7;
        public static final int D0 = 0x7f0808dc;
        public static final int E0 = 0x7f080942;
        public static final int F0 = 0x7f080944;
        public static final int G0 = 0x7f080945;
        public static final int H0 = 0x7f080946;
        public static final int I0 = 0x7f080953;
        public static final int J0 = 0x7f080957;
        public static final int K0 = 0x7f08095a;
        public static final int L0 = 0x7f08095b;
        public static final int M0 = 0x7f08095c;
        public static final int N0 = 0x7f080965;
        public static final int O0 = 0x7f080967;
        public static final int P0 = 0x7f080969;
        public static final int Q0 = 0x7f080971;
        public static final int R0 = 0x7f080990;
        public static final int S0 = 0x7f080992;
        public static final int T0 = 0x7f080993;
        public static final int U0 = 0x7f080994;
        public static final int V0 = 0x7f0809d1;
        public static final int W0 = 0x7f0809dc;
        public static final int X0 = 0x7f0809de;
        public static final int Y0 = 0x7f0809ef;
        public static final int Z0 = 0x7f0809f8;
        public static final int a1 = 0x7f0809f9;
        public static final int b1 = 0x7f080a5c;
        public static final int c1 = 0x7f080a5e;
        public static final int d1 = 0x7f080a92;
        public static final int e1 = 0x7f080a94;
    }

    /**
     * StringRes holds four increasing values, with low bits 0x00, 0x01, 0x07 and 0x1a.
     */
    public static final class StringRes {
        private StringRes() {}

        public static final int a = 0x7f090000;
        public static final int b = 0x7f090001;
        public static final int c = 0x7f090007;
        public static final int d = 0x7f09001a;
    }

    /**
     * Plural values have upper bits 0x7f0a and are declared in increasing order. The 27 constants
     * a through A are gapless from 0x00 to 0x1a. Then come B through P at 0x231 to 0x23f, Q
     * through S at 0x26a to 0x26c, and finally T at 0x280.
     */
    public static final class Plural {
        private Plural() {}

        public static final int a = 0x7f0a0000;
        public static final int b = 0x7f0a0001;
        public static final int c = 0x7f0a0002;
        public static final int d = 0x7f0a0003;
        public static final int e = 0x7f0a0004;
        public static final int f = 0x7f0a0005;
        public static final int g = 0x7f0a0006;
        public static final int h = 0x7f0a0007;
        public static final int i = 0x7f0a0008;
        public static final int j = 0x7f0a0009;
        public static final int k = 0x7f0a000a;
        public static final int l = 0x7f0a000b;
        public static final int m = 0x7f0a000c;
        public static final int n = 0x7f0a000d;
        public static final int o = 0x7f0a000e;
        public static final int p = 0x7f0a000f;
        public static final int q = 0x7f0a0010;
        public static final int r = 0x7f0a0011;
        public static final int s = 0x7f0a0012;
        public static final int t = 0x7f0a0013;
        public static final int u = 0x7f0a0014;
        public static final int v = 0x7f0a0015;
        public static final int w = 0x7f0a0016;
        public static final int x = 0x7f0a0017;
        public static final int y = 0x7f0a0018;
        public static final int z = 0x7f0a0019;
        public static final int A = 0x7f0a001a;
        /**
         * B (0x7f0a0231) follows A (0x7f0a001a) with nothing declared between them. Within B to P
         * the low bits equal 0x231 plus the offset from B; for example, P, fourteen places on, is
         * 0x23f.
         */
        public static final int B = 0x7f0a0231;
        public static final int C = 0x7f0a0232;
        public static final int D = 0x7f0a0233;
        public static final int E = 0x7f0a0234;
        public static final int F = 0x7f0a0235;
        public static final int G = 0x7f0a0236;
        public static final int H = 0x7f0a0237;
        public static final int I = 0x7f0a0238;
        public static final int J = 0x7f0a0239;
        public static final int K = 0x7f0a023a;
        public static final int L = 0x7f0a023b;
        public static final int M = 0x7f0a023c;
        public static final int N = 0x7f0a023d;
        public static final int O = 0x7f0a023e;
        public static final int P = 0x7f0a023f;
        public static final int Q = 0x7f0a026a;
        public static final int R = 0x7f0a026b;
        public static final int S = 0x7f0a026c;
        public static final int T = 0x7f0a0280;
    }

    /**
     * Menu values have upper bits 0x7f0c. The 31 constants a through E are gapless from 0x00 to
     * 0x1e, and the last two jump to 0x381 (F) and 0x3c5 (G).
     */
    public static final class Menu {
        private Menu() {}

        public static final int a = 0x7f0c0000;
        public static final int b = 0x7f0c0001;
        public static final int c = 0x7f0c0002;
        public static final int d = 0x7f0c0003;
        public static final int e = 0x7f0c0004;
        public static final int f = 0x7f0c0005;
        public static final int g = 0x7f0c0006;
        public static final int h = 0x7f0c0007;
        public static final int i = 0x7f0c0008;
        public static final int j = 0x7f0c0009;
        public static final int k = 0x7f0c000a;
        public static final int l = 0x7f0c000b;
        public static final int m = 0x7f0c000c;
        public static final int n = 0x7f0c000d;
        public static final int o = 0x7f0c000e;
        public static final int p = 0x7f0c000f;
        public static final int q = 0x7f0c0010;
        public static final int r = 0x7f0c0011;
        public static final int s = 0x7f0c0012;
        public static final int t = 0x7f0c0013;
        public static final int u = 0x7f0c0014;
        public static final int v = 0x7f0c0015;
        public static final int w = 0x7f0c0016;
        public static final int x = 0x7f0c0017;
        public static final int y = 0x7f0c0018;
        public static final int z = 0x7f0c0019;
        public static final int A = 0x7f0c001a;
        public static final int B = 0x7f0c001b;
        public static final int C = 0x7f0c001c;
        public static final int D = 0x7f0c001d;
        public static final int E = 0x7f0c001e;
        public static final int F = 0x7f0c0381;
        public static final int G = 0x7f0c03c5;
    }

    /**
     * Mipmap values have upper bits 0x7f0d and lie between 0x7f0d0000 and 0x7f0d016f, but the
     * declaration order does not follow numeric order. i is 0x0f while the next, j, is 0x0e, and
     * m0 (0x3f) is declared after l0 (0x53). Code that needs these values sorted must sort them
     * itself rather than take the letter order as numeric order.
     */
    public static final class Mipmap {
        private Mipmap() {}

        public static final int a = 0x7f0d0000;
        public static final int b = 0x7f0d0001;
        public static final int c = 0x7f0d0002;
        public static final int d = 0x7f0d0003;
        /**
         * a through d are 0x00 to 0x03, and e jumps to 0x0a. Nothing is declared for low bits 0x04
         * to 0x09, so these four constants are the only values below 0x0a.
         */
        public static final int e = 0x7f0d000a;
        public static final int f = 0x7f0d000b;
        public static final int g = 0x7f0d000c;
        public static final int h = 0x7f0d000d;
        /**
         * i (0x7f0d000f) is declared before j (0x7f0d000e), so these two are out of numeric order.
         * From k (0x10) the values rise by one again.
         */
        public static final int i = 0x7f0d000f;
        public static final int j = 0x7f0d000e;
        public static final int k = 0x7f0d0010;
        public static final int l = 0x7f0d0011;
        public static final int m = 0x7f0d0012;
        public static final int n = 0x7f0d0013;
        public static final int o = 0x7f0d0014;
        public static final int p = 0x7f0d0015;
        public static final int q = 0x7f0d0016;
        public static final int r = 0x7f0d0017;
        public static final int s = 0x7f0d0018;
        public static final int t = 0x7f0d0019;
        public static final int u = 0x7f0d001a;
        public static final int v = 0x7f0d001b;
        public static final int w = 0x7f0d001c;
        public static final int x = 0x7f0d001d;
        public static final int y = 0x7f0d001e;
        public static final int z = 0x7f0d001f;
        public static final int A = 0x7f0d0020;
        public static final int B = 0x7f0d0021;
        public static final int C = 0x7f0d0022;
        public static final int D = 0x7f0d0023;
        public static final int E = 0x7f0d0024;
        public static final int F = 0x7f0d0025;
        public static final int G = 0x7f0d0026;
        public static final int H = 0x7f0d0027;
        public static final int I = 0x7f0d0028;
        public static final int J = 0x7f0d0029;
        public static final int K = 0x7f0d002a;
        public static final int L = 0x7f0d002b;
        public static final int M = 0x7f0d002c;
        public static final int N = 0x7f0d002d;
        public static final int O = 0x7f0d002e;
        public static final int P = 0x7f0d002f;
        public static final int Q = 0x7f0d0030;
        public static final int R = 0x7f0d0031;
        public static final int S = 0x7f0d0032;
        public static final int T = 0x7f0d0033;
        public static final int U = 0x7f0d0034;
        public static final int V = 0x7f0d0035;
        public static final int W = 0x7f0d0036;
        public static final int X = 0x7f0d0037;
        public static final int Y = 0x7f0d0038;
        public static final int Z = 0x7f0d0039;
        public static final int a0 = 0x7f0d003a;
        public static final int b0 = 0x7f0d003b;
        public static final int c0 = 0x7f0d003c;
        public static final int d0 = 0x7f0d003d;
        public static final int e0 = 0x7f0d003e;
        public static final int f0 = 0x7f0d004d;
        public static final int g0 = 0x7f0d004e;
        public static final int h0 = 0x7f0d004f;
        public static final int i0 = 0x7f0d0050;
        public static final int j0 = 0x7f0d0051;
        public static final int k0 = 0x7f0d0052;
        public static final int l0 = 0x7f0d0053;
        /**
         * After f0 through l0 (0x4d to 0x53), the values drop back to m0 at 0x3f. The block 0x3f
         * to 0x4c, m0 through z0, is declared in a different order from its values: p0 (0x45)
         * comes before q0 to s0 (0x42 to 0x44), and w0 (0x4c) comes before x0 to z0 (0x49 to
         * 0x4b).
         */
        public static final int m0 = 0x7f0d003f;
        public static final int n0 = 0x7f0d0040;
        public static final int o0 = 0x7f0d0041;
        public static final int p0 = 0x7f0d0045;
        public static final int q0 = 0x7f0d0042;
        public static final int r0 = 0x7f0d0043;
        public static final int s0 = 0x7f0d0044;
        public static final int t0 = 0x7f0d0046;
        public static final int u0 = 0x7f0d0047;
        public static final int v0 = 0x7f0d0048;
        public static final int w0 = 0x7f0d004c;
        public static final int x0 = 0x7f0d0049;
        public static final int y0 = 0x7f0d004a;
        public static final int z0 = 0x7f0d004b;
        public static final int A0 = 0x7f0d0056;
        public static final int B0 = 0x7f0d0054;
        public static final int C0 = 0x7f0d0055;
        public static final int D0 = 0x7f0d0057;
        public static final int E0 = 0x7f0d0058;
        public static final int F0 = 0x7f0d005d;
        public static final int G0 = 0x7f0d0059;
        public static final int H0 = 0x7f0d005a;
        public static final int I0 = 0x7f0d005b;
        public static final int J0 = 0x7f0d005c;
        public static final int K0 = 0x7f0d005e;
        public static final int L0 = 0x7f0d005f;
        public static final int M0 = 0x7f0d0060;
        public static final int N0 = 0x7f0d0061;
        public static final int O0 = 0x7f0d0066;
        public static final int P0 = 0x7f0d0062;
        public static final int Q0 = 0x7f0d0063;
        public static final int R0 = 0x7f0d0064;
        public static final int S0 = 0x7f0d0065;
        public static final int T0 = 0x7f0d0067;
        public static final int U0 = 0x7f0d0068;
        public static final int V0 = 0x7f0d0069;
        public static final int W0 = 0x7f0d006a;
        public static final int X0 = 0x7f0d006b;
        public static final int Y0 = 0x7f0d006c;
        public static final int Z0 = 0x7f0d006d;
        public static final int a1 = 0x7f0d006e;
        public static final int b1 = 0x7f0d006f;
        public static final int c1 = 0x7f0d0070;
        public static final int d1 = 0x7f0d0071;
        public static final int e1 = 0x7f0d0072;
        public static final int f1 = 0x7f0d0073;
        public static final int g1 = 0x7f0d0074;
        /**
         * h1 and i1 (0x7a and 0x7b) are declared before j1 through n1 (0x75 to 0x79). Sorting by
         * value puts j1 through n1 ahead of h1.
         */
        public static final int h1 = 0x7f0d007a;
        public static final int i1 = 0x7f0d007b;
        public static final int j1 = 0x7f0d0075;
        public static final int k1 = 0x7f0d0076;
        public static final int l1 = 0x7f0d0077;
        public static final int m1 = 0x7f0d0078;
        public static final int n1 = 0x7f0d0079;
        public static final int o1 = 0x7f0d007c;
        public static final int p1 = 0x7f0d007d;
        public static final int q1 = 0x7f0d007e;
        public static final int r1 = 0x7f0d007f;
        public static final int s1 = 0x7f0d0080;
        public static final int t1 = 0x7f0d0081;
        public static final int u1 = 0x7f0d0082;
        public static final int v1 = 0x7f0d0083;
        public static final int w1 = 0x7f0d0084;
        public static final int x1 = 0x7f0d0085;
        public static final int y1 = 0x7f0d0086;
        public static final int z1 = 0x7f0d0087;
        public static final int A1 = 0x7f0d0088;
        public static final int B1 = 0x7f0d0089;
        public static final int C1 = 0x7f0d008a;
        public static final int D1 = 0x7f0d008b;
        public static final int E1 = 0x7f0d008c;
        public static final int F1 = 0x7f0d008d;
        public static final int G1 = 0x7f0d008e;
        public static final int H1 = 0x7f0d008f;
        public static final int I1 = 0x7f0d0090;
        public static final int J1 = 0x7f0d0091;
        public static final int K1 = 0x7f0d0092;
        public static final int L1 = 0x7f0d0093;
        public static final int M1 = 0x7f0d0094;
        public static final int N1 = 0x7f0d0095;
        public static final int O1 = 0x7f0d0096;
        public static final int P1 = 0x7f0d0097;
        public static final int Q1 = 0x7f0d0098;
        public static final int R1 = 0x7f0d0099;
        public static final int S1 = 0x7f0d009a;
        public static final int T1 = 0x7f0d009b;
        public static final int U1 = 0x7f0d009c;
        public static final int V1 = 0x7f0d009d;
        public static final int W1 = 0x7f0d009e;
        public static final int X1 = 0x7f0d009f;
        public static final int Y1 = 0x7f0d00a0;
        public static final int Z1 = 0x7f0d00a1;
        public static final int a2 = 0x7f0d00aa;
        public static final int b2 = 0x7f0d00ab;
        public static final int c2 = 0x7f0d00ac;
        public static final int d2 = 0x7f0d00ad;
        public static final int e2 = 0x7f0d00ae;
        public static final int f2 = 0x7f0d00af;
        public static final int g2 = 0x7f0d00b0;
        public static final int h2 = 0x7f0d00b1;
        public static final int i2 = 0x7f0d00b2;
        public static final int j2 = 0x7f0d00b3;
        public static final int k2 = 0x7f0d00b4;
        public static final int l2 = 0x7f0d00b5;
        public static final int m2 = 0x7f0d00b6;
        public static final int n2 = 0x7f0d00b7;
        public static final int o2 = 0x7f0d00b8;
        public static final int p2 = 0x7f0d00b9;
        public static final int q2 = 0x7f0d00ba;
        public static final int r2 = 0x7f0d00bb;
        public static final int s2 = 0x7f0d00bc;
        public static final int t2 = 0x7f0d00bd;
        /**
         * u2 (0x7f0d00c3) is declared before v2 through z2 (0xbe to 0xc2), the same kind of swap
         * as at h1.
         */
        public static final int u2 = 0x7f0d00c3;
        public static final int v2 = 0x7f0d00be;
        public static final int w2 = 0x7f0d00bf;
        public static final int x2 = 0x7f0d00c0;
        public static final int y2 = 0x7f0d00c1;
        public static final int z2 = 0x7f0d00c2;
        public static final int A2 = 0x7f0d00c4;
        public static final int B2 = 0x7f0d00c5;
        public static final int C2 = 0x7f0d00c8;
        public static final int D2 = 0x7f0d00c9;
        public static final int E2 = 0x7f0d00ca;
        public static final int F2 = 0x7f0d00cb;
        public static final int G2 = 0x7f0d00cc;
        public static final int H2 = 0x7f0d00cd;
        public static final int I2 = 0x7f0d00ce;
        public static final int J2 = 0x7f0d00cf;
        public static final int K2 = 0x7f0d00d0;
        public static final int L2 = 0x7f0d00d1;
        public static final int M2 = 0x7f0d00d2;
        public static final int N2 = 0x7f0d00d3;
        public static final int O2 = 0x7f0d00d4;
        public static final int P2 = 0x7f0d00d5;
        public static final int Q2 = 0x7f0d00d6;
        public static final int R2 = 0x7f0d00d7;
        public static final int S2 = 0x7f0d00d8;
        public static final int T2 = 0x7f0d00d9;
        public static final int U2 = 0x7f0d00da;
        public static final int V2 = 0x7f0d00db;
        public static final int W2 = 0x7f0d00dc;
        public static final int X2 = 0x7f0d00dd;
        public static final int Y2 = 0x7f0d00de;
        public static final int Z2 = 0x7f0d00df;
        public static final int a3 = 0x7f0d00e0;
        public static final int b3 = 0x7f0d00e1;
        public static final int c3 = 0x7f0d00e2;
        public static final int d3 = 0x7f0d00e3;
        public static final int e3 = 0x7f0d00e4;
        public static final int f3 = 0x7f0d00e5;
        public static final int g3 = 0x7f0d00e6;
        public static final int h3 = 0x7f0d00e7;
        public static final int i3 = 0x7f0d00e8;
        public static final int j3 = 0x7f0d00e9;
        public static final int k3 = 0x7f0d00ea;
        public static final int l3 = 0x7f0d00eb;
        public static final int m3 = 0x7f0d00ec;
        public static final int n3 = 0x7f0d00ed;
        public static final int o3 = 0x7f0d00ee;
        public static final int p3 = 0x7f0d00ef;
        public static final int q3 = 0x7f0d00f0;
        public static final int r3 = 0x7f0d00f1;
        public static final int s3 = 0x7f0d00f2;
        public static final int t3 = 0x7f0d00f3;
        public static final int u3 = 0x7f0d00f4;
        public static final int v3 = 0x7f0d00f5;
        public static final int w3 = 0x7f0d00f6;
        public static final int x3 = 0x7f0d00f7;
        public static final int y3 = 0x7f0d00f8;
        public static final int z3 = 0x7f0d00f9;
        public static final int A3 = 0x7f0d00fa;
        public static final int B3 = 0x7f0d00fb;
        public static final int C3 = 0x7f0d00fc;
        public static final int D3 = 0x7f0d00fd;
        public static final int E3 = 0x7f0d00fe;
        public static final int F3 = 0x7f0d00ff;
        public static final int G3 = 0x7f0d0100;
        public static final int H3 = 0x7f0d0101;
        public static final int I3 = 0x7f0d0102;
        public static final int J3 = 0x7f0d0103;
        public static final int K3 = 0x7f0d0104;
        public static final int L3 = 0x7f0d0105;
        public static final int M3 = 0x7f0d0106;
        public static final int N3 = 0x7f0d0107;
        public static final int O3 = 0x7f0d0108;
        /**
         * P3 through V3 (0x11e to 0x124) are declared before W3 (0x109). The range 0x109 to 0x11d
         * is then covered by W3 through q4 in a partly shuffled order; for example, b4 (0x110) is
         * declared before c4 and d4 (0x10e and 0x10f).
         */
        public static final int P3 = 0x7f0d011e;
        public static final int Q3 = 0x7f0d011f;
        public static final int R3 = 0x7f0d0120;
        public static final int S3 = 0x7f0d0121;
        public static final int T3 = 0x7f0d0122;
        public static final int U3 = 0x7f0d0123;
        public static final int V3 = 0x7f0d0124;
        public static final int W3 = 0x7f0d0109;
        public static final int X3 = 0x7f0d010a;
        public static final int Y3 = 0x7f0d010b;
        public static final int Z3 = 0x7f0d010c;
        public static final int a4 = 0x7f0d010d;
        public static final int b4 = 0x7f0d0110;
        public static final int c4 = 0x7f0d010e;
        public static final int d4 = 0x7f0d010f;
        public static final int e4 = 0x7f0d0111;
        public static final int f4 = 0x7f0d0112;
        public static final int g4 = 0x7f0d0115;
        public static final int h4 = 0x7f0d0113;
        public static final int i4 = 0x7f0d0114;
        public static final int j4 = 0x7f0d0116;
        public static final int k4 = 0x7f0d0117;
        public static final int l4 = 0x7f0d0118;
        public static final int m4 = 0x7f0d011b;
        public static final int n4 = 0x7f0d0119;
        public static final int o4 = 0x7f0d011a;
        public static final int p4 = 0x7f0d011c;
        public static final int q4 = 0x7f0d011d;
        public static final int r4 = 0x7f0d0126;
        public static final int s4 = 0x7f0d0127;
        public static final int t4 = 0x7f0d0128;
        public static final int u4 = 0x7f0d0129;
        public static final int v4 = 0x7f0d012a;
        public static final int w4 = 0x7f0d012b;
        public static final int x4 = 0x7f0d012c;
        public static final int y4 = 0x7f0d012d;
        public static final int z4 = 0x7f0d012e;
        public static final int A4 = 0x7f0d012f;
        public static final int B4 = 0x7f0d0130;
        public static final int C4 = 0x7f0d0131;
        /**
         * D4 and E4 (0x137 and 0x138) are declared before F4 through J4 (0x132 to 0x136). Numeric
         * order picks up again from K4 (0x139).
         */
        public static final int D4 = 0x7f0d0137;
        public static final int E4 = 0x7f0d0138;
        public static final int F4 = 0x7f0d0132;
        public static final int G4 = 0x7f0d0133;
        public static final int H4 = 0x7f0d0134;
        public static final int I4 = 0x7f0d0135;
        public static final int J4 = 0x7f0d0136;
        public static final int K4 = 0x7f0d0139;
        public static final int L4 = 0x7f0d013a;
        public static final int M4 = 0x7f0d013b;
        public static final int N4 = 0x7f0d013c;
        public static final int O4 = 0x7f0d013d;
        public static final int P4 = 0x7f0d013e;
        public static final int Q4 = 0x7f0d013f;
        public static final int R4 = 0x7f0d0140;
        public static final int S4 = 0x7f0d0141;
        public static final int T4 = 0x7f0d0142;
        public static final int U4 = 0x7f0d0143;
        public static final int V4 = 0x7f0d0144;
        public static final int W4 = 0x7f0d0145;
        public static final int X4 = 0x7f0d0146;
        public static final int Y4 = 0x7f0d0147;
        public static final int Z4 = 0x7f0d0148;
        public static final int a5 = 0x7f0d0149;
        public static final int b5 = 0x7f0d014a;
        public static final int c5 = 0x7f0d014b;
        public static final int d5 = 0x7f0d014c;
        public static final int e5 = 0x7f0d014d;
        public static final int f5 = 0x7f0d014e;
        public static final int g5 = 0x7f0d014f;
        public static final int h5 = 0x7f0d0150;
        public static final int i5 = 0x7f0d0151;
        public static final int j5 = 0x7f0d0152;
        public static final int k5 = 0x7f0d0153;
        public static final int l5 = 0x7f0d0154;
        public static final int m5 = 0x7f0d0155;
        public static final int n5 = 0x7f0d0156;
        public static final int o5 = 0x7f0d0157;
        public static final int p5 = 0x7f0d0158;
        public static final int q5 = 0x7f0d0159;
        public static final int r5 = 0x7f0d015a;
        public static final int s5 = 0x7f0d015b;
        public static final int t5 = 0x7f0d015c;
        public static final int u5 = 0x7f0d015d;
        public static final int v5 = 0x7f0d015e;
        public static final int w5 = 0x7f0d015f;
        public static final int x5 = 0x7f0d0160;
        public static final int y5 = 0x7f0d0161;
        public static final int z5 = 0x7f0d0162;
        public static final int A5 = 0x7f0d0163;
        public static final int B5 = 0x7f0d0164;
        public static final int C5 = 0x7f0d0165;
        public static final int D5 = 0x7f0d0166;
        public static final int E5 = 0x7f0d0167;
        public static final int F5 = 0x7f0d0168;
        public static final int G5 = 0x7f0d0169;
        public static final int H5 = 0x7f0d016a;
        public static final int I5 = 0x7f0d016b;
        public static final int J5 = 0x7f0d016c;
        public static final int K5 = 0x7f0d016d;
        public static final int L5 = 0x7f0d016e;
        /**
         * M5 (0x7f0d016f) is both the last constant declared and the highest Mipmap value.
         */
        public static final int M5 = 0x7f0d016f;
    }

    /**
     * Styleable holds int arrays, each followed by int constants 0, 1, 2 and so on, one for each
     * element, naming positions in that array. The names continue one letter sequence across all
     * arrays, so a name does not show which array it indexes; only its place right after an array
     * does. Every non-empty array is in strictly ascending order, with 0x0101 values ahead of
     * 0x7f03 values. Adding or removing an element means keeping that order and renumbering every
     * index constant that follows, within that array.
     */
    public static final class Styleable {
        private Styleable() {}

        /**
         * a has 29 entries, all from Layout's 0x7f03 range. For example, a[h] with h = 6 is
         * 0x7f03006f, which is Layout.D0.
         */
        public static final int[] a = { 0x7f03003c, 0x7f03003f, 0x7f030040, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030071, 0x7f030074, 0x7f030088, 0x7f030089, 0x7f0300a3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300bd, 0x7f0300c9, 0x7f03010c, 0x7f03011e, 0x7f030131, 0x7f030134, 0x7f030135, 0x7f03015d, 0x7f030160, 0x7f030182, 0x7f03018b };
        /**
         * b through D are 0 through 28 in order, one for each entry of a. The last, D, reaches
         * 0x7f03018b, which is Layout.d3; reading index 29 or higher throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int g = 5;
        public static final int h = 6;
        public static final int i = 7;
        public static final int j = 8;
        public static final int k = 9;
        public static final int l = 10;
        public static final int m = 11;
        public static final int n = 12;
        public static final int o = 13;
        public static final int p = 14;
        public static final int q = 15;
        public static final int r = 16;
        public static final int s = 17;
        public static final int t = 18;
        public static final int u = 19;
        public static final int v = 20;
        public static final int w = 21;
        public static final int x = 22;
        public static final int y = 23;
        public static final int z = 24;
        public static final int A = 25;
        public static final int B = 26;
        public static final int C = 27;
        public static final int D = 28;
        /**
         * E has one element, 0x010100b3, with its single index F = 0. The same value is also the
         * first entry of j3 (at k3), but E and j3 are separate array objects.
         */
        public static final int[] E = { 0x010100b3 };
        public static final int F = 0;
        /**
         * G also has a single element, 0x0101013f, read through H = 0.
         */
        public static final int[] G = { 0x0101013f };
        public static final int H = 0;
        public static final int[] I = { };
        /**
         * J has six entries, five of which also appear in a, but at other positions. For example,
         * 0x7f03018b is J[P] with P = 5 but a[D] with D = 28. Only 0x7f03005b (Layout.m0), at
         * J[M], is absent from a.
         */
        public static final int[] J = { 0x7f03003c, 0x7f03003f, 0x7f03005b, 0x7f0300b4, 0x7f030160, 0x7f03018b };
        public static final int K = 0;
        public static final int L = 1;
        public static final int M = 2;
        public static final int N = 3;
        public static final int O = 4;
        public static final int P = 5;
        /**
         * Q has two entries: 0x7f0300a8 (Layout.Y0) at R = 0 and 0x7f0300c3 (Layout.j1) at S = 1.
         */
        public static final int[] Q = { 0x7f0300a8, 0x7f0300c3 };
        public static final int R = 0;
        public static final int S = 1;
        /**
         * T has seven entries: one 0x0101 value at U, followed by six 0x7f03 values at V through
         * a0. The int Styleable.a0 (6) is unrelated to the ints Layout.a0 and Color2.a0, which
         * share its name.
         */
        public static final int[] T = { 0x010100f2, 0x7f030052, 0x7f030103, 0x7f030104, 0x7f030115, 0x7f03014f, 0x7f030150 };
        public static final int U = 0;
        public static final int V = 1;
        public static final int W = 2;
        public static final int X = 3;
        public static final int Y = 4;
        public static final int Z = 5;
        public static final int a0 = 6;
        /**
         * b0 pairs 0x01010119 at c0 = 0 with 0x7f030157 (Layout.p2) at d0 = 1.
         */
        public static final int[] b0 = { 0x01010119, 0x7f030157 };
        public static final int c0 = 0;
        public static final int d0 = 1;
        /**
         * e0 has four entries. 0x01010142 is at f0 = 0, and the same value appears in H4 at K4 =
         * 2. The values 0x7f03017f, 0x7f030180 and 0x7f030181 (Layout.R2 to T2) are at g0 through
         * i0.
         */
        public static final int[] e0 = { 0x01010142, 0x7f03017f, 0x7f030180, 0x7f030181 };
        public static final int f0 = 0;
        public static final int g0 = 1;
        public static final int h0 = 2;
        public static final int i0 = 3;
        /**
         * j0 has seven entries, all with upper bits 0x0101, at indices k0 through q0. Its first
         * value, 0x01010034, is also the first value of r0.
         */
        public static final int[] j0 = { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393 };
        public static final int k0 = 0;
        public static final int l0 = 1;
        public static final int m0 = 2;
        public static final int n0 = 3;
        public static final int o0 = 4;
        public static final int p0 = 5;
        public static final int q0 = 6;
        /**
         * r0 holds 0x01010034 at s0 = 0 and 0x7f03016d at t0 = 1. It shares its first entry with
         * j0[k0] and its second with W4[g5].
         */
        public static final int[] r0 = { 0x01010034, 0x7f03016d };
        public static final int s0 = 0;
        public static final int t0 = 1;
        /**
         * u0 is the largest array, with 115 entries: two 0x0101 values at v0 and w0, then 113
         * values from Layout. For example, u0[x0] with x0 = 2 is 0x7f030000, which is Layout.a.
         * Styleable.u0 is an array, while Id.u0 and Color2.u0 are plain ints.
         */
        public static final int[] u0 = { 0x01010057, 0x010100ae, 0x7f030000, 0x7f030001, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000e, 0x7f03000f, 0x7f030010, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f030021, 0x7f030023, 0x7f030024, 0x7f030025, 0x7f030026, 0x7f03003b, 0x7f03004b, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f03004f, 0x7f030050, 0x7f030053, 0x7f030054, 0x7f030058, 0x7f030059, 0x7f03005f, 0x7f030060, 0x7f030061, 0x7f030062, 0x7f030063, 0x7f030064, 0x7f030065, 0x7f030066, 0x7f030067, 0x7f030072, 0x7f03007f, 0x7f030083, 0x7f03008a, 0x7f03008c, 0x7f03009a, 0x7f03009b, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300b6, 0x7f0300ba, 0x7f030101, 0x7f030102, 0x7f030105, 0x7f030106, 0x7f030107, 0x7f030108, 0x7f030109, 0x7f03010a, 0x7f03010b, 0x7f030127, 0x7f030128, 0x7f030129, 0x7f030130, 0x7f030132, 0x7f030138, 0x7f03013a, 0x7f03013b, 0x7f03013c, 0x7f030148, 0x7f030149, 0x7f03014a, 0x7f03014b, 0x7f030154, 0x7f030155, 0x7f030164, 0x7f03016e, 0x7f03016f, 0x7f030170, 0x7f030171, 0x7f030172, 0x7f030173, 0x7f030174, 0x7f030176, 0x7f030178, 0x7f030191, 0x7f030192, 0x7f0301a2, 0x7f0301a3, 0x7f0301a4, 0x7f0301a5, 0x7f0301a6, 0x7f0301a7, 0x7f0301a8, 0x7f0301a9, 0x7f0301aa, 0x7f0301ab };
        /**
         * v0 through F2 are the consecutive values 0 to 114, with no other constant declared
         * between them. Counting from v0 therefore finds an entry. For example, H1 = 64 reads
         * 0x7f03009d, which is Layout.U0.
         */
        public static final int v0 = 0;
        public static final int w0 = 1;
        public static final int x0 = 2;
        public static final int y0 = 3;
        public static final int z0 = 4;
        public static final int A0 = 5;
        public static final int B0 = 6;
        public static final int C0 = 7;
        public static final int D0 = 8;
        public static final int E0 = 9;
        public static final int F0 = 10;
        public static final int G0 = 11;
        public static final int H0 = 12;
        public static final int I0 = 13;
        public static final int J0 = 14;
        public static final int K0 = 15;
        public static final int L0 = 16;
        public static final int M0 = 17;
        public static final int N0 = 18;
        public static final int O0 = 19;
        public static final int P0 = 20;
        public static final int Q0 = 21;
        public static final int R0 = 22;
        public static final int S0 = 23;
        public static final int T0 = 24;
        public static final int U0 = 25;
        public static final int V0 = 26;
        public static final int W0 = 27;
        public static final int X0 = 28;
        public static final int Y0 = 29;
        public static final int Z0 = 30;
        public static final int a1 = 31;
        public static final int b1 = 32;
        public static final int c1 = 33;
        public static final int d1 = 34;
        public static final int e1 = 35;
        public static final int f1 = 36;
        public static final int g1 = 37;
        public static final int h1 = 38;
        public static final int i1 = 39;
        public static final int j1 = 40;
        public static final int k1 = 41;
        public static final int l1 = 42;
        public static final int m1 = 43;
        public static final int n1 = 44;
        public static final int o1 = 45;
        public static final int p1 = 46;
        public static final int q1 = 47;
        public static final int r1 = 48;
        public static final int s1 = 49;
        public static final int t1 = 50;
        public static final int u1 = 51;
        public static final int v1 = 52;
        public static final int w1 = 53;
        public static final int x1 = 54;
        public static final int y1 = 55;
        public static final int z1 = 56;
        public static final int A1 = 57;
        public static final int B1 = 58;
        public static final int C1 = 59;
        public static final int D1 = 60;
        public static final int E1 = 61;
        public static final int F1 = 62;
        public static final int G1 = 63;
        public static final int H1 = 64;
        public static final int I1 = 65;
        public static final int J1 = 66;
        public static final int K1 = 67;
        public static final int L1 = 68;
        public static final int M1 = 69;
        public static final int N1 = 70;
        public static final int O1 = 71;
        public static final int P1 = 72;
        public static final int Q1 = 73;
        public static final int R1 = 74;
        public static final int S1 = 75;
        public static final int T1 = 76;
        public static final int U1 = 77;
        public static final int V1 = 78;
        public static final int W1 = 79;
        public static final int X1 = 80;
        public static final int Y1 = 81;
        public static final int Z1 = 82;
        public static final int a2 = 83;
        public static final int b2 = 84;
        public static final int c2 = 85;
        public static final int d2 = 86;
        public static final int e2 = 87;
        public static final int f2 = 88;
        public static final int g2 = 89;
        public static final int h2 = 90;
        public static final int i2 = 91;
        public static final int j2 = 92;
        public static final int k2 = 93;
        public static final int l2 = 94;
        public static final int m2 = 95;
        public static final int n2 = 96;
        public static final int o2 = 97;
        public static final int p2 = 98;
        public static final int q2 = 99;
        public static final int r2 = 100;
        public static final int s2 = 101;
        public static final int t2 = 102;
        public static final int u2 = 103;
        public static final int v2 = 104;
        public static final int w2 = 105;
        public static final int x2 = 106;
        public static final int y2 = 107;
        public static final int z2 = 108;
        public static final int A2 = 109;
        public static final int B2 = 110;
        public static final int C2 = 111;
        public static final int D2 = 112;
        public static final int E2 = 113;
        public static final int F2 = 114;
        /**
         * G2 has the single element 0x7f030027 (Layout.M), read through H2 = 0.
         */
        public static final int[] G2 = { 0x7f030027 };
        public static final int H2 = 0;
        /**
         * I2 holds two 0x0101 values at J2 and K2, then 0x7f030028 (Layout.N) at L2 = 2.
         */
        public static final int[] I2 = { 0x010101a5, 0x0101031f, 0x7f030028 };
        public static final int J2 = 0;
        public static final int K2 = 1;
        public static final int L2 = 2;
        /**
         * M2 holds 0x01010107 at N2, then Layout.h0 (0x7f030055) and Layout.i0 (0x7f030056) at O2
         * and P2.
         */
        public static final int[] M2 = { 0x01010107, 0x7f030055, 0x7f030056 };
        public static final int N2 = 0;
        public static final int O2 = 1;
        public static final int P2 = 2;
        /**
         * Q2 has eight entries, all from Layout and none with upper bits 0x0101, at indices R2
         * through Y2. Its last entry, Q2[Y2] with Y2 = 7, is 0x7f03017b, which is Layout.N2.
         */
        public static final int[] Q2 = { 0x7f030037, 0x7f030038, 0x7f030043, 0x7f03005e, 0x7f030093, 0x7f0300ac, 0x7f030153, 0x7f03017b };
        public static final int R2 = 0;
        public static final int S2 = 1;
        public static final int T2 = 2;
        public static final int U2 = 3;
        public static final int V2 = 4;
        public static final int W2 = 5;
        public static final int X2 = 6;
        public static final int Y2 = 7;
        /**
         * Z2 holds five 0x0101 values (a3 to e3) followed by four Layout values (f3 to i3): M0,
         * O0, B1 and h2. Its first value, 0x010100af, is also h5[i5]. Its f3 entry, 0x7f030089,
         * also sits in a at m = 11.
         */
        public static final int[] Z2 = { 0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f030089, 0x7f03008b, 0x7f030112, 0x7f03014d };
        public static final int a3 = 0;
        public static final int b3 = 1;
        public static final int c3 = 2;
        public static final int d3 = 3;
        public static final int e3 = 4;
        public static final int f3 = 5;
        public static final int g3 = 6;
        public static final int h3 = 7;
        public static final int i3 = 8;
        /**
         * j3 holds four 0x0101 values, at k3 through n3. The first, 0x010100b3, is also E's only
         * element.
         */
        public static final int[] j3 = { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
        public static final int k3 = 0;
        public static final int l3 = 1;
        public static final int m3 = 2;
        public static final int n3 = 3;
        /**
         * o3 holds the two adjacent values 0x010102ac and 0x010102ad, at p3 = 0 and q3 = 1.
         */
        public static final int[] o3 = { 0x010102ac, 0x010102ad };
        public static final int p3 = 0;
        public static final int q3 = 1;
        /**
         * r3 holds six 0x0101 values, five of which also appear in y3 one or two places later. For
         * example, r3[s3] (0x0101000e) is y3[A3] at index 1, and r3[u3] (0x01010194) is y3[D3] at
         * index 4. r3[x3] (0x010101e0) is not in y3, which goes from 0x010101df straight to
         * 0x010101e1.
         */
        public static final int[] r3 = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
        public static final int s3 = 0;
        public static final int t3 = 1;
        public static final int u3 = 2;
        public static final int v3 = 3;
        public static final int w3 = 4;
        public static final int x3 = 5;
        /**
         * y3 has 17 entries: thirteen 0x0101 values at z3 through L3, then four Layout values at
         * M3 through P3, which are n, F, G and g2.
         */
        public static final int[] y3 = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f03000d, 0x7f03001f, 0x7f030020, 0x7f03014c };
        public static final int z3 = 0;
        public static final int A3 = 1;
        public static final int B3 = 2;
        public static final int C3 = 3;
        public static final int D3 = 4;
        public static final int E3 = 5;
        public static final int F3 = 6;
        public static final int G3 = 7;
        public static final int H3 = 8;
        public static final int I3 = 9;
        public static final int J3 = 10;
        public static final int K3 = 11;
        public static final int L3 = 12;
        public static final int M3 = 13;
        public static final int N3 = 14;
        public static final int O3 = 15;
        public static final int P3 = 16;
        /**
         * Q3 holds 0x010100ae at R3 (also found at u0[w0]), then the six consecutive values
         * 0x0101012c to 0x01010131 at S3 through X3. It ends with Layout.R1 (0x7f030133) at Y3 and
         * Layout.r2 (0x7f03015b) at Z3.
         */
        public static final int[] Q3 = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030133, 0x7f03015b };
        public static final int R3 = 0;
        public static final int S3 = 1;
        public static final int T3 = 2;
        public static final int U3 = 3;
        public static final int V3 = 4;
        public static final int W3 = 5;
        public static final int X3 = 6;
        public static final int Y3 = 7;
        public static final int Z3 = 8;
        /**
         * a4 holds 0x01010176 at b4, 0x010102c9 at c4 and Layout.G1 (0x7f030120) at d4. The value
         * 0x01010176 is at index 0 here but at B4[D4], index 1, in B4.
         */
        public static final int[] a4 = { 0x01010176, 0x010102c9, 0x7f030120 };
        public static final int b4 = 0;
        public static final int c4 = 1;
        public static final int d4 = 2;
        /**
         * e4 has the single element 0x7f03015a (Layout.q2), read through f4 = 0.
         */
        public static final int[] e4 = { 0x7f03015a };
        public static final int f4 = 0;
        /**
         * g4 holds Layout.H1 (0x7f030121) at h4 = 0 and Layout.K1 (0x7f030124) at i4 = 1.
         */
        public static final int[] g4 = { 0x7f030121, 0x7f030124 };
        public static final int h4 = 0;
        public static final int i4 = 1;
        /**
         * j4 has 17 entries: four 0x0101 values at k4 through n4, then thirteen Layout values at
         * o4 through A4. Its first value, 0x010100da, is at L5[N5], index 1, in L5, so the same
         * value sits at different positions in the two arrays.
         */
        public static final int[] j4 = { 0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f03005a, 0x7f030068, 0x7f030075, 0x7f0300af, 0x7f0300b9, 0x7f0300ca, 0x7f030136, 0x7f030137, 0x7f030146, 0x7f030147, 0x7f03015c, 0x7f030161, 0x7f03019a };
        public static final int k4 = 0;
        public static final int l4 = 1;
        public static final int m4 = 2;
        public static final int n4 = 3;
        public static final int o4 = 4;
        public static final int p4 = 5;
        public static final int q4 = 6;
        public static final int r4 = 7;
        public static final int s4 = 8;
        public static final int t4 = 9;
        public static final int u4 = 10;
        public static final int v4 = 11;
        public static final int w4 = 12;
        public static final int x4 = 13;
        public static final int y4 = 14;
        public static final int z4 = 15;
        public static final int A4 = 16;
        /**
         * B4 holds four 0x0101 values at C4 through F4, then 0x7f030131 (Layout.P1) at G4 = 4.
         * That last value is also at a[x] (22) and h5[y5] (16).
         */
        public static final int[] B4 = { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f030131 };
        public static final int C4 = 0;
        public static final int D4 = 1;
        public static final int E4 = 2;
        public static final int F4 = 3;
        public static final int G4 = 4;
        /**
         * H4 has 14 entries: three 0x0101 values at I4 through K4, then eleven Layout values at L4
         * through V4. The last three, 0x7f030193 to 0x7f030195 (Layout.g3 to i3), are at T4, U4
         * and V4.
         */
        public static final int[] H4 = { 0x01010124, 0x01010125, 0x01010142, 0x7f03014e, 0x7f030156, 0x7f030162, 0x7f030163, 0x7f030165, 0x7f03017c, 0x7f03017d, 0x7f03017e, 0x7f030193, 0x7f030194, 0x7f030195 };
        public static final int I4 = 0;
        public static final int J4 = 1;
        public static final int K4 = 2;
        public static final int L4 = 3;
        public static final int M4 = 4;
        public static final int N4 = 5;
        public static final int O4 = 6;
        public static final int P4 = 7;
        public static final int Q4 = 8;
        public static final int R4 = 9;
        public static final int S4 = 10;
        public static final int T4 = 11;
        public static final int U4 = 12;
        public static final int V4 = 13;
        /**
         * W4 holds nine 0x0101 values at X4 through f5, then Layout.C2 (0x7f03016d) at g5 = 9.
         */
        public static final int[] W4 = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x7f03016d };
        public static final int X4 = 0;
        public static final int Y4 = 1;
        public static final int Z4 = 2;
        public static final int a5 = 3;
        public static final int b5 = 4;
        public static final int c5 = 5;
        public static final int d5 = 6;
        public static final int e5 = 7;
        public static final int f5 = 8;
        public static final int g5 = 9;
        /**
         * h5 has 29 entries, the same count as a, and shares several values with it at shifted
         * positions. For example, 0x7f03006c is a[e] at index 3 but h5[n5] at index 5. Its indices
         * run i5 through K5 (0 to 28), and its last nine entries are Layout.U2 through c3.
         */
        public static final int[] h5 = { 0x010100af, 0x01010140, 0x7f030051, 0x7f03005c, 0x7f03005d, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030071, 0x7f03010c, 0x7f03010d, 0x7f03010f, 0x7f03011c, 0x7f03011d, 0x7f030131, 0x7f03015d, 0x7f03015e, 0x7f03015f, 0x7f030182, 0x7f030183, 0x7f030184, 0x7f030185, 0x7f030186, 0x7f030187, 0x7f030188, 0x7f030189, 0x7f03018a };
        public static final int i5 = 0;
        public static final int j5 = 1;
        public static final int k5 = 2;
        public static final int l5 = 3;
        public static final int m5 = 4;
        public static final int n5 = 5;
        public static final int o5 = 6;
        public static final int p5 = 7;
        public static final int q5 = 8;
        public static final int r5 = 9;
        public static final int s5 = 10;
        public static final int t5 = 11;
        public static final int u5 = 12;
        public static final int v5 = 13;
        public static final int w5 = 14;
        public static final int x5 = 15;
        public static final int y5 = 16;
        public static final int z5 = 17;
        public static final int A5 = 18;
        public static final int B5 = 19;
        public static final int C5 = 20;
        public static final int D5 = 21;
        public static final int E5 = 22;
        public static final int F5 = 23;
        public static final int G5 = 24;
        public static final int H5 = 25;
        public static final int I5 = 26;
        public static final int J5 = 27;
        public static final int K5 = 28;
        /**
         * L5 holds 0x01010000 at M5 and 0x010100da at N5, then Layout.I1 and J1 (0x7f030122 and
         * 0x7f030123) at O5 and P5, and Layout.M2 (0x7f03017a) at Q5.
         */
        public static final int[] L5 = { 0x01010000, 0x010100da, 0x7f030122, 0x7f030123, 0x7f03017a };
        public static final int M5 = 0;
        public static final int N5 = 1;
        public static final int O5 = 2;
        public static final int P5 = 3;
        public static final int Q5 = 4;
        /**
         * R5 holds 0x010100d4 at S5, then Layout.U (0x7f030041) at T5 and Layout.V (0x7f030042) at
         * U5.
         */
        public static final int[] R5 = { 0x010100d4, 0x7f030041, 0x7f030042 };
        public static final int S5 = 0;
        public static final int T5 = 1;
        public static final int U5 = 2;
        /**
         * V5 is the last table, with three 0x0101 values at W5 through Y5. 0x010100d0 also appears
         * at r3[t3] and y3[B3], and 0x010100f2 also appears at T[U], each at a different index
         * than here.
         */
        public static final int[] V5 = { 0x010100d0, 0x010100f2, 0x010100f3 };
        public static final int W5 = 0;
        public static final int X5 = 1;
        public static final int Y5 = 2;
    }
}
