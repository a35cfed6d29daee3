/*
 * Builds an axis marker once at construction, as 16.16 fixed-point client-side buffers, and draws
 * it with glDrawElements. Each axis is a thin two-triangle strip from minus size to plus size,
 * white at the negative end and colored at the positive end. draw(dt), setUpGl and tearDownGl do
 * nothing, so all the work is in drawGl.
 */
package com.belbezo.engine.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.belbezo.engine.NamedObject;
import com.belbezo.engine.api.Drawable;

/**
 * Draws colored strips along the x, y and z axes.
 */
public class CoordinateSystem extends NamedObject implements Drawable {

    private IntBuffer vertices;
    private IntBuffer colors;
    private ByteBuffer indices;

    public CoordinateSystem(int size) {
        initBuffers(size);
    }

    public CoordinateSystem(String name, int size) {
        super(name);
        initBuffers(size);
    }

    private void initBuffers(int size) {
        // In 16.16 fixed point 65536 is 1.0, so k is size units; size 3 gives k = 196608. The
        // strip width 4096 is 1/16 unit.
        int k = 65536 * size;

        // two triangles per axis
        int[] pointData = {
                -k, 0, 0,       -k, 4096, 0,
                k, 0, 0,        k, 4096, 0,
                0, -k, 0,       4096, -k, 0,
                0, k, 0,        4096, k, 0,
                0, 0, -k,       0, 4096, -k,
                0, 0, k,        0, 4096, k,
        };

        // RGBA per vertex
        int[] colorData = {
                k, k, k, k,     k, k, k, k,
                0, 0, k, k,     0, 0, k, k,
                k, k, k, k,     k, k, k, k,
                0, k, 0, k,     0, k, 0, k,
                k, k, k, k,     k, k, k, k,
                k, 0, 0, k,     k, 0, 0, k,
        };

        // Indices 0,1,2 and 1,2,3 split each four-vertex strip into two triangles whose windings
        // are opposite.
        byte[] indeciesData =
                {
                        0, 1, 2,
                        1, 2, 3,

                        4, 5, 6,
                        5, 6, 7,

                        8, 9, 10,
                        9, 10, 11
                };

        ByteBuffer vbb = ByteBuffer.allocateDirect(pointData.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertices = vbb.asIntBuffer();
        vertices.put(pointData);
        // After put the position sits at the end, so it is rewound for GL to read from the first
        // value.
        vertices.position(0);

        ByteBuffer cbb = ByteBuffer.allocateDirect(colorData.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        colors = cbb.asIntBuffer();
        colors.put(colorData);
        colors.position(0);

        // A byte buffer needs no byte order, unlike the int buffers above.
        indices = ByteBuffer.allocateDirect(indeciesData.length);
        indices.put(indeciesData);
        indices.position(0);
    }

    @Override
    public void draw(float dt) {
    }

    @Override
    public void drawGl(GL10 gl) {

        // Culling is off because the two triangles of each strip wind in opposite directions, so
        // one of them would otherwise be culled.
        gl.glDisable(GL10.GL_CULL_FACE);

        // Vertex and color data go in as client-side pointers. This method does not enable
        // GL_VERTEX_ARRAY or GL_COLOR_ARRAY itself, so the caller must have them enabled.
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertices);
        gl.glColorPointer(4, GL10.GL_FIXED, 0, colors);
        gl.glDrawElements(
                GL10.GL_TRIANGLES,
                indices.capacity(),
                GL10.GL_UNSIGNED_BYTE,
                indices);
    }

    @Override
    public void tearDownGl(GL10 gl) {
    }

    @Override
    public void setUpGl(GL10 gl) {
    }

    @Override
    public String toString() {
        return "N:" + name + " C:CoordinateSystem";
    }
}
