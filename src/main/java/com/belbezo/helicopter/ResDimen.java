/*
 * Names three dimension ids; declaration order runs opposite to value order.
 */
package com.belbezo.helicopter;

public final class ResDimen {
    public static final int minimap_2foot_width = 0x7f070002;
    public static final int help_dialog_padding_bottom = 0x7f070001;
    public static final int help_dialog_padding = 0x7f070000;
}
