/*
 * Plain holder for the arrays that buildMesh returns to updateBuffers.
 */
package com.belbezo.helicopter.terrain;

class TerrainMeshData {
    byte[] indices;
    float[] texCoords;
    float[] shadowTexCoords;
    int[] positions;
    int[] shadowPositions;
    int indexCount;
}
