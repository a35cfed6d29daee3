/*
 * Names seventeen color ids, declared in value order from 0x7f060000 to 0x7f060010. indigo and
 * indingo are distinct constants, 0x7f060006 and 0x7f060007, so the two names select different
 * ids.
 */
package com.belbezo.helicopter;

public final class ResColor {
    public static final int white = 0x7f060000;
    public static final int red = 0x7f060001;
    public static final int orange = 0x7f060002;
    public static final int yellow = 0x7f060003;
    public static final int green = 0x7f060004;
    public static final int blue = 0x7f060005;
    public static final int indigo = 0x7f060006;
    public static final int indingo = 0x7f060007;
    public static final int violet = 0x7f060008;
    public static final int purple = 0x7f060009;
    public static final int pink = 0x7f06000a;
    public static final int olive = 0x7f06000b;
    public static final int gold = 0x7f06000c;
    public static final int silver = 0x7f06000d;
    public static final int winners = 0x7f06000e;
    public static final int brown = 0x7f06000f;
    public static final int black = 0x7f060010;
}
