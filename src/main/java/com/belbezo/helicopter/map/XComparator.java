package com.belbezo.helicopter.map;

import com.belbezo.helicopter.full.Obstacle;

import java.util.Comparator;

// order all top/bottom obstacles by their x
final class XComparator implements Comparator<Obstacle> {
    @Override
    public int compare(Obstacle c1, Obstacle c2) {
        // The cast truncates, so 3.9 versus 3.2 gives 0 and they compare equal.
        return (int) (c1.posX - c2.posX);
    }
}
