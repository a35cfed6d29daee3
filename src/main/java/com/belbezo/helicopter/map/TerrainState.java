/*
 * Holds a terrain read from a terrain_state XML node and moves it between that XML and a
 * TerrainGenerator. parse fills point lists for the top and bottom edges and a list of obstacle
 * definitions with position and type. populateTo turns each pair of neighbouring points into a
 * Line, creates obstacles through a GameTheme2 and sorts them by x. appendXml writes a
 * TerrainGenerator back in the same format, lines as points and obstacles grouped into o-type
 * elements, so its output can be read by parse.
 */
package com.belbezo.helicopter.map;

import com.belbezo.util.Log2;
import com.belbezo.geometry.Line;
import com.belbezo.geometry.Point;
import com.belbezo.helicopter.full.GameTheme2;
import com.belbezo.helicopter.full.Obstacle;
import com.belbezo.helicopter.full.TerrainGenerator;
import com.belbezo.xml.XmlLoader;
import com.belbezo.xml.XmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TerrainState {
    public static final String TAG = "terrain_state";

    /**
     * orders obstacles by their x.
     */
    private static final Comparator ORDER = new XComparator();

    private String mapName;

    /**
     * Holds Point objects from the bottom element in document order; populateTo joins neighbours
     * into lines.
     */
    private List bottomPoints = new ArrayList();

    /**
     * Holds one ObstacleDef per point inside an o-type element, in document order.
     */
    private List obstacles = new ArrayList();

    private final List topPoints = new ArrayList();

    private float mapEnd;

    public TerrainState(TerrainGenerator refTerrain) {
        this();
    }

    public TerrainState() {
        bottomPoints = new ArrayList();
        obstacles = new ArrayList();
    }

    /**
     * Returns null when the node is not terrain_state or when any exception is thrown while
     * reading; the exception is only printed.
     */
    public static TerrainState parse(XmlNode root) {
        try {
            if (TAG.equals(root.getName())) {
                TerrainState terrain = new TerrainState();
                terrain.mapEnd = root.getFloat("map_end", 0);
                terrain.mapName = readMapName(root);

                List topLayer = terrain.topPoints;

                List bottomLayer = terrain.bottomPoints;

                List obstacleDefs = terrain.obstacles;

                List<XmlNode> children = root.getChildren();

                for (XmlNode child : children) {

                    if ("top".equals(child.getName())) {
                        readPoints(child, topLayer);
                    } else if ("bottom".equals(child.getName())) {
                        readPoints(child, bottomLayer);
                    } else if (child.getName().startsWith("o")) {
                        String name = child.getName();
                        int type = Integer.parseInt(name.substring(1));
                        List<XmlNode> points = child.getChildren();
                        Iterator i = points.iterator();
                        while (i.hasNext()) {
                            XmlNode point = (XmlNode) i.next();
                            // Missing coordinates default to 0, here and in readPoints.
                            float x = point.getFloat("x", 0);
                            float y = point.getFloat("y", 0);
                            obstacleDefs.add(new ObstacleDef(x, y, type));
                        }
                    }
                }
                return terrain;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static TerrainState parse(String xml) {
        XmlNode root = new XmlLoader().parse(xml);
        // A null root from the loader gives null without calling the node parser.
        return root == null ? null : parse(root);
    }


    public static void appendPoint(float x, float y, StringBuilder sb) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is, so parse
        // can read the value back; values are rounded to two decimals, e.g. x 3.14159 and y -2 are
        // written as x="3.14" and y="-2.00".
        sb.append(String.format(Locale.US, "<p x=\"%.2f\" y=\"%.2f\" />", x, y));
    }

    private static void readPoints(XmlNode node, List layer) {
        List<XmlNode> topList = node.getChildren();
        // Every child is read as a point, whatever its name.
        for (XmlNode topNode : topList) {
            float x = topNode.getFloat("x", 0);
            float y = topNode.getFloat("y", 0);
            layer.add(new Point(x, y));
        }
    }

    // Write the terrain lines and its obstacles, grouped by type, as xml
    public static void appendXml(TerrainGenerator terrain, StringBuilder xml) {
        // sort obstacles by layer
        List<Obstacle> obstacles = new ArrayList<Obstacle>(200);
        // Bottom and top obstacles share one list; Collections.sort is stable, so after sorting by
        // type each type's bottom obstacles still come before its top ones.
        obstacles.addAll(terrain.bottomObstacles);
        obstacles.addAll(terrain.topObstacles);
        Collections.sort(obstacles, new LayerComparator());

        // Ampersands are escaped before quotes so the ampersand inside &quot; is not escaped
        // again; a null name is written as the text null, which readMapName turns back into null.
        xml.append("<terrain_state map_name=\"" + String.valueOf(terrain.mapName).replace("&", "&amp;").replace("\"", "&quot;") + "\" generated=\"true\" >");
        xml.append("<top>");
        appendPoints(terrain.topPoints, xml);
        xml.append("</top>");
        xml.append("<bottom>");
        appendPoints(terrain.bottomPoints, xml);
        xml.append("</bottom>");

        if (!obstacles.isEmpty()) {
            // The loop opens a new o element only when the type changes, so it relies on the sort
            // to make equal types adjacent. Types 241, 7, 241 sort to 7, 241, 241 and give one o7
            // group with one point and one o241 group with two.
            int type = obstacles.get(0).getType();
            int count = obstacles.size();
            xml.append("<o" + type + ">");
            for (int i = 0; i < count; i++) {
                Obstacle o = obstacles.get(i);
                if (o.getType() != type) {
                    xml.append("</o" + type + ">");
                    type = o.getType();
                    xml.append("<o" + type + ">");
                }
                appendPoint(o.posX, o.posY, xml);
            }
            // Closes the last group, which the loop never closes itself.
            xml.append("</o" + type + ">");
        }

        xml.append("</terrain_state>");
    }

    private void sortByOrder(List items) {
        Collections.sort(items, ORDER);
    }

    /**
     * n lines write n+1 points: every start, then the end of the last line. An empty list writes
     * none.
     */
    public static void appendPoints(List<Line> line, StringBuilder sb) {
        // Only the starts plus the final end are written, so each line's end is taken to be the
        // next line's start; any other end value does not appear in the output.
        int count = line.size();
        for (int i = 0; i < count; i++) {
            Line l = line.get(i);
            appendPoint(l.startX, l.startY, sb);
        }
        if (count > 0) {
            Line last = line.get(count - 1);
            appendPoint(last.endX, last.endY, sb);
        }
    }

    /**
     * Only terrain_state and game nodes are read for a name; any other node yields null.
     */
    public static String readMapName(XmlNode root) {
        if (root == null) {
            throw new IllegalArgumentException("Root can not be null");
        }
        // read the name (if there is one)
        String mapName = null;
        if (TAG.equals(root.getName())) {
            mapName = root.getString("map_name");
        } else if ("game".equals(root.getName())) {
            mapName = root.getString("map_name");
        }
        if (mapName != null) {
            // The literal text null counts as no name, matching how appendXml writes a null
            // mapName.
            if (mapName.equals("null")) {
                mapName = null;
            }
        }
        return mapName;
    }

    public void populateTo(TerrainGenerator terrain, GameTheme2 theme) {
        // Adds to the generator's existing lists rather than replacing them.
        terrain.endX = mapEnd;
        terrain.mapName = mapName;
        List<Point> sourcePts = topPoints;
        List<Line> destPts = terrain.topPoints;
        int count = sourcePts.size();
        // n points give n-1 lines, so zero or one point adds no line; e.g. points A, B, C give
        // lines A-B and B-C.
        for (int i = 0; i < count - 1; i++) {
            destPts.add(new Line(sourcePts.get(i), sourcePts.get(i + 1)));
        }

        sourcePts = bottomPoints;
        destPts = terrain.bottomPoints;
        count = sourcePts.size();
        for (int i = 0; i < count - 1; i++) {
            destPts.add(new Line(sourcePts.get(i), sourcePts.get(i + 1)));
        }

        List bottomObstacles = terrain.bottomObstacles;
        List topObstacles = terrain.topObstacles;

        List<ObstacleDef> mapObs = obstacles;
        count = mapObs.size();
        for (int i = 0; i < count; i++) {
            ObstacleDef def = mapObs.get(i);
            // Types 240 to 258 go to the bottom list and every other type to the top list; e.g.
            // 258 is bottom and 259 is top. A null from createObstacle is dropped, and only on the
            // bottom side is it logged when Log2 is enabled.
            if (def.type >= 240 && def.type < 259) {
                Obstacle o = theme.createObstacle(def.x, def.y, def.type);
                if (Log2.enabled && o == null) {
                    Log2.log("TerraintState.populateTo", "obstacle is null.");
                }
                if (o != null) {
                    bottomObstacles.add(o);
                }
            } else {
                Obstacle o = theme.createObstacle(def.x, def.y, def.type);
                if (o != null) {
                    topObstacles.add(o);
                }
            }
        }

        // sort the obstacle lists
        sortByOrder(terrain.topObstacles);
        // Both whole lists are sorted by x, including obstacles the generator held before this
        // call.
        sortByOrder(terrain.bottomObstacles);
    }
}
