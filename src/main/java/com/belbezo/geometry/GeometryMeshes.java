/*
 * Turns shapes into line meshes for LinesRenderer: a polygon becomes the start points of its edges
 * plus the last edge's end, and any other shape becomes its bounding circle sampled every 30
 * degrees. Points are packed as x, y, z triples with z set to 0.
 */
package com.belbezo.geometry;

import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.render.LinesRenderer;

public class GeometryMeshes {
	
	private static Drawable circleToMesh(Circle circle) {
		
		final float radius = circle.radius;
		final float xCenter = circle.centerX;
		final float yCenter = circle.centerY;
		// Angles 0 to 360 in steps of 30 give 13 points, so 39 floats; the 360 sample repeats the
		// first point and closes the ring.
		float[] points = new float[39];
		int index = 0;
					
		// 0.01745328F converts degrees to radians
		for (int angle = 0; angle <= 360; angle+= 30) {
			float x = (float) Math.cos(angle * 0.01745328F) * radius + xCenter;
            float y = (float) Math.sin(angle * 0.01745328F) * radius + yCenter;
            points[index++] = x;
			points[index++] = y;
			points[index++] = 0;
		}
		return new LinesRenderer(true, points);
	}
	
	public static Drawable geometryToMesh(Shape shape) {
		// anything but a polygon is drawn as its bounding circle
		if (shape.getShapeType() != Shape.POLYGON) {
			return circleToMesh(shape.getBoundingCircle());
		}
		Line[] edges = ((Polygon) shape).edges;
		// Line loop
		float[] points = new float[3 * (edges.length+1)];
		int index = 0;
		for (int i = 0; i < edges.length; i++) {        
			points[index++] = edges[i].startX;
			points[index++] = edges[i].startY;
			points[index++] = 0;
		}
		points[index++] = edges[edges.length-1].endX;
		points[index++] = edges[edges.length-1].endY;
		points[index++] = 0;
		return new LinesRenderer(true, points);	
	}

}
