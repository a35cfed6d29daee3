package com.belbezo.geometry;

import com.belbezo.util.Log2;
import com.belbezo.shape.ShapeType;

public class GeometryFactory {

	/**
	 * Logs and returns null when the template is null or its type is neither Polygon nor Circle.
	 */
	public static Shape createGeometry(com.belbezo.shape.Shape template) {
		if (template == null) {
			Log2.log("GeometryFromTemplate.createFromTemplate", "template is null");
			return null;
		}
		Shape shape = null;
		if (template.type == ShapeType.Polygon) { 
			shape = new Polygon(template);
		} else if (template.type == ShapeType.Circle) {
			shape = new Circle(template);
		}
		else Log2.log("GeometryFromTemplate.createFromTemplate", "Unknown Geometry type");
		return shape;
	}
}
