/*
 * Names a single string id, app_name, with value 0x7f050000.
 */
package com.belbezo.helicopter;

public final class ResString {
    public static final int app_name = 0x7f050000;
}
