package com.belbezo.helicopter.map;

import com.belbezo.helicopter.full.Obstacle;

import java.util.Comparator;

// order all top/bottom obstacles by their x
final class XComparator implements Comparator<Obstacle> {
    @Override
    public int compare(Obstacle c1, Obstacle c2) {
        return Float.compare(c1.posX, c2.posX);
    }
}
