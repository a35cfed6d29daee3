/*
 * Immutable value: all three fields are final and set once by the constructor, with no range check
 * on type.
 */
package com.belbezo.helicopter.map;

/**
 * One obstacle of a terrain_state: where it stands and its type.
 */
public class ObstacleDef {
    public final float x;

    public final float y;

    public final int type;

    public ObstacleDef(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
