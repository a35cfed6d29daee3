/*
 * Builds the cave look of the helicopter game on top of GameTheme2. It decodes Android drawables
 * into engine Textures, lays out collector SceneNodes at fixed depth offsets, creates meshes and
 * renderers, and fills a table of obstacle templates indexed by type number. The constructor fixes
 * the order: loadSprites, then the scene nodes and the shared instanceBatch, then the flying
 * machine's animation and collision polygon, then createMeshes, then createObstacleTemplates,
 * because each step reads fields set by the one before. Every SingleInstanceRenderer and
 * AnimatedInstanceRenderer here is built on instanceBatch, which is also the drawable of
 * rootEntity. At run time, createObstacle turns a type number into an obstacle from its template,
 * buildRenderable hands out the single terrain renderer, and loadTemplates registers textures,
 * meshes and renderables with a Renderer.
 */
package com.belbezo.helicopter.full;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.belbezo.engine.Logger;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.Renderer;
import com.belbezo.engine.api.SpriteNode;
import com.belbezo.engine.render.AnimatedInstanceRenderer;
import com.belbezo.engine.render.BlendMode;
import com.belbezo.engine.render.BoxMesh;
import com.belbezo.engine.render.GridMesh;
import com.belbezo.engine.render.InstancesRenderer;
import com.belbezo.engine.render.MultipleTextureRenderer;
import com.belbezo.engine.render.PlaneMesh;
import com.belbezo.engine.render.Quad;
import com.belbezo.engine.render.SingleInstanceRenderer;
import com.belbezo.engine.render.TexturedQuad;
import com.belbezo.geometry.Circle;
import com.belbezo.geometry.GeometryFactory;
import com.belbezo.geometry.Line;
import com.belbezo.geometry.Polygon;
import com.belbezo.geometry.Shape;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.terrain.SimpleTerrainRenderer;
import com.belbezo.shape.ShapeTableA;
import com.belbezo.util.Log2;
import com.belbezo.util.MatrixUtil;
import com.belbezo.util.TextureLayer;

import java.util.Random;

/**
 * Cave theme: textures, meshes and obstacle templates.
 */
public class FullHelicopterTheme extends GameTheme2 {
	/**
	 * Static, so every theme instance shares one generator. It is read only in createObstacle,
	 * which draws a start value in [0, 60000) for each MovingObstacle.
	 */
	private static Random random = new Random();
	/**
	 * Passed unchanged to SimpleTerrainRenderer when the constructor builds terrainRenderer.
	 */
	private final float scrollSpeed = 5F;
	
	/**
	 * The bright and dark wall sprites are always used together. They are the two TextureLayers,
	 * bright first, of every wall template in 0–15 and 20–35.
	 */
	private com.belbezo.engine.Texture obstacleSpriteBright;
	private com.belbezo.engine.Texture obstacleSpriteDark;
	/**
	 * The three bright decorations back templates 60–65 and 100–105 on obstacleRoot, and the three
	 * dark ones back 180–185 and 220–225 on decorRoot. In each group, consecutive pairs of types
	 * share one texture: decoration 1, then 0, then 2.
	 */
	private com.belbezo.engine.Texture decoration1Bright;
	private com.belbezo.engine.Texture decoration0Bright;
	private com.belbezo.engine.Texture decoration2Bright;
	private com.belbezo.engine.Texture decoration1Dark;
	private com.belbezo.engine.Texture decoration0Dark;
	private com.belbezo.engine.Texture decoration2Dark;
	/**
	 * Drawn by pointAnimationEffect, which createMeshes builds after loadSprites has set this
	 * field.
	 */
	private com.belbezo.engine.Texture pointAnimation;
	/**
	 * Holds eight frames, filled in loadSprites in the order coin0 to coin7. Each coin template
	 * animates the whole array, and loadTemplates registers it element by element.
	 */
	private com.belbezo.engine.Texture[] coinSprites;
	/**
	 * Carries wall types 0–7 and 20, 21, 24, 25, 28, 29, 32 and 33. obstacleMesh2 carries 8–15 and
	 * the remaining walls from 20 to 35.
	 */
	private com.belbezo.engine.api.SpriteNode obstacleMesh1;
	private com.belbezo.engine.api.SpriteNode obstacleMesh2;
	private com.belbezo.engine.api.SpriteNode obstacleMesh3;
	/**
	 * The mesh under the two water templates, 18 and 19.
	 */
	private com.belbezo.engine.api.SpriteNode cornerMesh;
	/**
	 * One renderer object is shared as the secondaryRenderable of all eight coin templates,
	 * 240–247.
	 */
	private com.belbezo.engine.api.Drawable pointAnimationEffect;

	private com.belbezo.engine.Texture terrainBright;

	/**
	 * Decoded from the same drawable as background, but it is a separate Texture object, and both
	 * are registered in loadTemplates.
	 */
	private com.belbezo.engine.Texture terrainFar;

	/**
	 * Read by backgroundQuad and by terrainRenderer, so it must be loaded before the constructor
	 * builds either of them.
	 */
	private com.belbezo.engine.Texture background;

	/**
	 * The helicopter frames at 25, 75 and 100 feed the animation in the constructor, and all four
	 * are registered in loadTemplates.
	 */
	private com.belbezo.engine.Texture helicopter25;

	private com.belbezo.engine.Texture helicopter50;

	private com.belbezo.engine.Texture helicopter75;

	private com.belbezo.engine.Texture helicopter100;

	/**
	 * Used in water templates 18 and 19, with waterLight as the first layer and water as the
	 * second.
	 */
	private com.belbezo.engine.Texture water;
	private com.belbezo.engine.Texture waterLight;

	/**
	 * The texture of the single droplet template, 140.
	 */
	private com.belbezo.engine.Texture droplet;

	private com.belbezo.engine.Texture unusedTerrain;
	/**
	 * Passed to instanceBatch as its mesh and registered among the meshes in loadTemplates.
	 */
	private final SpriteNode instancesMesh;

	/**
	 * A shared batch: rootEntity carries it as its drawable, and each single-instance or animated
	 * renderer in this class is constructed with it. It must exist before createMeshes and
	 * createObstacleTemplates run.
	 */
	private final InstancesRenderer instanceBatch;
	/**
	 * Always registered in loadTemplates. createRoot attaches it only when initialized is false.
	 */
	private final com.belbezo.engine.api.Drawable backgroundQuad;
	/**
	 * Only one instance exists. buildRenderable repoints it to a new source rather than creating
	 * another.
	 */
	private final SimpleTerrainRenderer terrainRenderer;

	/**
	 * initialized is stored first because terrainRenderer, built further down, and later
	 * createRoot both read it. width and height are set to 4 on the inherited fields.
	 */
	public FullHelicopterTheme(Resources resources, SceneNode root, boolean initialized) {
		super();
		this.initialized = initialized;
		width = 4;
		height = 4;

		// load sprites
		loadSprites(resources);

		// loadSprites has already run at this point, so every Texture used below is set. Moving it
		// later would pass null textures to backgroundQuad, terrainRenderer, frames and the
		// templates.
		instancesMesh = new PlaneMesh("instances_mesh");
		// The null first argument and the false last argument are passed as they stand, and
		// BlendMode.ProperBlend is used for every instance gathered into this batch.
		instanceBatch = new InstancesRenderer(null, instancesMesh, BlendMode.ProperBlend, false);
		// The root of the batched tree has no parent. The four collector nodes created next hang
		// below it and so sit under instanceBatch.
		rootEntity = new SceneNode(null, "superInstanceCollector", instanceBatch);
		// Each collector gets only a z translation, which orders the layers: decorRoot at -0.50,
		// terrainRoot at -0.10, bonusRoot at -0.05 and obstacleRoot at -0.01.
		decorRoot = new SceneNode(rootEntity, "decorationsInstanceCollector", null);
		MatrixUtil.translate(decorRoot.matrix, 0, 0F, 0F, -0.50F);
		terrainRoot = new SceneNode(rootEntity, "dropletCollector", null);
		MatrixUtil.translate(terrainRoot.matrix, 0, 0F, 0F, -0.10F);
		bonusRoot = new SceneNode(rootEntity, "pointsCollector", null);
		MatrixUtil.translate(bonusRoot.matrix, 0, 0F, 0F, -0.05F);
		obstacleRoot = new SceneNode(rootEntity, "instanceCollector", null);
		MatrixUtil.translate(obstacleRoot.matrix, 0, 0F, 0F, -0.01F);
		// Unlike the collectors above, hazardRoot has no parent, so the wall and water templates
		// hung on it sit outside the rootEntity tree. It shares obstacleRoot's z offset of -0.01.
		hazardRoot = new SceneNode(null, "nonInstanceParent", null);
		MatrixUtil.translate(hazardRoot.matrix, 0, 0F, 0F, -0.01F);

		// The only node moved to positive z, +0.10. It has no parent and no drawable.
		effectRoot = new SceneNode(null, "lines", null);
		MatrixUtil.translate(effectRoot.matrix, 0, 0F, 0F, 0.10F);
		
		// The first two sizes are 256/16.0 = 16.0 and 128/16.0 = 8.0, which keeps the same 2:1
		// ratio as the last two arguments, 256 and 128.
		backgroundQuad = TexturedQuad.createCentered(background, 256 / 16.0F, 128 / 16.0F, 256, 128);

		machineShadowRenderable = null;

		// create renderable objects
		terrainRenderer = new SimpleTerrainRenderer(null, terrainBright,terrainFar, background, scrollSpeed, initialized);

		// Four entries with helicopter75 listed twice, so a cycle runs 100, 75, 25, 75 and then
		// wraps back to 100.
		final Texture[] frames = { helicopter100,helicopter75,helicopter25,helicopter75 };
		// The second argument is 60 per frame times frames.length. With 4 frames that gives 240,
		// so adding or removing a frame scales it with the array.
		machineRenderable = new AnimatedInstanceRenderer(frames, 60 * frames.length, instanceBatch);

		// outline of the flying machine as a closed polyline
		final float[] shipMesh = {
				-0.994434f, 0.334225f,  
				-0.801484f, -0.254011f, 
				-0.526902f, -0.189840f, 
				-0.434137f, -0.393048f, 
				 0.220779f, -0.772727f, 
				 0.690167f, -0.556150f, 
				 0.879406f, -0.096257f, 
				 0.727273f,  0.422460f, 
				 0.988868f,  0.598930f, 
				 0.831169f,  0.815508f, 
				 0.179963f,  0.590909f, 
				-0.332096f,  0.631016f, 
				-0.862709f,  0.489305f,
				-0.994434f,  0.334225f};
		// shipMesh holds 14 points, or 28 floats. 28/2 - 1 = 13 segments, and because the last
		// point repeats the first, those 13 segments close the outline.
		final Line[] polyline = new Line[shipMesh.length / 2-1];
		for (int i=0; i<polyline.length; i++) {
			// Segment i joins point i to point i+1 by reading floats 2i to 2i+3. For i = 12 it
			// reads floats 24 to 27, ending on the repeated first point.
			polyline[i] = new Line(shipMesh[i*2], shipMesh[i*2+1], shipMesh[i*2+2], shipMesh[i*2+3]);
		}
		// The circle is centred at (0.0435, 0.1246). Its radius equals the distance to vertex
		// (-0.994434, 0.334225): sqrt(1.03796² + 0.20959²) ≈ 1.0589.
		final Circle bounds = new Circle(0.0435279f, 0.12464006f, 1.0589103f);
		// machineShape pairs the closed polyline with its bounding circle.
		machineShape = new Polygon(polyline, bounds);

		// This must follow the instanceBatch construction, because pointAnimationEffect is built
		// on it. It must also precede createObstacleTemplates, which reads obstacleMesh1,
		// obstacleMesh2, cornerMesh and pointAnimationEffect.
		createMeshes(20, 8);

		createObstacleTemplates();
	}

	private void createMeshes(final int tunnelHeight, final int tunnelSpacing) {
		// Quad takes a name followed by nineteen float arguments, passed here as literal values.
		obstacleMesh1 = new Quad("o1_mesh", -0.6666667F, 0.0F, -0.33333334F, -1.0F, -0.33333334F, 1.0F, 0.0F,
				-0.0F, 0.33333334F, 1.0F, 0.6666667F, 0.33333334F, -0.1F, -5.0F, 4.0F, 2.0F, 0.0F, 0.0F, 0.25F);
		// The arguments repeat obstacleMesh1's except for the 2nd and 7th floats (0.6666667
		// instead of 0.0) and the 8th (-0.5 instead of -0.0).
		obstacleMesh2 = new Quad("o2_mesh", -0.6666667F, 0.6666667F, -0.33333334F, -1.0F, -0.33333334F, 1.0F,
				0.6666667F, -0.5F, 0.33333334F, 1.0F, 0.6666667F, 0.33333334F, -0.1F, -5.0F, 4.0F, 2.0F, 0.0F, 0.0F,
				0.25F);
		obstacleMesh3 = new BoxMesh("o3_mesh");

		cornerMesh = new GridMesh("corner_mesh", -5, 0.001F);

		// This one renderer becomes the secondary effect of every coin template, and loadTemplates
		// also registers it on its own.
		pointAnimationEffect = new SingleInstanceRenderer(pointAnimation, instanceBatch);
		machineShadowRenderable = null;
	}

	/**
	 * Runs first in the constructor, so every Texture field is set before any renderer reads it.
	 * Some Texture names repeat: o5, o6 and o7 each name both a bright and a dark decoration, both
	 * water textures are o3, and all four helicopter frames are flying_machine.
	 */
	private void loadSprites(Resources resources) {
		terrainBright = new com.belbezo.engine.Texture("terrain", BitmapFactory.decodeResource(resources, R.drawable.cave_bright_128));
		// terrainFar and background both decode cave_dark_128, giving two separate Texture
		// objects.
		terrainFar = new com.belbezo.engine.Texture("terrain_far", BitmapFactory.decodeResource(resources, R.drawable.cave_dark_128));
		background = new com.belbezo.engine.Texture("background", BitmapFactory.decodeResource(resources, R.drawable.cave_dark_128));
		obstacleSpriteBright = new com.belbezo.engine.Texture("o1", BitmapFactory.decodeResource(resources, R.drawable.cave_bright_64q));
		obstacleSpriteDark = new com.belbezo.engine.Texture("o2", BitmapFactory.decodeResource(resources, R.drawable.cave_dark_64q));
		decoration1Bright = new com.belbezo.engine.Texture("o5", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_1_bright_64));
		decoration0Bright = new com.belbezo.engine.Texture("o6", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_0_bright_64));
		decoration2Bright = new com.belbezo.engine.Texture("o7", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_2_bright_64));
		decoration1Dark = new com.belbezo.engine.Texture("o5", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_1_dark_64));
		decoration0Dark = new com.belbezo.engine.Texture("o6", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_0_dark_64));
		decoration2Dark = new com.belbezo.engine.Texture("o7", BitmapFactory.decodeResource(resources, R.drawable.cave_deco_2_dark_64));
		unusedTerrain = null;

		helicopter25 = new com.belbezo.engine.Texture("flying_machine", BitmapFactory.decodeResource(resources, R.drawable.heli_25_64));
		helicopter50 = new com.belbezo.engine.Texture("flying_machine", BitmapFactory.decodeResource(resources, R.drawable.heli_50_64));
		helicopter75 = new com.belbezo.engine.Texture("flying_machine", BitmapFactory.decodeResource(resources, R.drawable.heli_75_64));
		helicopter100 = new com.belbezo.engine.Texture("flying_machine", BitmapFactory.decodeResource(resources, R.drawable.heli_100_64));
		water = new com.belbezo.engine.Texture("o3", BitmapFactory.decodeResource(resources, R.drawable.water));
		waterLight = new com.belbezo.engine.Texture("o3", BitmapFactory.decodeResource(resources, R.drawable.water_light));
		droplet = new com.belbezo.engine.Texture("droplet_txt", BitmapFactory.decodeResource(resources,R.drawable.droplet));

		// Slot i holds coin{i}_gold, and this order is the frame order the coin renderers step
		// through.
		coinSprites = new Texture[8];
		coinSprites[0] = new com.belbezo.engine.Texture("coin_gold_0", BitmapFactory.decodeResource(resources,R.drawable.coin0_gold));
		coinSprites[1] = new com.belbezo.engine.Texture("coin_gold_1", BitmapFactory.decodeResource(resources,R.drawable.coin1_gold));
		coinSprites[2] = new com.belbezo.engine.Texture("coin_gold_2", BitmapFactory.decodeResource(resources,R.drawable.coin2_gold));
		coinSprites[3] = new com.belbezo.engine.Texture("coin_gold_3", BitmapFactory.decodeResource(resources,R.drawable.coin3_gold));
		coinSprites[4] = new com.belbezo.engine.Texture("coin_gold_4", BitmapFactory.decodeResource(resources,R.drawable.coin4_gold));
		coinSprites[5] = new com.belbezo.engine.Texture("coin_gold_5", BitmapFactory.decodeResource(resources,R.drawable.coin5_gold));
		coinSprites[6] = new com.belbezo.engine.Texture("coin_gold_6", BitmapFactory.decodeResource(resources,R.drawable.coin6_gold));
		coinSprites[7] = new com.belbezo.engine.Texture("coin_gold_7", BitmapFactory.decodeResource(resources,R.drawable.coin7_gold));
		// pointAnimation is loaded from the star drawable.
		pointAnimation = new com.belbezo.engine.Texture("point_animation", BitmapFactory.decodeResource(resources,R.drawable.star));
	}

	/**
	 * Each template is stored at the same index as its com.belbezo.shape.Shape and gets that index as its
	 * type. createObstacle later looks templates up by type, so these three numbers must agree.
	 * Indices not assigned here stay null. loadTemplates skips them, but createObstacle must only
	 * be given assigned ones. Groups: 0–15 and 20–35 are walls on hazardRoot, 18–19 are water on
	 * cornerMesh, 60–65 and 100–105 are bright decorations on obstacleRoot, 140 is the droplet on
	 * terrainRoot, 180–185 and 220–225 are dark decorations on decorRoot, and 240–247 are coins on
	 * bonusRoot.
	 */
	private void createObstacleTemplates() {
				// shapes is indexed by type number. Each block below reads shapes[i], builds its
				// collision geometry with GeometryFactory, and stores the template at templates[i]
				// with type i and that shape's width and height.
				final com.belbezo.shape.Shape[] shapes = ShapeTableA.buildShapes();

				// Wall types 0, 3, 4 and 7 use the MultipleTextureRenderer form without flags.
				// Types 1, 2, 5 and 6 pass false and true. All eight use obstacleMesh1 and the
				// same bright-then-dark layer pair.
				com.belbezo.shape.Shape shape = shapes[0];
				Shape geometry = GeometryFactory.createGeometry(shape);
				templates[0] = new ObstacleTemplate(hazardRoot, 0, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				// This is the first of the flagged variants. The flag values are passed straight
				// through and are not interpreted here.
				shape = shapes[1];
				geometry = GeometryFactory.createGeometry(shape);
				templates[1] = new ObstacleTemplate(hazardRoot, 1, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[2];
				geometry = GeometryFactory.createGeometry(shape);
				templates[2] = new ObstacleTemplate(hazardRoot, 2, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[3];
				geometry = GeometryFactory.createGeometry(shape);
				templates[3] = new ObstacleTemplate(hazardRoot, 3, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[4];
				geometry = GeometryFactory.createGeometry(shape);
				templates[4] = new ObstacleTemplate(hazardRoot, 4, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[5];
				geometry = GeometryFactory.createGeometry(shape);
				templates[5] = new ObstacleTemplate(hazardRoot, 5, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[6];
				geometry = GeometryFactory.createGeometry(shape);
				templates[6] = new ObstacleTemplate(hazardRoot, 6, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				
				shape = shapes[7];
				geometry = GeometryFactory.createGeometry(shape);
				templates[7] = new ObstacleTemplate(hazardRoot, 7, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				// From type 8 to 15 the mesh switches to obstacleMesh2, with the same flag pattern
				// shifted by eight: 9, 10, 13 and 14 pass false and true.
				shape = shapes[8];
				geometry = GeometryFactory.createGeometry(shape);
				templates[8] = new ObstacleTemplate(hazardRoot, 8, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[9];
				geometry = GeometryFactory.createGeometry(shape);
				templates[9] = new ObstacleTemplate(hazardRoot, 9, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[10];
				geometry = GeometryFactory.createGeometry(shape);
				templates[10] = new ObstacleTemplate(hazardRoot, 10, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[11];
				geometry = GeometryFactory.createGeometry(shape);
				templates[11] = new ObstacleTemplate(hazardRoot, 11, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[12];
				geometry = GeometryFactory.createGeometry(shape);
				templates[12] = new ObstacleTemplate(hazardRoot, 12, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[13];
				geometry = GeometryFactory.createGeometry(shape);
				templates[13] = new ObstacleTemplate(hazardRoot, 13, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[14];
				geometry = GeometryFactory.createGeometry(shape);
				templates[14] = new ObstacleTemplate(hazardRoot, 14, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				shape = shapes[15];
				geometry = GeometryFactory.createGeometry(shape);
				templates[15] = new ObstacleTemplate(hazardRoot, 15, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				// The water template is still parented to hazardRoot, but it draws on cornerMesh
				// with flags true, true and the layers waterLight then water, each with 4 as the
				// second argument.
				shape = shapes[18];
				geometry = GeometryFactory.createGeometry(shape);
				templates[18] = new ObstacleTemplate(hazardRoot, 18, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(cornerMesh, true,true, new TextureLayer[]{
						new TextureLayer(waterLight, 4, 0), 
						new TextureLayer(water, 4, 2)}), null);

				// number of templates created so far
				int templateCount = 17;
				// At this point 17 slots are filled: 16 walls (0–15) plus water 18. templateCount
				// has to stay equal to the number of non-null templates at each check.
				validateTemplates(templateCount, "3D obstacle check");
				
				// Water 19 uses the overload with a single true flag instead of two.
				shape = shapes[19];
				geometry = GeometryFactory.createGeometry(shape);
				templates[19] = new ObstacleTemplate(hazardRoot, 19, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(cornerMesh, true, new TextureLayer[]{
						new TextureLayer(waterLight, 4, 0), 
						new TextureLayer(water, 4, 2)}), null);
				
				// 17 + 1 = 18, now counting both water templates.
				templateCount += 1;
				validateTemplates(templateCount, "3D obstacle check");
				
				// In walls 20–35 the mesh alternates in pairs: 20–21 use mesh1, 22–23 mesh2, 24–25
				// mesh1, and so on. Within each pair the even type has no flags and the odd type
				// passes false and true.
				shape = shapes[20];
				geometry = GeometryFactory.createGeometry(shape);
				templates[20] = new ObstacleTemplate(hazardRoot, 20, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0),
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[21];
				geometry = GeometryFactory.createGeometry(shape);
				templates[21] = new ObstacleTemplate(hazardRoot, 21, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0),
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[22];
				geometry = GeometryFactory.createGeometry(shape);
				templates[22] = new ObstacleTemplate(hazardRoot, 22, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[23];
				geometry = GeometryFactory.createGeometry(shape);
				templates[23] = new ObstacleTemplate(hazardRoot, 23, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[24];
				geometry = GeometryFactory.createGeometry(shape);
				templates[24] = new ObstacleTemplate(hazardRoot, 24, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[25];
				geometry = GeometryFactory.createGeometry(shape);
				templates[25] = new ObstacleTemplate(hazardRoot, 25, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[26];
				geometry = GeometryFactory.createGeometry(shape);
				templates[26] = new ObstacleTemplate(hazardRoot, 26, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[27];
				geometry = GeometryFactory.createGeometry(shape);
				templates[27] = new ObstacleTemplate(hazardRoot, 27, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[28];
				geometry = GeometryFactory.createGeometry(shape);
				templates[28] = new ObstacleTemplate(hazardRoot, 28, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[29];
				geometry = GeometryFactory.createGeometry(shape);
				templates[29] = new ObstacleTemplate(hazardRoot, 29, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0),
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[30];
				geometry = GeometryFactory.createGeometry(shape);
				templates[30] = new ObstacleTemplate(hazardRoot, 30, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[31];
				geometry = GeometryFactory.createGeometry(shape);
				templates[31] = new ObstacleTemplate(hazardRoot, 31, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[32];
				geometry = GeometryFactory.createGeometry(shape);
				templates[32] = new ObstacleTemplate(hazardRoot, 32, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[33];
				geometry = GeometryFactory.createGeometry(shape);
				templates[33] = new ObstacleTemplate(hazardRoot, 33, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh1, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[34];
				geometry = GeometryFactory.createGeometry(shape);
				templates[34] = new ObstacleTemplate(hazardRoot, 34, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);
				shape = shapes[35];
				geometry = GeometryFactory.createGeometry(shape);
				templates[35] = new ObstacleTemplate(hazardRoot, 35, shape.width, shape.height, 
						geometry, new MultipleTextureRenderer(obstacleMesh2, false,true, new TextureLayer[]{
						new TextureLayer(obstacleSpriteBright, 6, 0), 
						new TextureLayer(obstacleSpriteDark, 14, 6)}), null);

				// Bright decorations 60–65 hang on obstacleRoot and carry no secondary renderable.
				// The texture changes every two types.
				shape = shapes[60];
				geometry = GeometryFactory.createGeometry(shape);
				templates[60] = new ObstacleTemplate(obstacleRoot, 60, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Bright, instanceBatch), null);
				shape = shapes[61];
				geometry = GeometryFactory.createGeometry(shape);
				templates[61] = new ObstacleTemplate(obstacleRoot, 61, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Bright, instanceBatch), null);
				shape = shapes[62];
				geometry = GeometryFactory.createGeometry(shape);
				templates[62] = new ObstacleTemplate(obstacleRoot, 62, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Bright, instanceBatch), null);
				shape = shapes[63];
				geometry = GeometryFactory.createGeometry(shape);
				templates[63] = new ObstacleTemplate(obstacleRoot, 63, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Bright, instanceBatch), null);
				shape = shapes[64];
				geometry = GeometryFactory.createGeometry(shape);
				templates[64] = new ObstacleTemplate(obstacleRoot, 64, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Bright, instanceBatch), null);
				shape = shapes[65];
				geometry = GeometryFactory.createGeometry(shape);
				templates[65] = new ObstacleTemplate(obstacleRoot, 65, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Bright, instanceBatch), null);
				// 18 + 22 = 40. The 22 are the 16 walls 20–35 plus the 6 decorations 60–65. Adding
				// a template in this stretch means adding it to this increment.
				templateCount += 22;
				validateTemplates(templateCount, "Stalactite check");

				// This repeats 60–65 at 100–105, with the same parent and the same texture
				// pairing.
				shape = shapes[100];
				geometry = GeometryFactory.createGeometry(shape);
				templates[100] = new ObstacleTemplate(obstacleRoot, 100, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Bright, instanceBatch), null);
				shape = shapes[101];
				geometry = GeometryFactory.createGeometry(shape);
				templates[101] = new ObstacleTemplate(obstacleRoot, 101, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Bright, instanceBatch), null);
				shape = shapes[102];
				geometry = GeometryFactory.createGeometry(shape);
				templates[102] = new ObstacleTemplate(obstacleRoot, 102, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Bright, instanceBatch), null);
				shape = shapes[103];
				geometry = GeometryFactory.createGeometry(shape);
				templates[103] = new ObstacleTemplate(obstacleRoot, 103, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Bright, instanceBatch), null);
				shape = shapes[104];
				geometry = GeometryFactory.createGeometry(shape);
				templates[104] = new ObstacleTemplate(obstacleRoot, 104, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Bright, instanceBatch), null);
				shape = shapes[105];
				geometry = GeometryFactory.createGeometry(shape);
				templates[105] = new ObstacleTemplate(obstacleRoot, 105, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Bright, instanceBatch), null);

				// The droplet hangs on terrainRoot and is the only template built with the longer
				// ObstacleTemplate constructor, which takes six extra floats: 0, 10, 0, -50, 0 and
				// 0.
				shape = shapes[140];
				geometry = GeometryFactory.createGeometry(shape);
				templates[140] = new ObstacleTemplate(terrainRoot, 140, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(droplet, instanceBatch), null, 0F, 10F, 0F, -50F, 0F, 0F);
				
				// Dark decorations 180–185 hang on decorRoot, the node at z -0.50, with the dark
				// textures in the same pairs as the bright set.
				shape = shapes[180];
				geometry = GeometryFactory.createGeometry(shape);
				templates[180] = new ObstacleTemplate(decorRoot, 180, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Dark, instanceBatch), null);
				shape = shapes[181];
				geometry = GeometryFactory.createGeometry(shape);
				templates[181] = new ObstacleTemplate(decorRoot, 181, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Dark, instanceBatch), null);
				shape = shapes[182];
				geometry = GeometryFactory.createGeometry(shape);
				templates[182] = new ObstacleTemplate(decorRoot, 182, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Dark, instanceBatch), null);
				shape = shapes[183];
				geometry = GeometryFactory.createGeometry(shape);
				templates[183] = new ObstacleTemplate(decorRoot, 183, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Dark, instanceBatch), null);
				shape = shapes[184];
				geometry = GeometryFactory.createGeometry(shape);
				templates[184] = new ObstacleTemplate(decorRoot, 184, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Dark, instanceBatch), null);
				shape = shapes[185];
				geometry = GeometryFactory.createGeometry(shape);
				templates[185] = new ObstacleTemplate(decorRoot, 185, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Dark, instanceBatch), null);
				// 40 + 13 = 53, made up of 100–105 (6), 140 (1) and 180–185 (6).
				templateCount += 13;
				validateTemplates(templateCount, "Stalactite check top dark");

				// This repeats 180–185 at 220–225.
				shape = shapes[220];
				geometry = GeometryFactory.createGeometry(shape);
				templates[220] = new ObstacleTemplate(decorRoot, 220, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Dark, instanceBatch), null);
				shape = shapes[221];
				geometry = GeometryFactory.createGeometry(shape);
				templates[221] = new ObstacleTemplate(decorRoot, 221, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration1Dark, instanceBatch), null);
				shape = shapes[222];
				geometry = GeometryFactory.createGeometry(shape);
				templates[222] = new ObstacleTemplate(decorRoot, 222, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Dark, instanceBatch), null);
				shape = shapes[223];
				geometry = GeometryFactory.createGeometry(shape);
				templates[223] = new ObstacleTemplate(decorRoot, 223, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration0Dark, instanceBatch), null);
				shape = shapes[224];
				geometry = GeometryFactory.createGeometry(shape);
				templates[224] = new ObstacleTemplate(decorRoot, 224, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Dark, instanceBatch), null);
				shape = shapes[225];
				geometry = GeometryFactory.createGeometry(shape);
				templates[225] = new ObstacleTemplate(decorRoot, 225, shape.width, shape.height, 
						geometry, new SingleInstanceRenderer(decoration2Dark, instanceBatch), null);
				// 53 + 6 = 59, for 220–225.
				templateCount += 6;
				validateTemplates(templateCount, "Stalactite check bottom dark");

				// Runs the same count of 59 a second time under an overall label, once every
				// non-coin template exists.
				validateTemplates(templateCount, "all obstacle check");

				// points and other collectable obstacles
				
				shape = shapes[240];
				// Coins 240–247 hang on bonusRoot. Each gets its own AnimatedInstanceRenderer over
				// all eight coinSprites and shares pointAnimationEffect as its secondary
				// renderable.
				geometry = GeometryFactory.createGeometry(shape);
				// 2080 / 2 is integer division, so every coin passes 1040. For comparison, the
				// helicopter animation passes 240.
				templates[240] = new ObstacleTemplate(bonusRoot, 240, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[241];
				geometry = GeometryFactory.createGeometry(shape);
				templates[241] = new ObstacleTemplate(bonusRoot, 241, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[242];
				geometry = GeometryFactory.createGeometry(shape);
				templates[242] = new ObstacleTemplate(bonusRoot, 242, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[243];
				geometry = GeometryFactory.createGeometry(shape);
				templates[243] = new ObstacleTemplate(bonusRoot, 243, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[244];
				geometry = GeometryFactory.createGeometry(shape);
				templates[244] = new ObstacleTemplate(bonusRoot, 244, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[245];
				geometry = GeometryFactory.createGeometry(shape);
				templates[245] = new ObstacleTemplate(bonusRoot, 245, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[246];
				geometry = GeometryFactory.createGeometry(shape);
				templates[246] = new ObstacleTemplate(bonusRoot, 246, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);
				shape = shapes[247];
				geometry = GeometryFactory.createGeometry(shape);
				templates[247] = new ObstacleTemplate(bonusRoot, 247, shape.width, shape.height, 
						geometry, new AnimatedInstanceRenderer(coinSprites, 2080 / 2, instanceBatch), pointAnimationEffect);

				// 59 + 8 = 67, the final number of filled slots.
				templateCount += 8;
				validateTemplates(templateCount, "END check");
	}

	/**
	 * Every call returns the same terrainRenderer and repoints its source. A Drawable returned by
	 * an earlier call therefore switches to the new TerrainGenerator as well.
	 */
	@Override
	public Drawable buildRenderable(TerrainGenerator source) {
		// The source is set before returning, so the caller never receives the renderer still
		// pointing at its previous source.
		terrainRenderer.setSource(source);
		return terrainRenderer;
	}

	/**
	 * Both branches create a child of root named "background". Only the uninitialized path gives
	 * it backgroundQuad as its drawable, and the other path leaves it with none.
	 */
	@Override
	public SceneNode createRoot(SceneNode root) {
		if(initialized) {
			return new SceneNode(root, "background", null);
		}
		else {
			return new SceneNode(root, "background", backgroundQuad);
		}
	}

	@Override
	public Obstacle createObstacle(float x, float y, int type) {
		// This logs the requested type on every call.
		Logger.info("", ""+"type "+type);

			// type indexes templates directly, so it must be one of the slots filled in
			// createObstacleTemplates, for example 0–15, 18 or 240–247.
			ObstacleTemplate template = templates[type];
			if (template == null) {
				Log2.error("GameTheme.createObstacle", "type "+type+" is not in template array.");
			}
			// translate shape to obstacle location
			Shape shape = template.getShape();
			// The shape from getShape is moved by (x, y) before the obstacle takes it.
			shape.translate(x, y);

			// If template.kind is neither Obstacle nor MovingObstacle, obstacle stays null and
			// null is returned.
			Obstacle obstacle = null;
			if (template.kind == ObstacleType.Obstacle) {
				obstacle = new Obstacle(template.parent, template.type,x,y,
						template.width, template.height, shape, template.primaryRenderable, template.secondaryRenderable);
			}
			else if (template.kind == ObstacleType.MovingObstacle) {
				// MovingObstacle also takes the template's wrap, velocity and range values, plus a
				// value drawn from the shared static random in [0, 60000). This gives two
				// obstacles of the same type independent start values.
				obstacle = new MovingObstacle(template.parent, template.type, x, y, template.width, template.height, shape,
						template.primaryRenderable, template.secondaryRenderable,
						template.wrapX, template.wrapY,
						template.velocityX, template.velocityY,
						template.rangeX, template.rangeY,
						(float)(random.nextDouble() * 60000));
			}
			return obstacle;
	}

	/**
	 * Everything the theme built goes to one Renderer: textures first, then meshes, then
	 * renderables. The template loop at the end picks up whatever each filled slot refers to.
	 */
	@Override
	public void loadTemplates(Renderer resourceManager) {
		// A non-empty renderer only triggers an error log; the registrations below still run.
		if (resourceManager.size() != 0) {
			Log2.error("GameTheme.installTheme()", "ResourceManager passed is not empty (?!?)");
		}
		resourceManager.addTexture(terrainBright);
		resourceManager.addTexture(terrainFar);
		resourceManager.addTexture(unusedTerrain);
		resourceManager.addTexture(background);
		resourceManager.addTexture(helicopter25);
		resourceManager.addTexture(helicopter50);
		resourceManager.addTexture(helicopter75);
		resourceManager.addTexture(helicopter100);
		resourceManager.addTexture(pointAnimation);
		resourceManager.addTexture(water);
		resourceManager.addTexture(waterLight);
		resourceManager.addTexture(droplet);
		resourceManager.addTexture(obstacleSpriteBright);
		resourceManager.addTexture(obstacleSpriteDark);
		resourceManager.addTexture(decoration1Bright);
		resourceManager.addTexture(decoration0Bright);
		resourceManager.addTexture(decoration2Bright);
		resourceManager.addTexture(decoration1Dark);
		resourceManager.addTexture(decoration0Dark);
		resourceManager.addTexture(decoration2Dark);
		// All eight coin frames are added in array order.
		for (int i=0; i<coinSprites.length; i++) {
			resourceManager.addTexture(coinSprites[i]);
		}
		// Five meshes are registered, including instancesMesh from the constructor.
		resourceManager.addMesh(obstacleMesh1);
		resourceManager.addMesh(obstacleMesh2);
		resourceManager.addMesh(obstacleMesh3);
		resourceManager.addMesh(instancesMesh);
		resourceManager.addMesh(cornerMesh);
		// These four are registered directly. pointAnimationEffect is also the secondaryRenderable
		// of templates 240–247, so the loop below passes it to addRenderable eight more times.
		resourceManager.addRenderable(backgroundQuad);
		resourceManager.addRenderable(machineRenderable);
		resourceManager.addRenderable(instanceBatch);
		resourceManager.addRenderable(pointAnimationEffect);
		// Null slots such as 16, 17 and 36–59 are skipped, and a template's primary and secondary
		// renderables are each added only when non-null.
		for (int i=0; i < templates.length; i++) {
			if(templates[i] != null) {
				if (templates[i].primaryRenderable != null) {
					resourceManager.addRenderable(templates[i].primaryRenderable);
				}
				if (templates[i].secondaryRenderable != null) {
					resourceManager.addRenderable(templates[i].secondaryRenderable);
				}
			}
		}
	} 
}
