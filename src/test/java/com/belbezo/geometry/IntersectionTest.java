/*
 * Plain JUnit tests of the geometry layer. Shapes are built by GeometryFactory, moved with
 * setPosition and tested against two wall lines along y 3 that together span x 0 to 20. They check
 * polygon, circle and line hits, that hollow shapes never hit, and the radius of a circle taken
 * from a shape table.
 */
package com.belbezo.geometry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbezo.shape.Segment;
import com.belbezo.shape.ShapeTableB;
import com.belbezo.shape.Vec3;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntersectionTest {

	private static final List<Line> WALLS = Arrays.asList(new Line(0, 3, 10, 3), new Line(10, 3, 20, 3));

	@Test
	public void polygonMeetsTheWallItTouchesAndNotAFarOne() {
		// The square spans 1 either side of its position. At y 10 its bottom is at 9, far above
		// the walls. At y 3.5 it covers x 11 to 13 and y 2.5 to 4.5, so it crosses only the second
		// wall.
		Shape square = GeometryFactory.createGeometry(new com.belbezo.shape.Shape(2, 2, new Segment[] {
				new Segment(-1, -1, 1, -1), new Segment(1, -1, 1, 1), new Segment(1, 1, -1, 1), new Segment(-1, 1, -1, -1) }));
		square.setPosition(12, 10);
		assertNull(square.firstIntersection(WALLS));
		square.setPosition(12, 3.5f);
		assertSame(WALLS.get(1), square.firstIntersection(WALLS));
		Shape circle = new Circle(12, 4, 1.5f);
		assertNotNull(square.intersection(circle));
		assertNotNull(circle.intersection(square));
		assertNull(GeometryFactory.createGeometry(null));
	}

	@Test
	public void aMovedLineMeetsWhatIsAtItsNewPlace() {
		Line line = new Line(0, 0, 2, 0);
		// Before the move the line spans x 0 to 2; only after it does it reach the post at x 11.
		line.setPosition(10, 0);
		Line post = new Line(11, -1, 11, 1);
		assertSame(post, line.intersection(post));
		assertTrue(line.intersectsLine(post));
	}

	@Test
	public void hollowShapesAreIgnored() {
		Shape hollow = GeometryFactory.createGeometry(new com.belbezo.shape.Shape(true, 2, 2, new Vec3(0, 0, 1)));
		hollow.setPosition(5, 3);
		assertNull(hollow.firstIntersection(WALLS));
		assertNull(new Circle(5, 3, 1).intersection(hollow));
	}

	@Test
	public void tableCircleTakesItsRadiusFromTheAxis() {
		com.belbezo.shape.Shape coin = ShapeTableB.buildShapes()[240];
		Circle circle = (Circle) GeometryFactory.createGeometry(coin);
		// A hit at y 3.8 and a miss at y 4.2 put the circle's radius between 0.8 and 1.2.
		circle.setPosition(5, 3.8f);
		assertNotNull(circle.firstIntersection(WALLS));
		circle.setPosition(5, 4.2f);
		assertNull(circle.firstIntersection(WALLS));
	}
}
