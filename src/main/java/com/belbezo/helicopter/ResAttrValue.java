/*
 * Names six int ids; ResStyleable's modeAttrs holds the three mode values and optionAttrs holds
 * none, label and value.
 */
package com.belbezo.helicopter;

public final class ResAttrValue {
    public static final int footMode = 0x7f010001;
    public static final int label = 0x7f010004;
    public static final int none = 0x7f010003;
    public static final int terrainMode = 0x7f010000;
    public static final int twipMode = 0x7f010002;
    public static final int value = 0x7f010005;
}
