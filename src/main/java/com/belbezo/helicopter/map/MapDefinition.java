/*
 * Builds a map from a map XML node: theme and end description come from attributes, while the
 * difficulty_definition and terrain_state children are handed to DifficultyDefinitions.load and
 * TerrainState.parse.
 */
package com.belbezo.helicopter.map;

import com.belbezo.engine.Logger;
import com.belbezo.xml.XmlNode;

import java.util.List;

public class MapDefinition {
    public static final String TAG = "map";

    public DifficultyDefinitions difficulty;

    public TerrainState terrain;

    public String theme;

    private String mapEndDescription;

    public static MapDefinition parse(XmlNode mapNode) {
        // Any other node name is rejected with IllegalArgumentException before anything is read.
        if (!TAG.equals(mapNode.getName())) {
            throw new IllegalArgumentException("node is not a correct map");
        }
        MapDefinition map = new MapDefinition();
        map.theme = mapNode.getString("theme");
        // A missing theme or description becomes an empty string, so neither is null after parse.
        if (map.theme == null) {
            map.theme = "";
        }
        String description = mapNode.getString("map_end_description");
        if (description == null) {
            description = "";
        }
        map.mapEndDescription = description;
        DifficultyDefinitions defs = null;
        TerrainState terrain = null;
        List<XmlNode> children = mapNode.getChildren();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            XmlNode child = children.get(i);
            // If a child name repeats, the later child replaces the earlier result; an absent
            // child leaves its field null, and so does a terrain parse that returns null.
            if (DifficultyDefinitions.DEFINITION_TAG.equals(child.getName())) {
                defs = DifficultyDefinitions.load(child);
            } else if (TerrainState.TAG.equals(child.getName())) {
                terrain = TerrainState.parse(child);
            } else {
                Logger.error("MAP_STATE", "unknown child " + child.getName());
            }
        }
        map.difficulty = defs;
        map.terrain = terrain;
        return map;
    }

    public String getMapEndDescription() {
        return mapEndDescription;
    }
}
