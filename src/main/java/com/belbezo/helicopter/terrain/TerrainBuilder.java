/*
 * Builds a textured plane and a box mesh from each of two parameter arrays and installs some of
 * them as the children of a MultiRenderer. Each array holds four x,y corners in entries 0 to 7 and
 * a height in entry 8. packVertices turns an array into a plane layout and buildModel turns it
 * into a box. Each mesh goes through renderer.addMesh and is wrapped with a texture in a
 * UniversalRenderer.
 */
package com.belbezo.helicopter.terrain;

import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Renderer;
import com.belbezo.engine.api.SpriteNode;
import com.belbezo.engine.render.BoxMesh;
import com.belbezo.engine.render.MultiRenderer;
import com.belbezo.engine.render.PlaneMesh;
import com.belbezo.engine.render.UniversalRenderer;

public class TerrainBuilder {
    public static void setupRenderables(MultiRenderer bottom, Renderer renderer, float[] bottomParams, float[] topParams, Texture bottomTexture, Texture topTexture) {
        // Planes must be packed before buildModel runs, since buildModel scales the arrays in
        // place; in the other order the planes would be scaled twice.
        float[] bottomAcc = packVertices(bottomParams);
        float[] topAcc = packVertices(topParams);
        SpriteNode bottomPositionBuffer = renderer.addMesh(new PlaneMesh("rmA", bottomAcc));
        SpriteNode topPositionBuffer = renderer.addMesh(new PlaneMesh("rmB", topAcc));
        SpriteNode bottomGeometry = renderer.addMesh(buildModel(bottomParams));
        SpriteNode topGeometry = renderer.addMesh(buildModel(topParams));

        UniversalRenderer renderable0 = new UniversalRenderer(bottomTexture, bottomPositionBuffer);
        new UniversalRenderer(bottomTexture, topPositionBuffer);
        UniversalRenderer renderable2 = new UniversalRenderer(topTexture, bottomGeometry);
        new UniversalRenderer(topTexture, topGeometry);

        // Bottom's children are replaced by the bottomParams plane drawn with bottomTexture and
        // the bottomParams box drawn with topTexture.
        bottom.children.clear();
        bottom.children.add(renderable0);
        bottom.children.add(renderable2);
    }
    /**
     * Lays out the four corners as x, y, u, v, scaling positions by 0.16 and mapping -32..32 onto
     * 0..1 for u and v. For example, x = 16 gives 2.56 and u = 0.75. The height goes in slot 16.
     */
    private static float[] packVertices(float[] bottomParams) {
        float[] bottomAcc = new float[17];
        bottomAcc[16] = bottomParams[8];
        for (int i = 0; i < 4; i++) {
            bottomAcc[i * 4 + 0] = bottomParams[i * 2 + 0] * 0.16f;
            bottomAcc[i * 4 + 1] = bottomParams[i * 2 + 1] * 0.16f;
            bottomAcc[i * 4 + 2] = (bottomParams[i * 2 + 0] + 32) / 64;
            bottomAcc[i * 4 + 3] = (bottomParams[i * 2 + 1] + 32) / 64;
        }
        return bottomAcc;
    }
    // Scales the corner coordinates in place and extrudes them down to z = -5.
    private static BoxMesh buildModel(float[] bottomParams) {
        // Mutates the caller's array, so a second call on the same array scales it again.
        for (int i = 0; i < 8; i++) {
            bottomParams[i] *= 0.16f;
        }
        return new BoxMesh("cm",
            bottomParams[0], bottomParams[1], bottomParams[8],
            bottomParams[2], bottomParams[3], bottomParams[8],
            bottomParams[4], bottomParams[5], bottomParams[8],
            bottomParams[6], bottomParams[7], bottomParams[8],

            bottomParams[0], bottomParams[1], -5,
            bottomParams[2], bottomParams[3], -5,
            bottomParams[4], bottomParams[5], -5,
            bottomParams[6], bottomParams[7], -5
        );
    }
}
