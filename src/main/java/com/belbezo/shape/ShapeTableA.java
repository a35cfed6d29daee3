/*
 * Builds a fixed 248-slot table in which the array index selects the shape. A few polygons are
 * written out as literal edge loops. Most other entries are derived from earlier slots: a negative
 * width or height mirrors them, multiplying width or height scales them, and passing true makes
 * hollow copies. A few entries are circles around the z axis. Each derived entry reads width,
 * height and edges from a slot assigned above it, so a source line must always run before the
 * lines that copy it, and any slot left unassigned is null in the returned array.
 */
package com.belbezo.shape;

public class ShapeTableA implements ShapeProvider{

	/**
	 * Every call builds a fresh table with new Segment and Vec3 objects, so edits to one returned
	 * table do not reach another call's result.
	 */
	public static Shape[] buildShapes() {
		// Valid indices are 0 to 247, and slot 247 is the last one assigned, so a smaller array
		// would throw ArrayIndexOutOfBoundsException at the final circle lines.
		Shape[] shapes = new Shape[248];
		// A new object array already starts as all null. Indices that no line below assigns, such
		// as 16, 17, 36–59 and 66–99, stay null, so a lookup must check for null before reading
		// fields.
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
		// shapes[2] is 2.5 by -2.5 and shapes[3] is -2.5 by -2.5. clone() copies only the array,
		// so these variants share shapes[0]'s Segment objects: changing a Segment's fields affects
		// all of them, while replacing an array element affects one.
		shapes[2] = new Shape(shapes[0].width, -shapes[0].height, shapes[0].edges.clone());
		shapes[3] = new Shape(-shapes[0].width, -shapes[0].height, shapes[0].edges.clone());

		/*
		 * doubled height
		 */
		shapes[4] = new Shape(shapes[0].width, shapes[0].height * 2.0f, shapes[0].edges.clone());

		/* reversed horizontally and vertically */
		shapes[5] = new Shape(-shapes[0].width, shapes[0].height * 2.0f, shapes[0].edges.clone());
		// The height is doubled before the sign is applied, so shapes[6] is 2.5 by -5.0 and
		// shapes[7] is -2.5 by -5.0.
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
		// The second base polygon follows the same pattern: shapes[10] is 2.0 by -3.5 and
		// shapes[11] is -2.0 by -3.5.
		shapes[10] = new Shape(shapes[8].width, -shapes[8].height, shapes[8].edges.clone());
		shapes[11] = new Shape(-shapes[8].width, -shapes[8].height, shapes[8].edges.clone());

		/*
		 * doubled height
		 */
		shapes[12] = new Shape(shapes[8].width, shapes[8].height * 2.0f, shapes[8].edges.clone());

		/* reversed horizontally and vertically */
		shapes[13] = new Shape(-shapes[8].width, shapes[8].height * 2.0f, shapes[8].edges.clone());
		// With doubled height, shapes[14] is 2.0 by -7.0 and shapes[15] is -2.0 by -7.0.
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
		// Height times four, and none of this group is mirrored horizontally. shapes[20] is 2.5 by
		// 10.0, shapes[21] is 2.5 by -10.0, shapes[22] is 2.0 by 14.0 and shapes[23] is 2.0 by
		// -14.0.
		shapes[21] = new Shape(shapes[0].width, -shapes[0].height * 4.0f, shapes[0].edges.clone());
		shapes[22] = new Shape(shapes[8].width, shapes[8].height * 4.0f, shapes[8].edges.clone());
		shapes[23] = new Shape(shapes[8].width, -shapes[8].height * 4.0f, shapes[8].edges.clone());

		// Width times four with the original height: shapes[24] is 10.0 by 2.5 and shapes[26] is
		// 8.0 by 3.5, and the odd slots negate the height.
		shapes[24] = new Shape(shapes[0].width * 4.0f, shapes[0].height, shapes[0].edges.clone());
		shapes[25] = new Shape(shapes[0].width * 4.0f, -shapes[0].height, shapes[0].edges.clone());
		shapes[26] = new Shape(shapes[8].width * 4.0f, shapes[8].height, shapes[8].edges.clone());
		shapes[27] = new Shape(shapes[8].width * 4.0f, -shapes[8].height, shapes[8].edges.clone());

		// Width times eight: shapes[28] is 20.0 by 2.5 and shapes[30] is 16.0 by 3.5.
		shapes[28] = new Shape(shapes[0].width * 8.0f, shapes[0].height, shapes[0].edges.clone());
		shapes[29] = new Shape(shapes[0].width * 8.0f, -shapes[0].height, shapes[0].edges.clone());
		shapes[30] = new Shape(shapes[8].width * 8.0f, shapes[8].height, shapes[8].edges.clone());
		shapes[31] = new Shape(shapes[8].width * 8.0f, -shapes[8].height, shapes[8].edges.clone());

		// Width times eight and height halved: shapes[32] is 20.0 by 1.25 and shapes[34] is 16.0
		// by 1.75, and 33 and 35 negate that height.
		shapes[32] = new Shape(shapes[0].width * 8.0f, shapes[0].height * 0.5f, shapes[0].edges.clone());
		shapes[33] = new Shape(shapes[0].width * 8.0f, -shapes[0].height * 0.5f, shapes[0].edges.clone());
		shapes[34] = new Shape(shapes[8].width * 8.0f, shapes[8].height * 0.5f, shapes[8].edges.clone());
		shapes[35] = new Shape(shapes[8].width * 8.0f, -shapes[8].height * 0.5f, shapes[8].edges.clone());

		// Literal 6 by 6 polygon whose coordinates all lie within -1..1. Each segment's last two
		// values equal the next segment's first two, and the twelfth returns to the starting
		// point, which closes the loop.
		shapes[60] = new Shape(6.0f, 6.0f, new Segment[] {

			new Segment(-0.723562f, 0.997326f, -0.654917f, 0.254011f),
			new Segment(-0.654917f, 0.254011f, -0.554731f, 0.542781f),
			new Segment(-0.554731f, 0.542781f, -0.352505f, -0.989305f),
			new Segment(-0.352505f, -0.989305f, -0.276438f, -0.991979f),
			new Segment(-0.276438f, -0.991979f, -0.174397f, 0.037433f),
			new Segment(-0.174397f, 0.037433f, -0.113173f, -0.628342f),
			new Segment(-0.113173f, -0.628342f, -0.051948f, -0.617647f),
			new Segment(-0.051948f, -0.617647f, 0.027829f, 0.216578f),
			new Segment(0.027829f, 0.216578f, 0.551020f, -0.794118f),
			new Segment(0.551020f, -0.794118f, 0.660482f, -0.572193f),
			new Segment(0.660482f, -0.572193f, 0.786642f, 1.000000f),
			new Segment(0.786642f, 1.000000f, -0.723562f, 0.997326f) });

		/* reversed horizontally */
		shapes[61] = new Shape(-shapes[60].width, shapes[60].height, shapes[60].edges.clone());

		// Fifteen-segment loop, also 6 by 6 and closed the same way; shapes[63] mirrors it
		// horizontally.
		shapes[62] = new Shape(6.0f, 6.0f, new Segment[] {

			new Segment(-0.998145f, 0.997326f, -0.998145f, 0.836898f),
			new Segment(-0.998145f, 0.836898f, -0.654917f, -0.179144f),
			new Segment(-0.654917f, -0.179144f, -0.549165f, -0.179144f),
			new Segment(-0.549165f, -0.179144f, -0.359926f, 0.382353f),
			new Segment(-0.359926f, 0.382353f, -0.226345f, 0.205882f),
			new Segment(-0.226345f, 0.205882f, -0.103896f, 0.264706f),
			new Segment(-0.103896f, 0.264706f, 0.072356f, 0.671123f),
			new Segment(0.072356f, 0.671123f, 0.211503f, 0.050802f),
			new Segment(0.211503f, 0.050802f, 0.343228f, -0.136364f),
			new Segment(0.343228f, -0.136364f, 0.456401f, -0.133690f),
			new Segment(0.456401f, -0.133690f, 0.641929f, 0.590909f),
			new Segment(0.641929f, 0.590909f, 0.792208f, 0.200535f),
			new Segment(0.792208f, 0.200535f, 0.860853f, 0.221925f),
			new Segment(0.860853f, 0.221925f, 1.000000f, 0.994652f),
			new Segment(1.000000f, 0.994652f, -0.998145f, 0.997326f) });

		/* reversed horizontally */
		shapes[63] = new Shape(-shapes[62].width, shapes[62].height, shapes[62].edges.clone());

		// This loop is 2 wide and 6 tall, with five segments.
		shapes[64] = new Shape(2.0f, 6.0f, new Segment[] {

			new Segment(-0.694669f, 0.988124f, 0.079160f, -0.168646f),
			new Segment(0.079160f, -0.168646f, 0.138934f, -0.902613f),
			new Segment(0.138934f, -0.902613f, 0.865913f, 0.413302f),
			new Segment(0.865913f, 0.413302f, 0.399031f, 0.971496f),
			new Segment(0.399031f, 0.971496f, -0.694669f, 0.988124f) });

		/* reversed horizontally */
		shapes[65] = new Shape(-shapes[64].width, shapes[64].height, shapes[64].edges.clone());

		/*
		 * ############################## multiplied shapes
		 * ##############################
		 */
		shapes[100] = new Shape(shapes[60].width, -shapes[60].height, shapes[60].edges.clone());
		// shapes[100] is 6 by -6. shapes[101] negates 100's width to give -6 by -6, so it must
		// follow 100.
		shapes[101] = new Shape(-shapes[100].width, shapes[100].height, shapes[100].edges.clone());

		// The same pairs are built for 62 and 64: 102 and 103 are 6 by -6 and -6 by -6, and 104
		// and 105 are 2 by -6 and -2 by -6.
		shapes[102] = new Shape(shapes[62].width, -shapes[62].height, shapes[62].edges.clone());
		shapes[103] = new Shape(-shapes[102].width, shapes[102].height, shapes[102].edges.clone());
		shapes[104] = new Shape(shapes[64].width, -shapes[64].height, shapes[64].edges.clone());
		shapes[105] = new Shape(-shapes[104].width, shapes[104].height, shapes[104].edges.clone());

		// The Vec3 constructor makes a circle 0.2 wide and 0.5 tall; its edges field stays null.
		shapes[140] = new Shape(0.2f, 0.5f, new Vec3(0, 0, 1));

		/*
		 * hollow copies scaled by 1.3
		 */
		shapes[180] = new Shape(true, shapes[60].width * 1.3f, shapes[60].height * 1.3f, shapes[60].edges.clone());
		// The Segment[] constructor without the flag would leave hollow false, so true is passed
		// explicitly. shapes[180] is 6 × 1.3 ≈ 7.8 on each side, and shapes[181] copies 180's
		// negated width, about -7.8.
		shapes[181] = new Shape(true, -shapes[180].width, shapes[180].height, shapes[180].edges.clone());

		shapes[182] = new Shape(true, shapes[62].width * 1.3f, shapes[62].height * 1.3f, shapes[62].edges.clone());
		shapes[183] = new Shape(true, -shapes[182].width, shapes[182].height, shapes[182].edges.clone());

		// shapes[184] scales the 2 by 6 loop to about 2.6 by 7.8, and 185 mirrors it.
		shapes[184] = new Shape(true, shapes[64].width * 1.3f, shapes[64].height * 1.3f, shapes[64].edges.clone());
		shapes[185] = new Shape(true, -shapes[184].width, shapes[184].height, shapes[184].edges.clone());

		// Hollow and flipped vertically: shapes[220] is about 7.8 by -7.8, and 221 is about -7.8
		// by -7.8.
		shapes[220] = new Shape(true, shapes[60].width * 1.3f, -shapes[60].height * 1.3f, shapes[60].edges.clone());
		shapes[221] = new Shape(true, -shapes[220].width, shapes[220].height, shapes[220].edges.clone());

		shapes[222] = new Shape(true, shapes[62].width * 1.3f, -shapes[62].height * 1.3f, shapes[62].edges.clone());
		shapes[223] = new Shape(true, -shapes[222].width, shapes[222].height, shapes[222].edges.clone());
		// shapes[224] is about 2.6 by -7.8.
		shapes[224] = new Shape(true, shapes[64].width * 1.3f, -shapes[64].height * 1.3f, shapes[64].edges.clone());
		shapes[225] = new Shape(true, -shapes[224].width, shapes[224].height, shapes[224].edges.clone());

		// Eight identical 2 by 2 circles, each built separately so every slot holds its own Shape
		// and its own axis Vec3.
		shapes[240] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[241] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[242] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[243] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[244] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[245] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[246] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));
		shapes[247] = new Shape(2.0f, 2.0f, new Vec3(0, 0, 1));

		// Slots that were never assigned reach the caller as null.
		return shapes;
	}
}
