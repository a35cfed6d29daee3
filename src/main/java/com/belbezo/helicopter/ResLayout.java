/*
 * Names five layout ids, declared alphabetically with values rising by one from 0x7f030000.
 */
package com.belbezo.helicopter;

public final class ResLayout {
    public static final int caption = 0x7f030000;
    public static final int help_dialog = 0x7f030001;
    public static final int loading_meter = 0x7f030002;
    public static final int main_dialog = 0x7f030003;
    public static final int position_editor = 0x7f030004;
}
