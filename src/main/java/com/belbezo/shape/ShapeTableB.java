/*
 * Builds a 248-slot table in which the array index selects the shape. It holds literal polygon
 * loops, circles with axis (0, 0, 1), and variants derived from earlier slots: a negative width or
 * height mirrors them, multiplying scales them, and passing true makes hollow copies. Several
 * groups (66–69, 106–109, 186–189, 226–229) halve the height of an entry that is itself derived,
 * so they keep its width and height signs and must be assigned after it. Slots that are never
 * assigned are null in the result.
 */
package com.belbezo.shape;

public class ShapeTableB implements ShapeProvider{

	/**
	 * Each call builds new Segment and Vec3 objects. Within one table, variants share Segment
	 * objects with their source, because clone() copies only the edges array.
	 */
	public static Shape[] buildShapes() {
		Shape[] shapes = new Shape[248];
		// New object arrays already start as null. Indices that nothing below assigns, for example
		// 16, 17, 36–59 and 70–99, stay null, so lookups must check for null.
		for (int i = 0; i < shapes.length; i++)
			shapes[i] = null;

		/*
		 * base polygon
		 */
		shapes[0] = new Shape(2.5f, 2.5f, new Segment[] {

			new Segment(-2.0f / 3.0f, 0.0f, -1.0f / 3.0f, -1.0f),
			new Segment(-1.0f / 3.0f, -1.0f, -1.0f / 3.0f, +1.0f),
			new Segment(-1.0f / 3.0f, +1.0f, 0.0f, -0.0f),
			new Segment(0.0f, -0.0f, +1.0f / 3.0f, +1.0f),
			new Segment(+1.0f / 3.0f, +1.0f, 2.0f / 3.0f, 1.0f / 3.0f),
			new Segment(2.0f / 3.0f, 1.0f / 3.0f, -2.0f / 3.0f, 0.0f) });

		/* reversed horizontally and vertically */
		shapes[1] = new Shape(-shapes[0].width, shapes[0].height, shapes[0].edges.clone());
		// shapes[2] is 2.5 by -2.5 and shapes[3] is -2.5 by -2.5, both built from shapes[0]'s
		// values.
		shapes[2] = new Shape(shapes[0].width, -shapes[0].height, shapes[0].edges.clone());
		shapes[3] = new Shape(-shapes[0].width, -shapes[0].height, shapes[0].edges.clone());

		/*
		 * doubled height
		 */
		shapes[4] = new Shape(shapes[0].width, shapes[0].height * 2.0f, shapes[0].edges.clone());

		/* reversed horizontally and vertically */
		shapes[5] = new Shape(-shapes[0].width, shapes[0].height * 2.0f, shapes[0].edges.clone());
		// Doubling happens before negation: shapes[6] is 2.5 by -5.0 and shapes[7] is -2.5 by
		// -5.0.
		shapes[6] = new Shape(shapes[0].width, -shapes[0].height * 2.0f, shapes[0].edges.clone());
		shapes[7] = new Shape(-shapes[0].width, -shapes[0].height * 2.0f, shapes[0].edges.clone());

		/*
		 * second base polygon
		 */
		
		shapes[8] = new Shape(2.0f, 3.5f, new Segment[] {

			new Segment(-2.0f / 3.0f, 2.0f / 3.0f, -1.0f / 3.0f, -1.0f),
			new Segment(-1.0f / 3.0f, -1.0f, -1.0f / 3.0f, +1.0f),
			new Segment(-1.0f / 3.0f, +1.0f, 2.0f / 3.0f, -1.0f / 2.0f),
			new Segment(2.0f / 3.0f, -1.0f / 2.0f, +1.0f / 3.0f, +1.0f),
			new Segment(+1.0f / 3.0f, +1.0f, 2.0f / 3.0f, 1.0f / 3.0f),
			new Segment(2.0f / 3.0f, 1.0f / 3.0f, -2.0f / 3.0f, 2.0f / 3.0f) });

		/* reversed horizontally and vertically */
		shapes[9] = new Shape(-shapes[8].width, shapes[8].height, shapes[8].edges.clone());
		// shapes[10] is 2.0 by -3.5 and shapes[11] is -2.0 by -3.5.
		shapes[10] = new Shape(shapes[8].width, -shapes[8].height, shapes[8].edges.clone());
		shapes[11] = new Shape(-shapes[8].width, -shapes[8].height, shapes[8].edges.clone());

		/*
		 * doubled height
		 */
		shapes[12] = new Shape(shapes[8].width, shapes[8].height * 2.0f, shapes[8].edges.clone());

		/* reversed horizontally and vertically */
		shapes[13] = new Shape(-shapes[8].width, shapes[8].height * 2.0f, shapes[8].edges.clone());
		// shapes[14] is 2.0 by -7.0 and shapes[15] is -2.0 by -7.0.
		shapes[14] = new Shape(shapes[8].width, -shapes[8].height * 2.0f, shapes[8].edges.clone());
		shapes[15] = new Shape(-shapes[8].width, -shapes[8].height * 2.0f, shapes[8].edges.clone());

		/*
		 * wide rectangle
		 */
		
		shapes[19] = new Shape(40.0f, 4.0f, new Segment[] {

			new Segment(-1.0f, -1.0f, 1.0f, -1.0f),
			new Segment(1.0f, -1.0f, 1.0f, 1.0f),
			new Segment(1.0f, 1.0f, -1.0f, 1.0f),
			new Segment(-1.0f, 1.0f, -1.0f, -1.0f) });

		/* reversed horizontally */
		shapes[18] = new Shape(-shapes[19].width, shapes[19].height, shapes[19].edges.clone());

		/*
		 * ############################## multiplied shapes
		 * ##############################
		 */
		shapes[20] = new Shape(shapes[0].width, shapes[0].height * 4.0f, shapes[0].edges.clone());
		// Height times four with no horizontal mirror: shapes[21] is 2.5 by -10.0, shapes[22] is
		// 2.0 by 14.0 and shapes[23] is 2.0 by -14.0.
		shapes[21] = new Shape(shapes[0].width, -shapes[0].height * 4.0f, shapes[0].edges.clone());
		shapes[22] = new Shape(shapes[8].width, shapes[8].height * 4.0f, shapes[8].edges.clone());
		shapes[23] = new Shape(shapes[8].width, -shapes[8].height * 4.0f, shapes[8].edges.clone());

		// Width times four: shapes[24] is 10.0 by 2.5 and shapes[26] is 8.0 by 3.5, and odd slots
		// negate the height.
		shapes[24] = new Shape(shapes[0].width * 4.0f, shapes[0].height, shapes[0].edges.clone());
		shapes[25] = new Shape(shapes[0].width * 4.0f, -shapes[0].height, shapes[0].edges.clone());
		shapes[26] = new Shape(shapes[8].width * 4.0f, shapes[8].height, shapes[8].edges.clone());
		shapes[27] = new Shape(shapes[8].width * 4.0f, -shapes[8].height, shapes[8].edges.clone());

		// Width times eight: shapes[28] is 20.0 by 2.5 and shapes[30] is 16.0 by 3.5.
		shapes[28] = new Shape(shapes[0].width * 8.0f, shapes[0].height, shapes[0].edges.clone());
		shapes[29] = new Shape(shapes[0].width * 8.0f, -shapes[0].height, shapes[0].edges.clone());
		shapes[30] = new Shape(shapes[8].width * 8.0f, shapes[8].height, shapes[8].edges.clone());
		shapes[31] = new Shape(shapes[8].width * 8.0f, -shapes[8].height, shapes[8].edges.clone());

		// Width times eight and half height: shapes[32] is 20.0 by 1.25 and shapes[34] is 16.0 by
		// 1.75.
		shapes[32] = new Shape(shapes[0].width * 8.0f, shapes[0].height * 0.5f, shapes[0].edges.clone());
		shapes[33] = new Shape(shapes[0].width * 8.0f, -shapes[0].height * 0.5f, shapes[0].edges.clone());
		shapes[34] = new Shape(shapes[8].width * 8.0f, shapes[8].height * 0.5f, shapes[8].edges.clone());
		shapes[35] = new Shape(shapes[8].width * 8.0f, -shapes[8].height * 0.5f, shapes[8].edges.clone());

		// Seven-segment 6 by 6 loop with coordinates within -1..1. Each segment's last two values
		// equal the next segment's first two, and the final segment returns to the start, which
		// closes the loop.
		shapes[60] = new Shape(6.0f, 6.0f, new Segment[] {

			new Segment(-0.945073f, 0.990499f, -0.639742f, 0.083135f),
			new Segment(-0.639742f, 0.083135f, -0.300485f, 0.230404f),
			new Segment(-0.300485f, 0.230404f, -0.218094f, -0.793349f),
			new Segment(-0.218094f, -0.793349f, -0.132472f, 0.190024f),
			new Segment(-0.132472f, 0.190024f, 0.676898f, -0.209026f),
			new Segment(0.676898f, -0.209026f, 0.980614f, 0.973872f),
			new Segment(0.980614f, 0.973872f, -0.945073f, 0.990499f) });

		/* reversed horizontally */
		shapes[61] = new Shape(-shapes[60].width, shapes[60].height, shapes[60].edges.clone());

		// Five-segment 6 by 6 loop, closed the same way.
		shapes[62] = new Shape(6.0f, 6.0f, new Segment[] {

			new Segment(-0.862682f, 0.983373f, -0.625202f, -0.786223f),
			new Segment(-0.625202f, -0.786223f, 0.281099f, -0.826603f),
			new Segment(0.281099f, -0.826603f, 0.714055f, -0.028504f),
			new Segment(0.714055f, -0.028504f, 0.894992f, 0.976247f),
			new Segment(0.894992f, 0.976247f, -0.862682f, 0.983373f) });

		/* reversed horizontally */
		shapes[63] = new Shape(-shapes[62].width, shapes[62].height, shapes[62].edges.clone());

		// Five-segment 6 by 6 loop; 65 mirrors it horizontally.
		shapes[64] = new Shape(6.0f, 6.0f, new Segment[] {

			new Segment(-0.945073f, 0.978622f, -0.898223f, -0.477435f),
			new Segment(-0.898223f, -0.477435f, 0.134087f, -0.900238f),
			new Segment(0.134087f, -0.900238f, 0.922456f, -0.510689f),
			new Segment(0.922456f, -0.510689f, 0.867528f, 0.980998f),
			new Segment(0.867528f, 0.980998f, -0.945073f, 0.978622f) });

		/* reversed horizontally */
		shapes[65] = new Shape(-shapes[64].width, shapes[64].height, shapes[64].edges.clone());

		/*
		 * ############################## multiplied shapes
		 * ##############################
		 */
		shapes[66] = new Shape(shapes[60].width, shapes[60].height * 0.5f, shapes[60].edges.clone());
		// The halved copies read width and height from the mirrored slots, so the signs carry
		// over. shapes[66] is 6 by 3, and shapes[67] takes 61's width and is -6 by 3. 68 and 69
		// repeat this for 62 and 63, and 64 and 65 get no halved copy.
		shapes[67] = new Shape(shapes[61].width, shapes[61].height * 0.5f, shapes[61].edges.clone());
		shapes[68] = new Shape(shapes[62].width, shapes[62].height * 0.5f, shapes[62].edges.clone());
		shapes[69] = new Shape(shapes[63].width, shapes[63].height * 0.5f, shapes[63].edges.clone());

		// Vertical flips: each odd slot negates the width of the even slot just before it. For
		// example, 100 is 6 by -6 and 101 is -6 by -6.
		shapes[100] = new Shape(shapes[60].width, -shapes[60].height, shapes[60].edges.clone());
		shapes[101] = new Shape(-shapes[100].width, shapes[100].height, shapes[100].edges.clone());
		shapes[102] = new Shape(shapes[62].width, -shapes[62].height, shapes[62].edges.clone());
		shapes[103] = new Shape(-shapes[102].width, shapes[102].height, shapes[102].edges.clone());
		shapes[104] = new Shape(shapes[64].width, -shapes[64].height, shapes[64].edges.clone());
		shapes[105] = new Shape(-shapes[104].width, shapes[104].height, shapes[104].edges.clone());

		// Halving a negative height keeps it negative: shapes[106] is 6 by -3, and shapes[107],
		// read from 101, is -6 by -3.
		shapes[106] = new Shape(shapes[100].width, shapes[100].height * 0.5f, shapes[100].edges.clone());
		shapes[107] = new Shape(shapes[101].width, shapes[101].height * 0.5f, shapes[101].edges.clone());
		shapes[108] = new Shape(shapes[102].width, shapes[102].height * 0.5f, shapes[102].edges.clone());
		shapes[109] = new Shape(shapes[103].width, shapes[103].height * 0.5f, shapes[103].edges.clone());

		// Circle 0.2 wide and 0.5 tall; edges stays null because the Vec3 constructor does not set
		// it.
		shapes[140] = new Shape(0.2f, 0.5f, new Vec3(0, 0, 1));

		/*
		 * hollow copies scaled by 1.3
		 */
		shapes[180] = new Shape(true, shapes[60].width * 1.3f, shapes[60].height * 1.3f, shapes[60].edges.clone());
		// The hollow flag must be passed explicitly; the Segment[] constructor without it leaves
		// hollow false. shapes[180] is about 7.8 by 7.8, since 6 × 1.3 in float, and 181 is about
		// -7.8 by 7.8.
		shapes[181] = new Shape(true, -shapes[180].width, shapes[180].height, shapes[180].edges.clone());

		shapes[182] = new Shape(true, shapes[62].width * 1.3f, shapes[62].height * 1.3f, shapes[62].edges.clone());
		shapes[183] = new Shape(true, -shapes[182].width, shapes[182].height, shapes[182].edges.clone());

		// shapes[184] scales the third 6 by 6 loop to about 7.8 on each side, and 185 mirrors it.
		shapes[184] = new Shape(true, shapes[64].width * 1.3f, shapes[64].height * 1.3f, shapes[64].edges.clone());
		shapes[185] = new Shape(true, -shapes[184].width, shapes[184].height, shapes[184].edges.clone());

		// Halved hollow copies pass true again instead of reading the flag from the source.
		// shapes[186] is about 7.8 by 3.9, and 187, read from 181, is about -7.8 by 3.9.
		shapes[186] = new Shape(true, shapes[180].width, shapes[180].height * 0.5f, shapes[180].edges.clone());
		shapes[187] = new Shape(true, shapes[181].width, shapes[181].height * 0.5f, shapes[181].edges.clone());
		shapes[188] = new Shape(true, shapes[182].width, shapes[182].height * 0.5f, shapes[182].edges.clone());
		shapes[189] = new Shape(true, shapes[183].width, shapes[183].height * 0.5f, shapes[183].edges.clone());

		// Hollow and flipped vertically: shapes[220] is about 7.8 by -7.8, and 221 is about -7.8
		// by -7.8.
		shapes[220] = new Shape(true, shapes[60].width * 1.3f, -shapes[60].height * 1.3f, shapes[60].edges.clone());
		shapes[221] = new Shape(true, -shapes[220].width, shapes[220].height, shapes[220].edges.clone());

		shapes[222] = new Shape(true, shapes[62].width * 1.3f, -shapes[62].height * 1.3f, shapes[62].edges.clone());
		shapes[223] = new Shape(true, -shapes[222].width, shapes[222].height, shapes[222].edges.clone());
		// shapes[224] is about 7.8 by -7.8, and 225 is about -7.8 by -7.8.
		shapes[224] = new Shape(true, shapes[64].width * 1.3f, -shapes[64].height * 1.3f, shapes[64].edges.clone());
		shapes[225] = new Shape(true, -shapes[224].width, shapes[224].height, shapes[224].edges.clone());

		// shapes[226] is about 7.8 by -3.9, and 227, read from 221, is about -7.8 by -3.9. Only
		// 220–223 get halved copies.
		shapes[226] = new Shape(true, shapes[220].width, shapes[220].height * 0.5f, shapes[220].edges.clone());
		shapes[227] = new Shape(true, shapes[221].width, shapes[221].height * 0.5f, shapes[221].edges.clone());
		shapes[228] = new Shape(true, shapes[222].width, shapes[222].height * 0.5f, shapes[222].edges.clone());
		shapes[229] = new Shape(true, shapes[223].width, shapes[223].height * 0.5f, shapes[223].edges.clone());

		// Eight identical 2 by 2 circles, each with its own Shape and its own axis Vec3.
		shapes[240] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[241] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[242] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[243] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[244] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[245] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[246] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[247] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));

		// The returned table still holds null in every slot that was not assigned above.
		return shapes;
	}
}
