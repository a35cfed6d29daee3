package com.belbezo.helicopter;

public final class ResStyleable {
    /**
     * optionAttrs[optionAttrs_label] is 0x7f010004, the same value as ResAttrValue.label.
     * Reordering the array shifts the meaning of every index constant below.
     */
    public static final int[] optionAttrs = { 0x7f010003, 0x7f010004, 0x7f010005 };
    /** This value is an index for the second array element. */
    public static final int optionAttrs_label = 1;
    /** This value is an index for the first array element. */
    public static final int optionAttrs_none = 0;
    /** This value is an index for the third array element. */
    public static final int optionAttrs_value = 2;
    /**
     * modeAttrs[modeAttrs_twipMode] is 0x7f010002, which matches ResAttrValue.twipMode.
     */
    public static final int[] modeAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
    /** This value is an index for the second array element. */
    public static final int modeAttrs_footMode = 1;
    /** This value is an index for the first array element. */
    public static final int modeAttrs_terrainMode = 0;
    /** This value is an index for the third array element. */
    public static final int modeAttrs_twipMode = 2;
}
