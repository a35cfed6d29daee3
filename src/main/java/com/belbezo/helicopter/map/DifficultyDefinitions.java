/*
 * Reads difficulty steps from a difficulty_definition XML node and picks the step in force at a
 * given distance. load walks the node's children once, turning each map_difficulty into a
 * MapDifficulty and each f_m_difficulty into an FmDifficulty, and stores both kinds as arrays in
 * document order. mapDifficultyFor and fmDifficultyFor scan those arrays with the same rule, which
 * only gives a meaningful step when starts ascend as written in the XML; load does not sort them.
 */
package com.belbezo.helicopter.map;

import com.belbezo.engine.Logger;
import com.belbezo.xml.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class DifficultyDefinitions {

    public static final String DEFINITION_TAG = "difficulty_definition";

    /**
     * Holds one MapDifficulty per map_difficulty child in document order, an array of length zero
     * if there are none.
     */
    private MapDifficulty[] mapDifficulties = null;

    private FmDifficulty[] fmDifficulties = null;

    public static DifficultyDefinitions load(XmlNode node) {
        DifficultyDefinitions result = new DifficultyDefinitions();
        // A node with any other name returns an instance whose two arrays are both null.
        if (node.getName().equals(DEFINITION_TAG)) {
            List<MapDifficulty> mapDifficulties = new ArrayList<MapDifficulty>();
            List<FmDifficulty> fmDifficulties = new ArrayList<FmDifficulty>();
            List<XmlNode> children = node.getChildren();
            int count = children.size();
            for (int i = 0; i < count; i++) {
                XmlNode difNode = children.get(i);
                // Children named anything other than map_difficulty or f_m_difficulty are skipped
                // without error.
                if (difNode.getName().equals("map_difficulty")) {
                    MapDifficulty difficultyDef = new MapDifficulty();
                    // Every float read for a map step defaults to 0, and each allow flag to false,
                    // when its attribute is absent.
                    difficultyDef.minX = difNode.getFloat("min_x", 0);
                    difficultyDef.maxX = difNode.getFloat("max_x", 0);
                    difficultyDef.minY = difNode.getFloat("min_y", 0);
                    difficultyDef.maxY = difNode.getFloat("max_y", 0);

                    difficultyDef.minCenterX = difNode.getFloat("min_center_x", 0);
                    difficultyDef.maxCenterX = difNode.getFloat("max_center_x", 0);
                    difficultyDef.minCenterY = difNode.getFloat("min_center_y", 0);
                    difficultyDef.maxCenterY = difNode.getFloat("max_center_y", 0);
                    difficultyDef.maxDirectionCount = difNode.getFloat("max_direction_count", 0);
                    difficultyDef.minObstacleDist = difNode.getFloat("min_obstacle_dist", 0);
                    difficultyDef.maxObstacleDist = difNode.getFloat("max_obstacle_dist", 0);
                    difficultyDef.allowObstacles = difNode.getBoolean("allow_obstacles", false);

                    difficultyDef.minPointDist = difNode.getFloat("min_point_dist", 0);
                    difficultyDef.maxPointDist = difNode.getFloat("max_point_dist", 0);
                    difficultyDef.allowPoints = difNode.getBoolean("allow_points", false);

                    difficultyDef.centerYChange = difNode.getFloat("center_y_change", 0);
                    /**-1 marks a missing start,
                     in which case IllegalStateException will be thrown
                     */
                    difficultyDef.start = difNode.getFloat("start", -1);
                    // Any negative start, whether written or defaulted, aborts the whole load;
                    // entries read before it are lost because nothing is returned.
                    if (difficultyDef.start < 0) {
                        throw new IllegalStateException("could not load xml with valid survival definition");
                    }
                    mapDifficulties.add(difficultyDef);
                } else if (difNode.getName().equals("f_m_difficulty")) {

                    FmDifficulty fmDifficulty = new FmDifficulty();
                    /**-1 marks a missing attribute; a missing start or speed
                     makes IllegalStateException be thrown
                     */
                    fmDifficulty.start = difNode.getFloat("start", -1);
                    // accUp, accDown and maxSpeedY keep -1 when absent and are not checked, so
                    // callers can receive -1 in them.
                    fmDifficulty.accUp = difNode.getFloat("acc_up", -1);
                    fmDifficulty.accDown = difNode.getFloat("acc_down", -1);
                    fmDifficulty.maxSpeedY = difNode.getFloat("max_speed_y", -1);
                    fmDifficulty.speed = difNode.getFloat("speed", -1);
                    // Example: start="0" with no speed attribute gives speed -1 and throws, while
                    // start="0" speed="2" passes.
                    if (fmDifficulty.start < 0 || fmDifficulty.speed < 0) {
                        throw new IllegalStateException("could not load xml with valid fm definition");
                    }
                    fmDifficulties.add(fmDifficulty);
                }
            }
            result.mapDifficulties =
                    (MapDifficulty[]) mapDifficulties.toArray(new MapDifficulty[mapDifficulties.size()]);
            result.fmDifficulties = (FmDifficulty[]) fmDifficulties.toArray(new FmDifficulty[fmDifficulties.size()]);
        }
        return result;
    }

    /**
     * Returns the last entry whose start is below distance, or the first entry if none is. With
     * starts 0, 100 and 500: distance 250 passes 0 and 100, stops at 500 with index 2 and steps
     * back to 1; distance 100 stops at index 1 because 100 > 100 fails, giving 0; distance 600
     * runs off the end at 3 and returns 2. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public MapDifficulty mapDifficultyFor(float distance) {
        int index = 0;
        while (index < mapDifficulties.length && distance > mapDifficulties[index].start) {
            index++;
        }
        // The loop stops one past the wanted entry, so step back unless it never moved; index 0
        // then means the distance is at or before the first start.
        index = index > 0 ? index - 1 : index;
        return mapDifficulties[index];
    }

    /**
     * Same selection rule as mapDifficultyFor, applied to the f_m_difficulty entries.
     */
    public FmDifficulty fmDifficultyFor(float distance) {
        int index = 0;
        while (index < fmDifficulties.length && distance > fmDifficulties[index].start) {
            index++;
        }
        index = index > 0 ? index - 1 : index;
        return fmDifficulties[index];
    }

    @Override
    public String toString() {
        // Logs every fm entry and then every map entry through Logger.info and returns the default
        // Object string, so calling toString has a logging side effect.
        int count = fmDifficulties.length;
        for (int i = 0; i < count; i++) {
            Logger.info("", "fm_trigger " + i + " :" + fmDifficulties[i]);
        }
        count = mapDifficulties.length;
        for (int i = 0; i < count; i++) {
            Logger.info("", "map_trigger " + i + " :" + mapDifficulties[i]);
        }
        return super.toString();
    }
}
