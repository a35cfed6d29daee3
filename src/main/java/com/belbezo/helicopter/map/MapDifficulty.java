/*
 * Plain mutable holder: every field is public, and nothing here checks that each min is below its
 * max or that the distances are positive.
 */
package com.belbezo.helicopter.map;

/**
 * Filled from map_difficulty nodes: how the generated terrain and its obstacles and points look
 * from start on. After loading, start is never negative.
 */
public class MapDifficulty {
    public float start;

    public float minX;

    public float maxX;

    public float minY;

    public float maxY;

    public float minCenterX;

    public float maxCenterX;

    public float minCenterY;

    public float maxCenterY;

    public float maxDirectionCount;

    public float centerYChange;

    public boolean allowObstacles;

    public float minObstacleDist;

    public float maxObstacleDist;

    public boolean allowPoints;

    public float minPointDist;

    public float maxPointDist;

    @Override
    public String toString() {
        // Prints only start, centerYChange and the two allow flags; the ranges stay out of the
        // text.
        return "MapDifficulty start=" + start
                + ", centerYChange=" + centerYChange
                + ", allowObstacles=" + allowObstacles
                + ", allowPoints=" + allowPoints;
    }
}
