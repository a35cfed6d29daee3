/*
 * Builds the jungle level theme: it decodes its bitmaps into textures, lays out a tree of scene
 * nodes at different depth offsets, defines the flying machine's collision outline, and fills a
 * table of obstacle templates indexed by obstacle type number. The constructor's order matters,
 * because loadTextures must fill the texture fields before any renderer uses them, and
 * createMeshes must build the meshes and point animation before createObstacles wires them into
 * templates. Most renderers here share the single instancesRenderer, which sits on the root node.
 * loadTemplates then hands every texture, mesh and renderable to a Renderer. During play,
 * createObstacle turns a template into an Obstacle or MovingObstacle at a given position, and
 * buildRenderable binds a terrain generator to the terrain renderer.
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
import com.belbezo.shape.ShapeTableB;
import com.belbezo.util.Log2;
import com.belbezo.util.MatrixUtil;
import com.belbezo.util.TextureLayer;

import java.util.Random;

public class JungleTheme extends GameTheme2 {
	/**
	 * Shared across all themes; it is used only to give each moving obstacle a random start value
	 * in the range [0, 60000).
	 */
	private static Random random = new Random();

	/* Textures */
	private Texture obstacleFrontTexture, obstacleBackTexture;
	/**
	 * Cloud textures are alternated across templates 20 to 23.
	 */
	private Texture cloud1Texture, cloud2Texture;
	/**
	 * Top decorations feed templates 60 to 65, and the bottom and plain decorations feed templates
	 * 100 to 103.
	 */
	private Texture topDeco1Texture, topDeco2Texture, bottomDecoTexture,
			deco1Texture, deco2Texture, deco3Texture;
	/**
	 * Holds eight coin frames in order 0 to 7, which every coin template animates through.
	 */
	private Texture[] coinTextures;
	/**
	 * Star image drawn by pointAnimation.
	 */
	private Texture pointAnimationTexture;
	/**
	 * The first three are passed to the terrain renderer. spareTexture stays null.
	 */
	private Texture terrainTexture, terrainFarTexture, backgroundTexture, spareTexture;
	/**
	 * The machine's animation cycles through the 100, 75, 25 and 75 textures.
	 */
	private Texture heli25Texture, heli50Texture, heli75Texture, heli100Texture;
	/**
	 * Water layers are used by template 19, and the droplet texture by template 140.
	 */
	private Texture waterTexture, waterLightTexture, dropletTexture;

	/* Meshes and renderers */
	private SpriteNode obstacleMesh1, obstacleMesh2, obstacleMesh3, cornerMesh;
	/**
	 * Built in createMeshes and attached as the secondary renderable of every coin template.
	 */
	private Drawable pointAnimation;

	/** Instanced rendering */
	private final SpriteNode instancesMesh;
	/**
	 * Shared by the root node, the machine animation, pointAnimation and every cloud, decoration,
	 * droplet and coin template.
	 */
	private final InstancesRenderer instancesRenderer;

	/* Scale */
	private final float scale = 1.5f;

	/* Background renderer */
	private final Drawable backgroundRenderer;

	/** Terrain renderer */
	private final SimpleTerrainRenderer terrainRenderer;

	/** Creates the jungle theme with its textures, scene nodes and obstacle templates. */
	public JungleTheme(final Resources resources, final SceneNode parent, final boolean initialized) {
		// Stored first, because createRoot and the SimpleTerrainRenderer below both read it.
		this.initialized = initialized;
		width = 2.0f;
		height = 2.0f;
		// Must run before any renderer below is built, because every texture field is null until
		// this call.
		loadTextures(resources);
		instancesMesh = new PlaneMesh("instances_mesh");
		instancesRenderer = new InstancesRenderer(null, instancesMesh, BlendMode.ProperBlend, false);
		// The root carries the shared instances renderer. Decor, terrain and obstacle nodes are
		// created as its children.
		rootEntity = new SceneNode(null, "superInstanceCollector",
				instancesRenderer);
		decorRoot = new SceneNode(rootEntity, "decorationsInstanceCollector", null);
		// The z offsets set the layer order. Decor sits at -1.5, terrain at -0.1, obstacles and
		// hazards at -0.01, and effects at +0.1.
		MatrixUtil.translate(decorRoot.matrix, 0, 0f, 0f, -1.5f);

		terrainRoot = new SceneNode(rootEntity,
				"dropletCollector", null);
		MatrixUtil.translate(terrainRoot.matrix, 0, 0f, 0f, -0.1f);
		obstacleRoot = new SceneNode(rootEntity, "instanceCollector",
				null);
		MatrixUtil.translate(obstacleRoot.matrix, 0, 0f, 0f, -0.01f);
		// Hazard and effect nodes have no parent here, so they sit outside the root that holds the
		// instances renderer. Templates 0, 1 and 19, which use their own MultipleTextureRenderer,
		// hang from hazardRoot.
		hazardRoot = new SceneNode(null, "nonInstanceParent", null);
		MatrixUtil.translate(hazardRoot.matrix, 0, 0f, 0f, -0.01f);
		effectRoot = new SceneNode(null, "lines", null);
		MatrixUtil.translate(effectRoot.matrix, 0, 0f, 0f, 0.1f);

		// The quad measures 256/16 = 16 by 128/16 = 8 units, and the last two arguments pass 256
		// and 128 unchanged.
		backgroundRenderer = TexturedQuad.createCentered(this.backgroundTexture, 256/16.0f, 128/16.0f, 256, 128);

		machineShadowRenderable = null;
		// Built without a source. buildRenderable attaches the terrain generator later.
		this.terrainRenderer = new SimpleTerrainRenderer(null, terrainTexture, terrainFarTexture, backgroundTexture, scale, initialized);

		// Four frames play as 100, 75, 25, 75, so the loop rises and falls back without repeating
		// an end frame.
		final Texture[] helicopterTextures = new Texture[] {heli100Texture,
				heli75Texture, heli25Texture, heli75Texture };
		// The second argument grows with the frame count, here 90 × 4 = 360.
		machineRenderable = new AnimatedInstanceRenderer(helicopterTextures,
				90 * helicopterTextures.length, instancesRenderer);
		// Thirteen segments form a closed outline, with each segment starting where the previous
		// one ended and the last returning to (-0.994434, 0.334225). All coordinates lie roughly
		// within [-1, 1].
		final Line[] polygon = {
                new Line(-0.994434f, 0.334225f, -0.801484f, -0.254011f),
                new Line(-0.801484f, -0.254011f, -0.526902f, -0.18984f),
                new Line(-0.526902f, -0.18984f, -0.434137f, -0.393048f),
                new Line(-0.434137f, -0.393048f, 0.220779f, -0.772727f),
                new Line(0.220779f, -0.772727f, 0.690167f, -0.55615f),
                new Line(0.690167f, -0.55615f, 0.879406f, -0.096257f),
                new Line(0.879406f, -0.096257f, 0.727273f, 0.42246f),
                new Line(0.727273f, 0.42246f, 0.988868f, 0.59893f),
                new Line(0.988868f, 0.59893f, 0.831169f, 0.815508f),
                new Line(0.831169f, 0.815508f, 0.179963f, 0.590909f),
                new Line(0.179963f, 0.590909f, -0.332096f, 0.631016f),
                new Line(-0.332096f, 0.631016f, -0.862709f, 0.489305f),
                new Line(-0.862709f, 0.489305f, -0.994434f, 0.334225f) };
		// Each of the 13 vertices lies inside this circle. The farthest, (-0.994434, 0.334225),
		// sets the radius: sqrt(1.0380² + 0.2096²) ≈ 1.0589.
		final Circle circle = new Circle(0.0435279f, 0.12464006f, 1.0589103f);
		machineShape = new Polygon(polygon, circle);

		// Must run before createObstacles, because the templates reference obstacleMesh1,
		// obstacleMesh2, cornerMesh and pointAnimation.
		createMeshes(20, 8);
		createObstacles();
	}

	@Override
	public Drawable buildRenderable(final TerrainGenerator generator) {
		// The same renderer instance is returned on every call, so a later call rebinds it to the
		// new generator.
		terrainRenderer.setSource(generator);
		return terrainRenderer;
	}

	@Override
	public SceneNode createRoot(final SceneNode parent) {
		// When already initialized, the background node gets no renderer, so backgroundRenderer is
		// not drawn through it.
		if (initialized)
			return new SceneNode(parent, "background", null);
		else
			return new SceneNode(parent, "background", backgroundRenderer);
	}

	@Override
	public Obstacle createObstacle(final float x, final float y, final int type) {
		// Only the type numbers filled in createObstacles have templates: 0, 1, 19, 20–23, 60–65,
		// 100–103, 140 and 240–247. Other in-range types hit the null branch, and an index past
		// the array's end throws.
		final ObstacleTemplate template = templates[type];
		if (template == null) {
			Logger.info("", "null obstacle !!!! type " + type);
			return null;
		}
		// The template's shape is moved to (x, y) before it is handed to the new obstacle.
		final Shape shape = template.getShape();
		shape.setPosition(x, y);

		Obstacle obstacle = null;

		// A kind other than these two leaves obstacle null, so null is returned without the log
		// line.
		if (template.kind == ObstacleType.Obstacle) {
			obstacle = new Obstacle(template.parent, template.type, x, y,
					template.width, template.height, shape,
					template.primaryRenderable, template.secondaryRenderable);
		} else if (template.kind == ObstacleType.MovingObstacle) {
			// The last argument draws a fresh random value in [0, 60000) for each moving obstacle,
			// so two obstacles from the same template start from different values.
			obstacle = new MovingObstacle(template.parent, template.type, x, y,
					template.width, template.height, shape,
					template.primaryRenderable, template.secondaryRenderable,
					template.wrapX, template.wrapY, template.velocityX, template.velocityY,
					template.rangeX, template.rangeY, (float) (random.nextDouble() * 60000));
		}

		return obstacle;
	}

	@Override
	public void loadTemplates(final Renderer resourceManager) {
		// A non-empty renderer only triggers a warning, and registration goes on regardless.
		if (resourceManager.size() != 0) {
			Log2.warn("GameTheme.installTheme()", "ResourceManager passed is not empty (?!?)");
		}
		// Textures are registered first, then meshes, then renderables.
		resourceManager.addTexture(terrainTexture);
		resourceManager.addTexture(terrainFarTexture);
		resourceManager.addTexture(spareTexture);
		resourceManager.addTexture(backgroundTexture);
		resourceManager.addTexture(heli25Texture);
		resourceManager.addTexture(heli50Texture);
		resourceManager.addTexture(heli75Texture);
		resourceManager.addTexture(heli100Texture);
		resourceManager.addTexture(pointAnimationTexture);
		resourceManager.addTexture(waterTexture);
		resourceManager.addTexture(waterLightTexture);
		resourceManager.addTexture(dropletTexture);
		resourceManager.addTexture(obstacleFrontTexture);
		resourceManager.addTexture(obstacleBackTexture);
		resourceManager.addTexture(cloud1Texture);
		resourceManager.addTexture(cloud2Texture);
		resourceManager.addTexture(topDeco1Texture);
		resourceManager.addTexture(topDeco2Texture);
		resourceManager.addTexture(bottomDecoTexture);
		resourceManager.addTexture(deco1Texture);
		resourceManager.addTexture(deco2Texture);
		resourceManager.addTexture(deco3Texture);
		// Registers all eight coin frames.
		for (int i = 0; i < coinTextures.length; i++) {
			resourceManager.addTexture(coinTextures[i]);
		}
		resourceManager.addMesh(obstacleMesh1);
		resourceManager.addMesh(obstacleMesh2);
		resourceManager.addMesh(obstacleMesh3);
		resourceManager.addMesh(instancesMesh);
		resourceManager.addMesh(cornerMesh);
		// Registered even when initialized, although createRoot then leaves it off the background
		// node.
		resourceManager.addRenderable(backgroundRenderer);
		resourceManager.addRenderable(machineRenderable);
		resourceManager.addRenderable(instancesRenderer);
		resourceManager.addRenderable(pointAnimation);
		// Empty template slots are skipped, as are missing primary or secondary renderables. Most
		// templates have a null secondary, and only coins carry pointAnimation.
		for (int i = 0; i < templates.length; i++) {
			if (templates[i] != null) {
				if (templates[i].primaryRenderable != null) {
					resourceManager.addRenderable(templates[i].primaryRenderable);
				}
				if (templates[i].secondaryRenderable != null) {
					resourceManager.addRenderable(templates[i].secondaryRenderable);
				}
			}
		}
	}

	/**
	 * Creates the obstacle meshes and the point animation renderer.
	 */
	private void createMeshes(final int topIndex,
			final int bottomIndex) {
		//@off
		obstacleMesh1 =
		new Quad("o1_mesh",
		      -0.6666667f,  0.6666667f,
		      -0.33333334f, -1.0f,
		      -0.33333334f,  1.0f,
		       0.6666667f, -0.5f,
		       0.33333334f,  1.0f,
		       0.6666667f,  0.33333334f,
		      -0.1f, -12.0f, 1.2f, 1.2f,
		      0f, 0f, 0.5f);

		// Shares its first twelve outline values and the -0.1 with o1_mesh. It differs only in the
		// next three values and the last one.
		obstacleMesh2 =
		new Quad("o2_mesh",
		      -0.6666667f,  0.6666667f,
		      -0.33333334f, -1.0f,
		      -0.33333334f,  1.0f,
		       0.6666667f, -0.5f,
		       0.33333334f,  1.0f,
		       0.6666667f,  0.33333334f,
		      -0.1f, -5.0f, 2.0f, 1.0f,
		      0f, 0f, 1f);
		//@on

		obstacleMesh3 = new BoxMesh("o3_mesh");
		// Grid mesh used by the water template 19.
		cornerMesh = new GridMesh("corner_mesh", -5.0f, 0.001f);

		// Draws the star through the shared instances renderer, so it must come after
		// instancesRenderer is built in the constructor.
		pointAnimation = new SingleInstanceRenderer(pointAnimationTexture, instancesRenderer);
		machineShadowRenderable = null;
	}

	/**
	 * Loads theme textures.
	 *
	 * @param resources
	 *            resources
	 */
	private void loadTextures(final Resources resources) {
		// Each bitmap is decoded once and wrapped in a named Texture. The name is the key passed
		// to the engine, not the resource id.
		terrainTexture =
				new Texture("terrain",
						BitmapFactory.decodeResource(resources, R.drawable.jungle_front));
		terrainFarTexture =
				new Texture("terrain_far",
						BitmapFactory.decodeResource(resources, R.drawable.jungle_far));
		backgroundTexture =
				new Texture("background",
						BitmapFactory.decodeResource(resources, R.drawable.jungle_background));
		spareTexture = null;
		heli25Texture =
				new Texture("flying_machine",
						BitmapFactory.decodeResource(resources, R.drawable.heli_25_64));
		// The four machine textures share the name "flying_machine" but are separate Texture
		// objects.
		heli50Texture =
				new Texture("flying_machine",
						BitmapFactory.decodeResource(resources, R.drawable.heli_50_64));
		heli75Texture =
				new Texture("flying_machine",
						BitmapFactory.decodeResource(resources, R.drawable.heli_75_64));
		heli100Texture =
				new Texture("flying_machine",
						BitmapFactory.decodeResource(resources, R.drawable.heli_100_64));

		//@off
		waterTexture = new Texture("w1", BitmapFactory.decodeResource(resources, R.drawable.water));
		waterLightTexture = new Texture("w2", BitmapFactory.decodeResource(resources, R.drawable.water_light));
		dropletTexture = new Texture("droplet_txt", BitmapFactory.decodeResource(resources, R.drawable.droplet));

		obstacleFrontTexture = new Texture("3df", BitmapFactory.decodeResource(resources, R.drawable.jungle_obstacle_3d_front));
		// Decodes the same jungle_far drawable as terrainFarTexture into a second, separate
		// Texture.
		obstacleBackTexture = new Texture("3db", BitmapFactory.decodeResource(resources, R.drawable.jungle_far));
		cloud1Texture = new Texture("c1", BitmapFactory.decodeResource(resources, R.drawable.jungle_cloud_01));
		cloud2Texture = new Texture("c2", BitmapFactory.decodeResource(resources, R.drawable.jungle_cloud_02));
		topDeco1Texture = new Texture("l1", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_top_01));
		topDeco2Texture = new Texture("l2", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_top_02));
		bottomDecoTexture = new Texture("r1", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_bottom_03));
		deco1Texture = new Texture("f1", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_01));
		deco2Texture = new Texture("f2", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_02));
		deco3Texture = new Texture("f3", BitmapFactory.decodeResource(resources, R.drawable.jungle_deco_03));

		// Frame order follows the array index, which is the order AnimatedInstanceRenderer
		// receives them in.
		coinTextures = new Texture[8];
		coinTextures[0] = new Texture("coin_gold_0", BitmapFactory.decodeResource(resources, R.drawable.coin0_gold));
		coinTextures[1] = new Texture("coin_gold_1", BitmapFactory.decodeResource(resources, R.drawable.coin1_gold));
		coinTextures[2] = new Texture("coin_gold_2", BitmapFactory.decodeResource(resources, R.drawable.coin2_gold));
		coinTextures[3] = new Texture("coin_gold_3", BitmapFactory.decodeResource(resources, R.drawable.coin3_gold));
		coinTextures[4] = new Texture("coin_gold_4", BitmapFactory.decodeResource(resources, R.drawable.coin4_gold));
		coinTextures[5] = new Texture("coin_gold_5", BitmapFactory.decodeResource(resources, R.drawable.coin5_gold));
		coinTextures[6] = new Texture("coin_gold_6", BitmapFactory.decodeResource(resources, R.drawable.coin6_gold));
		coinTextures[7] = new Texture("coin_gold_7", BitmapFactory.decodeResource(resources, R.drawable.coin7_gold));
		pointAnimationTexture = new Texture("point_animation", BitmapFactory.decodeResource(resources, R.drawable.star));
		//@on
	}

	/**
	 * Creates the obstacle templates.
	 */
	private void createObstacles() {
		// The shape table is indexed by the same type number as templates, and each template takes
		// its size and collision geometry from shapes[type].
		final com.belbezo.shape.Shape[] shapes = ShapeTableB.buildShapes();
		Shape tempShape;

		//@off
		tempShape = GeometryFactory.createGeometry(shapes[0]);
		// Obstacle types 0 and 1 hang from hazardRoot and draw two texture layers, front and back,
		// over their own Quad meshes.
		templates[0] = new ObstacleTemplate(hazardRoot, 0, shapes[0].width, shapes[0].height, tempShape,
				new MultipleTextureRenderer(obstacleMesh1, new TextureLayer[] {
						new TextureLayer(obstacleFrontTexture, 6, 0),
						new TextureLayer(obstacleBackTexture, 14, 6),
				}), null);
		tempShape = GeometryFactory.createGeometry(shapes[1]);
		templates[1] = new ObstacleTemplate(hazardRoot, 1, shapes[1].width, shapes[1].height, tempShape,
				new MultipleTextureRenderer(obstacleMesh2, new TextureLayer[] {
						new TextureLayer(obstacleFrontTexture, 6, 0),
						new TextureLayer(obstacleBackTexture, 14, 6),
				}), null);
		tempShape = GeometryFactory.createGeometry(shapes[19]);
		// Type 19 uses cornerMesh with two water layers and the renderer variant that takes an
		// extra boolean flag.
		templates[19] = new ObstacleTemplate(hazardRoot, 19, shapes[19].width, shapes[19].height, tempShape,
				new MultipleTextureRenderer(cornerMesh, true, new TextureLayer[] {
						new TextureLayer(waterLightTexture, 4, 0),
						new TextureLayer(waterTexture, 4, 2),
				}), null);

		tempShape = GeometryFactory.createGeometry(shapes[20]);
		// Cloud types 20 to 23 alternate the two cloud textures and draw through the shared
		// instances renderer under obstacleRoot.
		templates[20] = new ObstacleTemplate(obstacleRoot, 20, shapes[20].width, shapes[20].height, tempShape, new SingleInstanceRenderer(cloud1Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[21]);
		templates[21] = new ObstacleTemplate(obstacleRoot, 21, shapes[21].width, shapes[21].height, tempShape, new SingleInstanceRenderer(cloud2Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[22]);
		templates[22] = new ObstacleTemplate(obstacleRoot, 22, shapes[22].width, shapes[22].height, tempShape, new SingleInstanceRenderer(cloud1Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[23]);
		templates[23] = new ObstacleTemplate(obstacleRoot, 23, shapes[23].width, shapes[23].height, tempShape, new SingleInstanceRenderer(cloud2Texture, instancesRenderer), null);

		tempShape = GeometryFactory.createGeometry(shapes[60]);
		// Top decoration types 60 to 65 reuse topDeco2Texture and deco3Texture twice each.
		templates[60] = new ObstacleTemplate(obstacleRoot, 60, shapes[60].width, shapes[60].height, tempShape, new SingleInstanceRenderer(topDeco1Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[61]);
		templates[61] = new ObstacleTemplate(obstacleRoot, 61, shapes[61].width, shapes[61].height, tempShape, new SingleInstanceRenderer(topDeco2Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[62]);
		templates[62] = new ObstacleTemplate(obstacleRoot, 62, shapes[62].width, shapes[62].height, tempShape, new SingleInstanceRenderer(deco1Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[63]);
		templates[63] = new ObstacleTemplate(obstacleRoot, 63, shapes[63].width, shapes[63].height, tempShape, new SingleInstanceRenderer(deco3Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[64]);
		templates[64] = new ObstacleTemplate(obstacleRoot, 64, shapes[64].width, shapes[64].height, tempShape, new SingleInstanceRenderer(topDeco2Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[65]);
		templates[65] = new ObstacleTemplate(obstacleRoot, 65, shapes[65].width, shapes[65].height, tempShape, new SingleInstanceRenderer(deco3Texture, instancesRenderer), null);

		tempShape = GeometryFactory.createGeometry(shapes[100]);
		// Bottom decoration types 100 to 103 begin and end with bottomDecoTexture.
		templates[100] = new ObstacleTemplate(obstacleRoot, 100, shapes[100].width, shapes[100].height, tempShape, new SingleInstanceRenderer(bottomDecoTexture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[101]);
		templates[101] = new ObstacleTemplate(obstacleRoot, 101, shapes[101].width, shapes[101].height, tempShape, new SingleInstanceRenderer(deco2Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[102]);
		templates[102] = new ObstacleTemplate(obstacleRoot, 102, shapes[102].width, shapes[102].height, tempShape, new SingleInstanceRenderer(deco3Texture, instancesRenderer), null);
		tempShape = GeometryFactory.createGeometry(shapes[103]);
		templates[103] = new ObstacleTemplate(obstacleRoot, 103, shapes[103].width, shapes[103].height, tempShape, new SingleInstanceRenderer(bottomDecoTexture, instancesRenderer), null);

		tempShape = GeometryFactory.createGeometry(shapes[140]);
		// Only this template is placed under terrainRoot and uses the longer constructor with six
		// trailing values. createObstacle later passes the template's wrap, velocity and range
		// fields to MovingObstacle when its kind is MovingObstacle.
		templates[140] = new ObstacleTemplate(terrainRoot, 140, shapes[140].width, shapes[140].height, tempShape, new SingleInstanceRenderer(dropletTexture, instancesRenderer), null, 0f, 10.0f, 0f, -50f, 0, 0f);

		tempShape = GeometryFactory.createGeometry(shapes[240]);
		// Coin types 240 to 247 each get their own animation renderer over the same eight frames,
		// with a cycle value of 16 × 65 = 1040. All of them share pointAnimation as their
		// secondary renderable.
		templates[240] = new ObstacleTemplate(obstacleRoot, 240, shapes[240].width, shapes[240].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[241]);
		templates[241] = new ObstacleTemplate(obstacleRoot, 241, shapes[241].width, shapes[241].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[242]);
		templates[242] = new ObstacleTemplate(obstacleRoot, 242, shapes[242].width, shapes[242].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[243]);
		templates[243] = new ObstacleTemplate(obstacleRoot, 243, shapes[243].width, shapes[243].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[244]);
		templates[244] = new ObstacleTemplate(obstacleRoot, 244, shapes[244].width, shapes[244].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[245]);
		templates[245] = new ObstacleTemplate(obstacleRoot, 245, shapes[245].width, shapes[245].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[246]);
		templates[246] = new ObstacleTemplate(obstacleRoot, 246, shapes[246].width, shapes[246].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		tempShape = GeometryFactory.createGeometry(shapes[247]);
		templates[247] = new ObstacleTemplate(obstacleRoot, 247, shapes[247].width, shapes[247].height, tempShape, new AnimatedInstanceRenderer(coinTextures, 16 * 65f, instancesRenderer), pointAnimation);
		//@on
	}
}
