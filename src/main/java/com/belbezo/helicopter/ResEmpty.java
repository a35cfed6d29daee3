/*
 * Final class with no members, holding no ids of any kind.
 */
package com.belbezo.helicopter;

public final class ResEmpty {
}
