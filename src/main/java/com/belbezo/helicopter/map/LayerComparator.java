package com.belbezo.helicopter.map;

import com.belbezo.helicopter.full.Obstacle;

import java.util.Comparator;

// order all top/bottom obstacles by their layer
final class LayerComparator implements Comparator<Obstacle> {
    @Override
    public int compare(Obstacle c1, Obstacle c2) {
        // Sorts ascending by type, so equal types end up adjacent, which appendXml relies on for
        // grouping.
        return c1.getType() - c2.getType();
    }
}
