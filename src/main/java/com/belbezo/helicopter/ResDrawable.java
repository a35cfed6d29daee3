/*
 * Names sixty-five drawable ids as int constants, declared in alphabetical order with values
 * rising by one from 0x7f020000 to 0x7f020040.
 */
package com.belbezo.helicopter;

public final class ResDrawable {
    /**
     * Numeric suffixes in these names are not offsets: bi_br_02 takes the first value, and
     * bi_br_05a and bi_br_05b take two consecutive ones, so most ids cannot be computed from a
     * suffix.
     */
    public static final int bi_br_02 = 0x7f020000;
    public static final int bi_br_03 = 0x7f020001;
    public static final int bi_br_04 = 0x7f020002;
    public static final int bi_br_05a = 0x7f020003;
    public static final int bi_br_05b = 0x7f020004;
    public static final int bi_br_06 = 0x7f020005;
    public static final int bi_br_07 = 0x7f020006;
    public static final int bi_br_08 = 0x7f020007;
    public static final int bi_br_09 = 0x7f020008;
    public static final int bl_br_02a = 0x7f020009;
    public static final int bl_br_02b = 0x7f02000a;
    public static final int bl_br_04 = 0x7f02000b;
    public static final int bl_br_05 = 0x7f02000c;
    public static final int bl_br_06a = 0x7f02000d;
    public static final int bl_br_06b = 0x7f02000e;
    public static final int bl_br_07 = 0x7f02000f;
    public static final int bl_br_08a = 0x7f020010;
    public static final int bl_br_08b = 0x7f020011;
    public static final int bl_br_09 = 0x7f020012;
    public static final int bl_br_10 = 0x7f020013;
    public static final int bl_br_11 = 0x7f020014;
    public static final int bl_br_12a = 0x7f020015;
    public static final int bl_br_12b = 0x7f020016;
    public static final int bl_br_13 = 0x7f020017;
    public static final int bl_br_14 = 0x7f020018;
    public static final int bl_br_15 = 0x7f020019;
    public static final int bl_br_16 = 0x7f02001a;
    public static final int bl_br_17 = 0x7f02001b;
    public static final int bl_br_18 = 0x7f02001c;
    public static final int bl_br_19 = 0x7f02001d;
    public static final int bl_hr_14a = 0x7f02001e;
    public static final int bl_hr_14b = 0x7f02001f;
    public static final int bl_hr_16 = 0x7f020020;
    public static final int bl_hr_17 = 0x7f020021;
    public static final int bl_hr_18 = 0x7f020022;
    public static final int bl_hr_20 = 0x7f020023;
    public static final int bl_wd_01 = 0x7f020024;
    public static final int bl_wd_02 = 0x7f020025;
    /**
     * blimp2 sorts before blimp and so holds the smaller value, 0x7f020026 against 0x7f020027.
     */
    public static final int blimp2 = 0x7f020026;
    public static final int blimp = 0x7f020027;
    public static final int bomb_01 = 0x7f020028;
    /**
     * counter_0 through counter_9 hold consecutive values, so counter_0 plus a digit d equals
     * counter_d; for example 0x7f020029 + 7 = 0x7f020030, the value of counter_7.
     */
    public static final int counter_0 = 0x7f020029;
    public static final int counter_1 = 0x7f02002a;
    public static final int counter_2 = 0x7f02002b;
    public static final int counter_3 = 0x7f02002c;
    public static final int counter_4 = 0x7f02002d;
    public static final int counter_5 = 0x7f02002e;
    public static final int counter_6 = 0x7f02002f;
    public static final int counter_7 = 0x7f020030;
    public static final int counter_8 = 0x7f020031;
    public static final int counter_9 = 0x7f020032;
    public static final int end_screen_better_bg = 0x7f020033;
    public static final int end_screen_bg = 0x7f020034;
    public static final int f_m_sack = 0x7f020035;
    public static final int f_m_sel_b_hvr = 0x7f020036;
    public static final int f_m_sel_b_nml = 0x7f020037;
    public static final int f_m_sel_b_pshd = 0x7f020038;
    public static final int f_m_trn_01 = 0x7f020039;
    /**
     * f_m_trn_04 directly follows f_m_trn_01 in value, 0x7f020039 then 0x7f02003a, since no
     * constant carries the suffixes 02 or 03.
     */
    public static final int f_m_trn_04 = 0x7f02003a;
    public static final int f_m_trn_05 = 0x7f02003b;
    public static final int f_m_trn_06 = 0x7f02003c;
    public static final int f_m_trn_07 = 0x7f02003d;
    public static final int f_m_trn_08 = 0x7f02003e;
    public static final int f_m_trn_09 = 0x7f02003f;
    public static final int f_m_trn_10 = 0x7f020040;
}
