/*
 * Turns a terrain generator's top and bottom edge polylines into OpenGL ES 1.1 triangle strips
 * with 16.16 fixed-point vertices and draws them. setUpGl rebuilds every buffer through
 * updateBuffers when the source reports dirty or nothing has been built yet, then enables
 * texturing and culling. drawGl issues up to five strip draws, and tearDownGl turns those states
 * back. updateBuffers calls buildMesh once per edge. Each edge gets a fill strip reaching to a far
 * y limit and a shadow strip toward its obstacle-spawn offsets, with an optional middle strip
 * joining both shifted edges. All buffers live in fields shared between the rebuild and the draw.
 */
package com.belbezo.helicopter.terrain;

import com.belbezo.util.Log2;
import com.belbezo.engine.Logger;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;
import com.belbezo.geometry.Line;
import com.belbezo.geometry.Point;
import com.belbezo.helicopter.full.TerrainGenerator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SimpleTerrainRenderer implements Drawable {

    public static final String NAME = "SimpleTerrainRenderer";

    /**
     * Bottom edge fill and shadow strips; the shadow strip has the same vertex count, so it shares
     * indexBuffer and indexCount.
     */
    private IntBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private IntBuffer shadowVertexBuffer;
    private FloatBuffer shadowTexCoordBuffer;
    private ByteBuffer indexBuffer;
    private int indexCount;

    /**
     * The same set for the top edge, drawn with the opposite winding.
     */
    private IntBuffer altVertexBuffer;
    private ByteBuffer altIndexBuffer;
    private FloatBuffer altTexCoordBuffer;
    private FloatBuffer altShadowTexCoordBuffer;
    private IntBuffer altShadowVertexBuffer;
    private int altIndexCount;

    private boolean hasMiddle = true;
    private IntBuffer middleVertexBuffer;
    private ByteBuffer middleIndexBuffer;
    private FloatBuffer middleTexCoordBuffer;
    private int middleIndexCount;

    private TerrainGenerator source;

    private final Texture groundTexture;
    private final Texture shadowTexture;
    private final Texture middleTexture;

    /**
     * Shadow depth as a negated 16.16 fixed-point z: a depth of 0.5 gives -32768.
     */
    private final int shadowOffset;

    /**
     * Scratch arrays reused by every rebuild for the middle strip, sized for 128 vertices, which
     * is 64 edge pairs.
     */
    private final int[] middleVertices;
    private final byte[] middleIndices;
    private final float[] middleTexCoords;

    public SimpleTerrainRenderer(TerrainGenerator source, Texture groundTexture, Texture shadowTexture, Texture middleTexture, float shadowDepth, boolean hasMiddle) {
        this.hasMiddle = hasMiddle;
        this.source = source;
        this.groundTexture = groundTexture;
        this.shadowTexture = shadowTexture;
        this.middleTexture = middleTexture;
        this.shadowOffset = (int) (-shadowDepth * 0x10000);

        middleVertices = new int[0x80 * 3];
        middleIndices = new byte[0x40 * 2];
        middleTexCoords = new float[0x40 * 4];
    }
    // Builds a triangle strip along the given segments; positions are 16.16 fixed point.
    private TerrainMeshData buildMesh(List bottomPoints, List topObstacleSpawns, float vScale, float hScale, int hLimit, int vLimit, int shadowOffset) {

        // Each segment adds two vertices at its start x: a far one at y = hLimit and one on the
        // edge. The last segment's end adds a closing pair, so n segments give 2(n+1) vertices.
        int bottomCount = bottomPoints.size();
        int[] positions = new int[(bottomCount + 1) * 2 * 3];
        int[] shadowPositions = new int[(bottomCount + 1) * 2 * 3];
        float[] texCoords = new float[(bottomCount + 1) * 2 * 2];
        float[] shadowTexCoords = new float[(bottomCount + 1) * 2 * 2];
        int vertex = 0;
        int texture = 0;
        int shadowVertex = 0;
        int shadowTexture = 0;
        Point offset;
        for (int i = 0; i < bottomCount; i++) {
            Line point = (Line) bottomPoints.get(i);
            offset = (Point) topObstacleSpawns.get(i);
            // Plain units become fixed point by scaling with 65536, e.g. x = 2.5 becomes 163840.
            positions[vertex++] = (int) (point.startX * 0x10000);
            positions[vertex++] = hLimit;
            positions[vertex++] = 0x00000;
            positions[vertex++] = (int) (point.startX * 0x10000);
            positions[vertex++] = (int) (point.startY * 0x10000);
            positions[vertex++] = 0x00000;
            // Ground texture coordinates are world x and y times vScale, so at 0.1 one repeat
            // spans 10 units. The far vertex uses vLimit, the same far y in plain units, e.g.
            // 32767 * 0.1 = 3276.7.
            texCoords[texture++] = point.startX * vScale;
            texCoords[texture++] = vLimit * vScale;
            texCoords[texture++] = point.startX * vScale;
            texCoords[texture++] = point.startY * vScale;
            // The shadow's outer vertex is the edge point moved by the offset entry with the same
            // index and pushed to z = shadowOffset. The offsets list must have at least as many
            // entries as there are segments.
            shadowPositions[shadowVertex++] = (int) ((point.startX + offset.x) * 0x10000);
            shadowPositions[shadowVertex++] = (int) ((offset.y + point.startY) * 0x10000);
            shadowPositions[shadowVertex++] = shadowOffset;
            shadowPositions[shadowVertex++] = (int) (point.startX * 0x10000);
            shadowPositions[shadowVertex++] = (int) (point.startY * 0x10000);
            shadowPositions[shadowVertex++] = 0x00000;
            // Shadow v runs from 0 at the shifted vertex to 0.35 at the edge when hScale is 0.1.
            shadowTexCoords[shadowTexture++] = point.startX * hScale;
            shadowTexCoords[shadowTexture++] = 0.0F * hScale;
            shadowTexCoords[shadowTexture++] = point.startX * hScale;
            shadowTexCoords[shadowTexture++] = 3.5F * hScale;
        }
        // The closing pair comes from the last segment's end point.
        Line point = (Line) bottomPoints.get(bottomCount - 1);
        offset = (Point) topObstacleSpawns.get(bottomCount - 1);
        positions[vertex++] = (int) (point.endX * 0x10000);
        positions[vertex++] = hLimit;
        positions[vertex++] = 0x00000;
        positions[vertex++] = (int) (point.endX * 0x10000);
        positions[vertex++] = (int) (point.endY * 0x10000);
        positions[vertex++] = 0x00000;
        texCoords[texture++] = point.endX * vScale;
        texCoords[texture++] = vLimit * vScale;
        texCoords[texture++] = point.endX * vScale;
        texCoords[texture] = point.endY * vScale;
        shadowPositions[shadowVertex++] = (int) ((point.endX + offset.x) * 0x10000);
        shadowPositions[shadowVertex++] = (int) ((point.endY + offset.y) * 0x10000);
        shadowPositions[shadowVertex++] = shadowOffset;
        shadowPositions[shadowVertex++] = (int) (point.endX * 0x10000);
        shadowPositions[shadowVertex++] = (int) (point.endY * 0x10000);
        shadowPositions[shadowVertex++] = 0x00000;
        shadowTexCoords[shadowTexture++] = point.endX * hScale;
        shadowTexCoords[shadowTexture++] = 0.0F * hScale;
        shadowTexCoords[shadowTexture++] = point.endX * hScale;
        shadowTexCoords[shadowTexture++] = 3.5F * hScale;
        // Indices are simply 0 to 2n+1 in order. Byte indices, read unsigned by GL, keep a strip
        // to at most 256 vertices, which is 127 segments.
        byte[] indices = new byte[(bottomCount + 1) * 2];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = (byte) i;
        }

        TerrainMeshData data = new TerrainMeshData();
        data.indices = indices;
        data.texCoords = texCoords;
        data.shadowTexCoords = shadowTexCoords;
        data.positions = positions;
        data.shadowPositions = shadowPositions;
        data.indexCount = indices.length;
        return data;
    }

    /**
     * Rebuilds every buffer from the source's current lists, allocating fresh direct buffers on
     * each call.
     */
    private boolean updateBuffers() {
        // Far y limits of ±32767.0 in fixed point, close to the ends of the int range. The bottom
        // edge fills toward +32767 and the top edge toward -32767.
        int hLimit = 0x10000 * -32767;
        int maxLimit = 0x10000 * 32767;
        List bottomPoints = source.getBottomPoints();
        List topPoints = source.getTopPoints();
        List topObstacleSpawns = source.getTopObstacleSpawns();
        List bottomObstacleSpawns = source.getBottomObstacleSpawns();
        // Returns false when either edge list is empty; the caller then leaves the dirty flag
        // set.
        if (bottomPoints.size() < 1 || topPoints.size() < 1) {
            return false;
        }
        float vScale = 0.1F;
        float hScale = 0.1F;

        // Bottom edge shadows take their offsets from the top obstacle spawns, and the top edge
        // shadows take theirs from the bottom spawns.
        TerrainMeshData bottomData = buildMesh(bottomPoints, topObstacleSpawns, vScale, hScale, maxLimit, 0x7FFF, shadowOffset);
        indexCount = bottomData.indexCount;
        vertexBuffer = directBuffer(bottomData.positions, bottomData.positions.length);
        texCoordBuffer = directBuffer(bottomData.texCoords);
        shadowVertexBuffer = directBuffer(bottomData.shadowPositions, bottomData.shadowPositions.length);
        shadowTexCoordBuffer = directBuffer(bottomData.shadowTexCoords);
        indexBuffer = ByteBuffer.wrap(bottomData.indices);

        TerrainMeshData topData = buildMesh(topPoints, bottomObstacleSpawns, vScale, hScale, hLimit, -0x7FFF, shadowOffset);
        altIndexCount = topData.indexCount;
        altVertexBuffer = directBuffer(topData.positions, topData.positions.length);
        altTexCoordBuffer = directBuffer(topData.texCoords);
        altShadowVertexBuffer = directBuffer(topData.shadowPositions, topData.shadowPositions.length);
        altIndexBuffer = ByteBuffer.wrap(topData.indices);
        altShadowTexCoordBuffer = directBuffer(topData.shadowTexCoords);

        if (hasMiddle) {
            // Two fewer than the top strip, which is one pair per top segment; e.g. 10 segments
            // give 22 top indices and 20 middle ones.
            middleIndexCount = altIndexCount - 2;
            int[] middleVertices = this.middleVertices;
            float[] middleTexCoords = this.middleTexCoords;
            byte[] middleIndices = this.middleIndices;
            // Capped at the 128-entry scratch arrays, with an error logged.
            if (middleIndexCount > middleIndices.length) {
                Log2.error("TerrainRenderable.update", "this.middleSize > " + middleIndices.length);
                middleIndexCount = middleIndices.length;
            }
            for (int i = 0; i < middleIndexCount; i++) {
                middleIndices[i] = (byte) i;
            }
            int vIndex = 0;
            int tcIndex = 0;
            // Strip between the shifted bottom and top edges
            for (int i = 0; i < bottomPoints.size() && i < middleIndexCount / 2; i++) {
                Logger.debug("I:", "" + i);
                float xBottom = ((Line) bottomPoints.get(i)).startX + ((Point) topObstacleSpawns.get(i)).x;
                float yBottom = ((Line) bottomPoints.get(i)).startY + ((Point) topObstacleSpawns.get(i)).y;
                float xTop = ((Line) topPoints.get(i)).startX + ((Point) bottomObstacleSpawns.get(i)).x;
                float yTop = ((Line) topPoints.get(i)).startY + ((Point) bottomObstacleSpawns.get(i)).y;
                middleVertices[vIndex++] = (int) (xBottom * 0x10000);
                middleVertices[vIndex++] = (int) (yBottom * 0x10000);
                middleVertices[vIndex++] = shadowOffset;
                middleVertices[vIndex++] = (int) (xTop * 0x10000);
                middleVertices[vIndex++] = (int) (yTop * 0x10000);
                middleVertices[vIndex++] = shadowOffset;
                // The middle texture repeats every 20 units, half the rate of the ground texture.
                middleTexCoords[tcIndex++] = xBottom * vScale / 2;
                middleTexCoords[tcIndex++] = yBottom * vScale / 2;
                middleTexCoords[tcIndex++] = xTop * vScale / 2;
                middleTexCoords[tcIndex++] = yTop * vScale / 2;
            }
            // Only the middleIndexCount vertices the strip draws are copied.
            middleVertexBuffer = directBuffer(middleVertices, middleIndexCount * 3);
            middleTexCoordBuffer = directBuffer(middleTexCoords);
            // The draw reads only middleIndexCount entries, so tail entries left from an earlier,
            // longer rebuild are never used.
            middleIndexBuffer = ByteBuffer.wrap(middleIndices);
        }

        return true;
    }

    /**
     * Does nothing; all drawing happens in drawGl.
     */
    @Override
    public void draw(float timeDelta) {

    }

    /**
     * Swapping the source keeps the current buffers, and setUpGl rebuilds only once the new source
     * reports dirty.
     */
    public void setSource(TerrainGenerator source) {
        this.source = source;
    }

    @Override
    public void drawGl(GL10 gl) {
        // Needs a GL11 context; the cast throws on one that is only GL10.
        GL11 gl11 = (GL11) gl;
        // Nothing is drawn until the first successful rebuild in setUpGl.
        if (indexBuffer == null) {
            return;
        }
        gl11.glBindTexture(GL10.GL_TEXTURE_2D, groundTexture.getTextureName());
        // Culling is enabled in setUpGl, and each strip's vertex order gives a different
        // winding. Each draw therefore sets its own front face; flipping one hides that strip.
        gl11.glFrontFace(GL10.GL_CCW);
        // Opaque white current colour, because setUpGl disables the colour array.
        gl11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl11.glVertexPointer(3, GL11.GL_FIXED, 0x00000, vertexBuffer);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
        gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, indexCount, GL11.GL_UNSIGNED_BYTE, indexBuffer);

        gl11.glFrontFace(GL10.GL_CW);
        gl11.glColor4f(1f, 1f, 1f, 1f);
        gl11.glVertexPointer(3, GL11.GL_FIXED, 0x00000, altVertexBuffer);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, altTexCoordBuffer);
        gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, altIndexCount, GL11.GL_UNSIGNED_BYTE, altIndexBuffer);

        // The shadow strips reuse each edge's index buffer and count, because buildMesh gives them
        // the same vertex count.
        gl11.glBindTexture(GL10.GL_TEXTURE_2D, shadowTexture.getTextureName());
        gl11.glFrontFace(GL10.GL_CW);
        gl11.glVertexPointer(3, GL11.GL_FIXED, 0x0000, shadowVertexBuffer);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, shadowTexCoordBuffer);
        gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, indexCount, GL11.GL_UNSIGNED_BYTE, indexBuffer);

        gl11.glFrontFace(GL10.GL_CCW);
        gl11.glVertexPointer(3, GL11.GL_FIXED, 0x0000, altShadowVertexBuffer);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, altShadowTexCoordBuffer);
        gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, altIndexCount, GL11.GL_UNSIGNED_BYTE, altIndexBuffer);

        // Drawn only when enabled at construction; the middle buffers stay null otherwise.
        if (hasMiddle) {
            gl11.glBindTexture(GL10.GL_TEXTURE_2D, middleTexture.getTextureName());
            gl11.glFrontFace(GL10.GL_CCW);
            gl11.glVertexPointer(3, GL11.GL_FIXED, 0x00000, middleVertexBuffer);
            gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, middleTexCoordBuffer);
            gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, middleIndexCount, GL11.GL_UNSIGNED_BYTE, middleIndexBuffer);
        }
    }

    /**
     * The name is ignored; getName always returns NAME.
     */
    @Override
    public void setName(String name) {


    }

    @Override
    public void tearDownGl(GL10 gl) {
        // Turns off texturing and culling and turns the colour array on; setUpGl reverses each
        // of these.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
    }

    @Override
    public void setUpGl(GL10 gl) {
        // A rebuild runs when the source is dirty or nothing is built yet. The dirty flag is
        // cleared only after a successful rebuild, so a source with an empty edge is retried on
        // every call until it has points.
        if ((source.isDirty() || indexBuffer == null) && updateBuffers()) {
            source.clearDirty();
        }
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }

    @Override
    public String getName() {
        return NAME;
    }

    // GL keeps the address of a client array until the draw, so it takes only a direct buffer in
    // native order.
    private static IntBuffer directBuffer(int[] data, int length) {
        // Uses four bytes per int and copies only the first length entries. The position is reset
        // so GL reads from the start.
        IntBuffer buffer = ByteBuffer.allocateDirect(length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buffer.put(data, 0, length).position(0);
        return buffer;
    }

    private static FloatBuffer directBuffer(float[] data) {
        // The float version copies the whole array.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }
}
