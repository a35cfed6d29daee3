/*
 * Names sixteen view ids declared alphabetically, not in value order; root holds the lowest value,
 * 0x7f080000, and tvFootsY the highest, 0x7f08000f. tabContainder and tabs are separate ids.
 */
package com.belbezo.helicopter;

public final class ResId {
    public static final int btnBack = 0x7f080004;
    public static final int btnNext = 0x7f080005;
    public static final int btnPlayPause = 0x7f080006;
    public static final int button = 0x7f080001;
    public static final int dialogSheets = 0x7f080008;
    public static final int footsXButton = 0x7f08000d;
    public static final int footsYButton = 0x7f08000a;
    public static final int linFC = 0x7f08000b;
    public static final int position_toggle = 0x7f08000c;
    public static final int root = 0x7f080000;
    public static final int tabContainder = 0x7f080009;
    public static final int tabs = 0x7f080007;
    public static final int tvDistance = 0x7f080003;
    public static final int tvFootsX = 0x7f08000e;
    public static final int tvFootsY = 0x7f08000f;
    public static final int twipsButton = 0x7f080002;
}
