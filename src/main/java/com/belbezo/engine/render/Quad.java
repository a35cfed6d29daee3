/*
 * Builds a twelve-vertex mesh from six 2D points. The first copy of the points sits at depth z;
 * the second copy is scaled, shifted and placed at scaledZ. Texture coordinates are the points
 * times hz. The data fills the BufferedMesh fields, and createBuffers uploads them to GL buffers.
 * draw and drawRange then issue triangle-strip draws against the bound index buffer.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Just a quad mesh or rectangle mesh.
 */
public class Quad extends BufferedMesh
{
	public Quad()
	{
		// Default shape with z -0.1, scaledZ -5, second copy at x*1+2 and y*2+0, and texture scale
		// 0.5; for example p1 (-1, 1) becomes (1, 2) at z -5.
		buildGeometry(-1, +1,-.5f,-1.5f,-.5f,+1.5f,+1f,-.5f,+.5f,+1.5f,1,.5f,-.1f,-5f,1,2,2,0,.5f);
	}
	
	public Quad(String name)
	{
		super(name);
		// Same points as the unnamed constructor, but the second copy uses x*4+1.5, so p1 (-1, 1)
		// becomes (-2.5, 2).
		buildGeometry(-1, +1,-.5f,-1.5f,-.5f,+1.5f,+1f,-.5f,+.5f,+1.5f,1,.5f,-.1f,-5f,4,2,1.5f,0,.5f);
	}

	public Quad(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y,float p4x, float p4y, float p5x, float p5y, float p6x, float p6y,float z,float scaledZ,float multix,float multiy,float addx,float addy,float hz)
	{
		buildGeometry(p1x,  p1y, p2x, p2y, p3x,  p3y, p4x, p4y, p5x,  p5y, p6x, p6y, z, scaledZ, multix, multiy, addx, addy, hz);
	}

	public Quad(String name, float p1x, float p1y, float p2x, float p2y, float p3x, float p3y,float p4x, float p4y, float p5x, float p5y, float p6x, float p6y,float z,float scaledZ,float multix,float multiy,float addx,float addy,float hz)
	{
		super(name);
		buildGeometry(p1x,  p1y, p2x, p2y, p3x,  p3y, p4x, p4y, p5x,  p5y, p6x, p6y, z, scaledZ, multix, multiy, addx, addy, hz);
	}	

	/**
	 * Each coordinate is turned into 16.16 fixed point by multiplying by 65536 and truncating, so
	 * z -0.1 gives -6553.
	 */
	private void buildGeometry(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y, float p5x, float p5y, float p6x, float p6y,float z,float scaledZ,float multix,float multiy,float addx,float addy,float hz)
	{			
		// Twelve vertices: the six points at z, then the same points scaled, offset and placed at
		// scaledZ.
		int[] pointData = {
			(int)(p1x * 65536),  (int)(p1y * 65536),   (int)(z * 65536),
			(int)(p2x * 65536),  (int)(p2y * 65536),   (int)(z * 65536),
			(int)(p3x * 65536),  (int)(p3y * 65536),   (int)(z * 65536),
			(int)(p4x * 65536),  (int)(p4y * 65536),   (int)(z * 65536),
			(int)(p5x * 65536),  (int)(p5y * 65536),   (int)(z * 65536),
			(int)(p6x * 65536),  (int)(p6y * 65536),   (int)(z * 65536),

			(int)((p1x*multix+addx)*65536),  (int)((p1y*multiy+addy)*65536),   (int)(scaledZ * 65536),
			(int)((p2x*multix+addx)*65536),  (int)((p2y*multiy+addy)*65536),   (int)(scaledZ * 65536),
			(int)((p3x*multix+addx)*65536),  (int)((p3y*multiy+addy)*65536),   (int)(scaledZ * 65536),
			(int)((p4x*multix+addx)*65536),  (int)((p4y*multiy+addy)*65536),   (int)(scaledZ * 65536),
			(int)((p5x*multix+addx)*65536),  (int)((p5y*multiy+addy)*65536),   (int)(scaledZ * 65536),
			(int)((p6x*multix+addx)*65536),  (int)((p6y*multiy+addy)*65536),   (int)(scaledZ * 65536),
             };
		
		// Empty, so the color buffer has capacity zero and the mesh carries no per-vertex color.
		int[] colorData = {};

		// Texture coordinates are the point times hz, doubled for the second copy; with hz 0.5, p1
		// (-1, 1) maps to (-0.5, 0.5) and then (-1, 1).
		float[] texCoordData = {
				   (p1x * hz), (p1y * hz),
				   (p2x * hz), (p2y * hz),
				   (p3x * hz), (p3y * hz),
				   (p4x * hz), (p4y * hz),
				   (p5x * hz), (p5y * hz),
				   (p6x * hz), (p6y * hz),

				   (p1x * hz) * 2, (p1y * hz) * 2,
				   (p2x * hz) * 2, (p2y * hz) * 2,
				   (p3x * hz) * 2, (p3y * hz) * 2,
				   (p4x * hz) * 2, (p4y * hz) * 2,
				   (p5x * hz) * 2, (p5y * hz) * 2,
				   (p6x * hz) * 2, (p6y * hz) * 2,
		};

		// Twenty byte indices, each below 12, into the vertices above; draw uses a fixed count of
		// 20, so it must follow any change in length here.
		byte[] indeciesData =
		{
				//index order for GL_TRIANGLE_STRIP
				0,1,2,
				3,4,5,
				8,2,10,
				4,11,5,
				9,3,7,
				1,6,0,
				8,2};

		// Wrapping keeps a backing array, which BufferedMesh.scale needs; a scale reaches GL only
		// at the next createBuffers upload.
		vertices = IntBuffer.wrap(pointData);

	    ByteBuffer cbb = ByteBuffer.allocateDirect(colorData.length * 4);
	    cbb.order(ByteOrder.nativeOrder());
	    colors = cbb.asIntBuffer();
		colors.put(colorData);
		colors.position(0);
		
		texCoords = FloatBuffer.wrap(texCoordData);

		// Index bytes go into a direct buffer, rewound so the upload starts at the first index.
		indices = ByteBuffer.allocateDirect(indeciesData.length);
		indices.put(indeciesData);
		indices.position(0);
	}

	/**
	 * indexOffset is a byte offset into the bound element buffer. With one byte per index it
	 * equals the index position, so (gl, 6, 3) draws entries 3 to 8.
	 */
	@Override
	public void drawRange(GL11 gl,int indexCount, int indexOffset)
	{
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP,
			indexCount, GL11.GL_UNSIGNED_BYTE,
			indexOffset);
	}

	@Override
	public void draw(GL11 gl)
	{
		// Draws all 20 indices from offset 0 of the bound element buffer, so bindIndices must
		// come first.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP,
				20,
				GL11.GL_UNSIGNED_BYTE,
				0);
	}
}
