/*
 * Sets up the look and the collision shapes for one game theme. It decodes bitmap resources into
 * textures, builds meshes and renderers, and arranges a tree of layered scene nodes. It then fills
 * the inherited templates table with one ObstacleTemplate for each supported type index. The
 * constructor fixes the call order: loadTextures runs first, then the renderers and nodes, then
 * createMeshes, then createObstacleTemplates, because each step reads fields that the earlier ones
 * set. During play, createObstacle turns a type index and a position into an Obstacle or
 * MovingObstacle that shares its template's node and renderers. loadTemplates registers every
 * texture, mesh and non-null renderable with a Renderer.
 */
package com.belbezo.helicopter.full;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.belbezo.util.Log2;
import com.belbezo.util.MatrixUtil;
import com.belbezo.util.TextureLayer;
import com.belbezo.engine.Logger;
import com.belbezo.engine.SceneNode;
import com.belbezo.engine.Texture;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.Renderer;
import com.belbezo.engine.api.SpriteNode;
import com.belbezo.engine.render.BlendMode;
import com.belbezo.engine.render.BoxMesh;
import com.belbezo.engine.render.GridMesh;
import com.belbezo.engine.render.InstancesRenderer;
import com.belbezo.engine.render.MultipleTextureRenderer;
import com.belbezo.engine.render.PlaneMesh;
import com.belbezo.engine.render.Quad;
import com.belbezo.engine.render.SingleInstanceRenderer;
import com.belbezo.engine.render.UniversalRenderer;
import com.belbezo.geometry.Circle;
import com.belbezo.geometry.GeometryFactory;
import com.belbezo.geometry.Line;
import com.belbezo.geometry.Polygon;
import com.belbezo.geometry.Shape;
import com.belbezo.helicopter.R;
import com.belbezo.helicopter.terrain.SimpleTerrainRenderer;
import com.belbezo.shape.ShapeTableB;

import java.util.Random;

/**
 * Extends GameTheme2, which supplies the fields written here without a declaration: initialized,
 * width, height, the root nodes, machineRenderable, machineShadowRenderable, machineShape and the
 * templates array.
 */
public class GameTheme extends GameTheme2 {
	/**
	 * One static generator shared by all instances; createObstacle draws from it to give each
	 * MovingObstacle its own starting value between 0 and 60000.
	 */
	private static Random random = new Random();
	/**
	 * Shared batching renderer for everything under rootEntity; most template renderers, the coin
	 * animations and the helicopter animation are built on top of it, so it must exist before
	 * createMeshes and createObstacleTemplates run.
	 */
	private final InstancesRenderer instanceRenderer;
	
	/**
	 * loadTextures fills every texture field below; the renderers built later keep these
	 * references, so a texture has to be loaded before any renderer is built from it.
	 */
	private Texture o1Texture;
	private Texture o2Texture;
	private Texture o5WhiteTexture;
	private Texture o6WhiteTexture;
	private Texture o7WhiteTexture;
	private Texture o5BlueTexture;
	private Texture o6BlueTexture;
	private Texture o7BlueTexture;
	private Texture pointAnimationTexture;	
	/**
	 * Eight coin frames, indexed 0 to 7, shared by all eight coin templates (240 to 247) and
	 * registered one by one in loadTemplates.
	 */
	private Texture[] coinTextures;
	
	/**
	 * Assigned in createMeshes rather than in the constructor body, which is why these three are
	 * not final even though they are set only once per construction.
	 */
	private SpriteNode o1Mesh; 
	private SpriteNode o2Mesh; 
	private SpriteNode o3Mesh; 
	/**
	 * The plane that instanceRenderer draws its instances with; it is also registered as a mesh in
	 * loadTemplates.
	 */
	private final SpriteNode instancesMesh;
	private SpriteNode cornerMesh;
	
	/**
	 * Secondary renderable for every coin template, built in createMeshes from
	 * pointAnimationTexture on top of instanceRenderer.
	 */
	private Drawable pointAnimationRenderer;
	
	private Texture terrainTexture;
	private Texture terrainFarTexture;
	private Texture backgroundTexture;	
	private Texture heli25Texture;
	private Texture heli50Texture;
	private Texture heli75Texture;
	private Texture heli100Texture;
	private Texture waterLightTexture;
	private Texture waterTexture;
	private Texture dropletTexture;	
	private Texture blankTexture;
	
	/**
	 * Passed to SimpleTerrainRenderer as its speed; nothing else in this class reads it.
	 */
	private final float speed = 5.0f;
	
	/**
	 * Fixed 256 by 128 plane built in the constructor; backgroundSprite draws backgroundTexture on
	 * it.
	 */
	private final SpriteNode backgroundMesh;
	private final Drawable backgroundSprite;
	/**
	 * The only terrain drawable; buildRenderable swaps its source, so every caller receives this
	 * same instance.
	 */
	private final SimpleTerrainRenderer terrainRenderer;
	
	/**
	 * Builds everything in dependency order. The initialized flag is stored and also passed to the
	 * terrain renderer; createRoot later reads it to decide whether the background node gets a
	 * drawable.
	 */
	public GameTheme(Resources resources, SceneNode rootNode, boolean initialized){
		this.initialized = initialized;
		// The inherited width and height are both set to 4 before anything else is built.
		this.width = 4;
		this.height = 4;
		
		/*************************************************
		 * Load Textures.
		 *************************************************/
		// Must run first. The renderers built below receive backgroundTexture, terrainTexture,
		// terrainFarTexture and the heli textures, which would still be null otherwise.
		loadTextures(resources);

		// instancesMesh and instanceRenderer come first, because rootEntity, createMeshes and most
		// templates all take instanceRenderer as an argument.
		instancesMesh = new PlaneMesh("instances_mesh");
		instanceRenderer = new InstancesRenderer(null, instancesMesh, BlendMode.ProperBlend, false);
		// rootEntity is the one node here that carries a drawable, instanceRenderer; the four
		// collectors created next are its children with no drawable of their own.
		rootEntity = new SceneNode(null, "superInstanceCollector", instanceRenderer);
		decorRoot = new SceneNode(rootEntity, "decorationsInstanceCollector", null);
		// Each collector is shifted by the last translate argument, which stacks the layers:
		// decorRoot -.5, terrainRoot -.1, bonusRoot -.05 and obstacleRoot -.01. Changing these
		// values changes which layer is drawn over which.
		MatrixUtil.translate(decorRoot.matrix, 0, 0, 0, -.5f);
		terrainRoot = new SceneNode(rootEntity, "dropletCollector", null);
		MatrixUtil.translate(terrainRoot.matrix, 0, 0, 0, -.1f);
		bonusRoot = new SceneNode(rootEntity, "pointsCollector", null);
		MatrixUtil.translate(bonusRoot.matrix, 0, 0, 0, -.05f);
		obstacleRoot = new SceneNode(rootEntity, "instanceCollector", null);
		MatrixUtil.translate(obstacleRoot.matrix, 0, 0, 0, -.01f);

		// hazardRoot has no parent, so it sits outside the rootEntity tree. It still uses the same
		// -.01 offset as obstacleRoot. The multi-texture obstacle templates 0 to 35 attach here.
		hazardRoot = new SceneNode(null, "nonInstanceParent", null);
		MatrixUtil.translate(hazardRoot.matrix, 0, 0, 0, -.01f);
		
		// effectRoot is also parentless and is the only node shifted the other way, by +.1.
		effectRoot = new SceneNode(null, "lines", null);
		MatrixUtil.translate(effectRoot.matrix, 0, 0, 0, .1f);

		// Worked numbers: width 256 and height 128 give texture extents bgU = 256/16 = 16 and bgV
		// = 128/16 = 8. The half-extents are 128 and 64, so the plane spans x from -128 to 128 and
		// y from -64 to 64.
		float bgMult = 16f;
		float bgWidth = 256f;
		float bgHeight = bgWidth/2;
		float bgU = bgWidth/bgMult;
		float bgV = bgHeight/bgMult;
		float bgWidth2 = bgWidth/2.0f;
		float bgHeight2 = bgHeight/2.0f;
		// Vertices go counter-clockwise from the bottom-left corner as (x, y, u, v) groups:
		// (-128,-64,0,0), (128,-64,16,0), (128,64,16,8) and (-128,64,0,8). The final 0 is passed
		// through unchanged.
		backgroundMesh = new PlaneMesh("background_mesh", -bgWidth2, -bgHeight2, 0, 0, bgWidth2, -bgHeight2, bgU, 0, bgWidth2, bgHeight2, bgU, bgV, -bgWidth2, bgHeight2, 0, bgV, 0);
		backgroundSprite = new UniversalRenderer(backgroundTexture, backgroundMesh);
		// Set to null here and again in createMeshes.
		machineShadowRenderable = null;
		// The terrain renderer starts with a null source; buildRenderable must supply a
		// TerrainGenerator before the terrain can have any data to draw.
		terrainRenderer = new SimpleTerrainRenderer(null, terrainTexture, terrainFarTexture, backgroundTexture, speed, initialized);
		
		// Frame order 100, 75, 25, 75 makes the sequence swing back through 75 before repeating;
		// heli50Texture is loaded and registered but is not one of the frames.
		Texture[] heliTextures = {heli100Texture, heli75Texture, heli25Texture, heli75Texture};
		// 1 * 60 * 4 frames = 240, which keeps the cycle at 60 units per listed frame if the frame
		// list changes length.
		float heliAnimationCycle = 1f*60f*heliTextures.length;
		machineRenderable = new com.belbezo.engine.render.AnimatedInstanceRenderer(heliTextures, heliAnimationCycle, instanceRenderer);

		// A closed 13-segment outline of the flying machine in roughly the -1 to 1 range. Each
		// segment starts where the previous one ends, and the last segment returns to (-.994434,
		// .334225).
		Line[] l = {
				new Line(-.994434f, .334225f, -.801484f, -.254011f), 
				new Line(-.801484f, -.254011f, -.526902f, -.18984f), 
				new Line(-.526902f, -.18984f, -.434137f, -.393048f),
				new Line(-.434137f, -.393048f, .220779f, -.772727f),
				new Line(.220779f, -.772727f, .690167f, -.55615f),
				new Line(.690167f, -.55615f, .879406f, -.096257f),
				new Line(.879406f, -.096257f, .727273f, .422460f),
				new Line(.727273f, .422460f, .988868f, .598930f),
				new Line(.988868f, .598930f, .831169f, .815508f),
				new Line(.831169f, .815508f, .179963f, .590909f),
				new Line(.179963f, .590909f, -.332096f, .631016f),
				new Line(-.332096f, .631016f, -.862709f, .489305f),
				new Line(-.862709f, .489305f, -.994434f, .334225f)
		};
		// Encloses the outline. Its radius matches the distance from the centre to the first
		// vertex: dx = -1.0380, dy = .2096, sqrt(1.0774 + .0439) ≈ 1.0589. Every other vertex lies
		// inside; for example (.988868, .598930) is about 1.0577 away.
		Circle c = new Circle(.0435279f, .12464006f, 1.0589103f);
		// machineShape pairs the outline with this circle. If the outline changes, the circle must
		// still cover every vertex.
		machineShape = new Polygon(l, c);
		
		// Must run before createObstacleTemplates, which reads o1Mesh, o2Mesh, cornerMesh and
		// pointAnimationRenderer; without it those arguments would still be null. The two int
		// arguments are not read inside createMeshes.
		createMeshes(20, 8);
		createObstacleTemplates();
	}
	
	/**
	 * Builds the shared meshes and the point animation renderer. It needs pointAnimationTexture
	 * and instanceRenderer to be set already, so it cannot move ahead of loadTextures or the
	 * instanceRenderer assignment.
	 */
	private void createMeshes(int kind, int o1Kind){
		// o1Mesh and o2Mesh are built from the same Quad constructor and differ in only a few
		// arguments. Templates 0 to 7 and some of 20 to 35 use o1Mesh; 8 to 15 and the rest of 20
		// to 35 use o2Mesh.
		o1Mesh = new Quad("o1_mesh", -2f/3f, 0, -1f/3f, -1, -1/3f, 1, 0,    -0f,   1/3f,   1,    2/3f, 1/3f, -0.1f, -5, 4, 2, 0f, 0f, 0.25f);
		o2Mesh = new Quad("o2_mesh", -2f/3f, 2f/3, -1f/3f, -1, -1/3f, 1, 2/3f,    -.5f,   1/3f,   1,    2/3f, 1/3f, -0.1f, -5, 4, 2, 0f, 0f, 0.25f);
		o3Mesh = new BoxMesh("o3_mesh");
		// Mesh for the two water templates, 18 and 19.
		cornerMesh = new GridMesh("corner_mesh", -5, 0.001f);
		// One renderer instance shared by all eight coin templates as their secondary renderable.
		pointAnimationRenderer = new SingleInstanceRenderer(pointAnimationTexture, instanceRenderer);
		machineShadowRenderable = null;
	}
	
	/**
	 * Decodes each drawable resource into a Bitmap with BitmapFactory and wraps it in a named
	 * Texture. It only reads the Resources it is given and assigns fields; the constructor calls
	 * it before anything that reads those fields.
	 */
	private void loadTextures(Resources r){
		// The two terrain textures and the background texture are passed straight into
		// SimpleTerrainRenderer and UniversalRenderer by the constructor.
		terrainTexture = new Texture("terrain", BitmapFactory.decodeResource(r, R.drawable.ice_white_128));
		terrainFarTexture = new Texture("terrain_far", BitmapFactory.decodeResource(r, R.drawable.ice_blue_128));
		backgroundTexture = new Texture("background", BitmapFactory.decodeResource(r, R.drawable.ice_blue_128_back));		

		o1Texture = new Texture("o1", BitmapFactory.decodeResource(r,	R.drawable.ice_white_64q));
		o2Texture = new Texture("o2", BitmapFactory.decodeResource(r,	R.drawable.ice_blue_64q));
		
		// White decoration textures are used by templates 60 to 69 and 100 to 109; the blue set
		// below is used by 180 to 189 and 220 to 229.
		o5WhiteTexture = new Texture("o5", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_1_white_64));
		o6WhiteTexture = new Texture("o6", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_0_white_64));
		o7WhiteTexture = new Texture("o7", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_2_white_64));
		o5BlueTexture = new Texture("o5", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_1_blue_64));
		o6BlueTexture = new Texture("o6", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_0_blue_64));
		o7BlueTexture = new Texture("o7", BitmapFactory.decodeResource(r,	R.drawable.ice_deco_2_blue_64));

		blankTexture = null;
		// Four helicopter frames; three of them feed the machine animation in the constructor.
		heli25Texture = new Texture("flying_machine", BitmapFactory.decodeResource(r, R.drawable.heli_25_64));
		heli50Texture = new Texture("flying_machine", BitmapFactory.decodeResource(r, R.drawable.heli_50_64));
		heli75Texture = new Texture("flying_machine", BitmapFactory.decodeResource(r, R.drawable.heli_75_64));
		heli100Texture = new Texture("flying_machine", BitmapFactory.decodeResource(r, R.drawable.heli_100_64));
		
		// Water textures are used only by the two cornerMesh templates, 18 and 19.
		waterLightTexture = new Texture("o3", BitmapFactory.decodeResource(r,	R.drawable.water_light_2));
		waterTexture = new Texture("o3", BitmapFactory.decodeResource(r,	R.drawable.water_2));
		dropletTexture = new Texture("droplet_txt", BitmapFactory.decodeResource(r, R.drawable.droplet));		

		// Fixed length 8; the loop in loadTemplates follows coinTextures.length, so adding frames
		// here means resizing this array too.
		coinTextures = new Texture[8];		
		coinTextures[0] = new Texture("coin_gold_0", BitmapFactory.decodeResource(r,	R.drawable.coin0_gold));
		coinTextures[1] = new Texture("coin_gold_1", BitmapFactory.decodeResource(r,	R.drawable.coin1_gold));
		coinTextures[2] = new Texture("coin_gold_2", BitmapFactory.decodeResource(r,	R.drawable.coin2_gold));
		coinTextures[3] = new Texture("coin_gold_3",BitmapFactory.decodeResource(r,	R.drawable.coin3_gold));
		coinTextures[4] = new Texture("coin_gold_4", BitmapFactory.decodeResource(r,	R.drawable.coin4_gold));
		coinTextures[5] = new Texture("coin_gold_5", BitmapFactory.decodeResource(r,	R.drawable.coin5_gold));
		coinTextures[6] = new Texture("coin_gold_6", BitmapFactory.decodeResource(r,	R.drawable.coin6_gold));
		coinTextures[7] = new Texture("coin_gold_7", BitmapFactory.decodeResource(r,	R.drawable.coin7_gold));
		
		pointAnimationTexture = new Texture("point_animation", BitmapFactory.decodeResource(r,	R.drawable.star));
	}

	/**
	 * Fills individual slots of the inherited templates array: 0 to 15, 18 to 35, 60 to 69, 100 to
	 * 109, 140, 180 to 189, 220 to 229 and 240 to 247. All other slots keep whatever the array
	 * held before. Every slot uses pattern[i] at the same index i, for its width and height and
	 * for its collision geometry.
	 */
	private void createObstacleTemplates(){
		// The shape table is indexed by the same type numbers as templates, so pattern must have
		// at least 248 entries for the highest index used here.
		com.belbezo.shape.Shape[] pattern = ShapeTableB.buildShapes();
		Shape polygon;
		// kcount is handed to validateTemplates at each checkpoint
		int kcount = 0;
		
		kcount++;
		// A new geometry is created for each template, so the templates share no Shape objects.
		polygon = GeometryFactory.createGeometry(pattern[0]);
		// Each obstacle template from 0 to 35 except 18 and 19 uses the same two layers: o1Texture
		// with (6, 0) and o2Texture with (14, 6). Variants differ only in the mesh and in the
		// optional flag pair.
		templates[0] = new ObstacleTemplate(hazardRoot, 0, pattern[0].width, pattern[0].height, polygon, new MultipleTextureRenderer(o1Mesh, 
				new TextureLayer[]{
						new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
						new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[1]);
		// In 0 to 15 the constructor form repeats as plain, flags, flags, plain. The plain form is
		// used for 0, 3, 4, 7, 8, 11, 12 and 15, and the (false, true) flags for the rest.
		templates[1] = new ObstacleTemplate(hazardRoot, 1, pattern[1].width, pattern[1].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, 
				new TextureLayer[]{
						new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
						new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[2]);
		templates[2] = new ObstacleTemplate(hazardRoot, 2, pattern[2].width, pattern[2].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[3]);
		templates[3] = new ObstacleTemplate(hazardRoot, 3, pattern[3].width, pattern[3].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[4]);
		templates[4] = new ObstacleTemplate(hazardRoot, 4, pattern[4].width, pattern[4].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[5]);
		templates[5] = new ObstacleTemplate(hazardRoot, 5, pattern[5].width, pattern[5].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[6]);
		templates[6] = new ObstacleTemplate(hazardRoot, 6, pattern[6].width, pattern[6].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[7]);
		templates[7] = new ObstacleTemplate(hazardRoot, 7, pattern[7].width, pattern[7].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);

		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[8]);		
		// From index 8 to 15 the same layer pattern moves onto o2Mesh.
		templates[8] = new ObstacleTemplate(hazardRoot, 8, pattern[8].width, pattern[8].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[9]);
		templates[9] = new ObstacleTemplate(hazardRoot, 9, pattern[9].width, pattern[9].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true,
				new TextureLayer[]{
						new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
						new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[10]);
		templates[10] = new ObstacleTemplate(hazardRoot, 10, pattern[10].width, pattern[10].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[11]);
		templates[11] = new ObstacleTemplate(hazardRoot, 11, pattern[11].width, pattern[11].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[12]);
		templates[12] = new ObstacleTemplate(hazardRoot, 12, pattern[12].width, pattern[12].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[13]);
		templates[13] = new ObstacleTemplate(hazardRoot, 13, pattern[13].width, pattern[13].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[14]);
		templates[14] = new ObstacleTemplate(hazardRoot, 14, pattern[14].width, pattern[14].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[15]);
		templates[15] = new ObstacleTemplate(hazardRoot, 15, pattern[15].width, pattern[15].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);

		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[18]);
		// Water templates attach to hazardRoot like the ice ones, but draw cornerMesh with the two
		// water textures. Template 18 passes flags (true, true) and 19 passes only (true).
		templates[18] = new ObstacleTemplate(hazardRoot, 18, pattern[18].width, pattern[18].height, polygon, new MultipleTextureRenderer(cornerMesh, true, true, new TextureLayer[]{
				new TextureLayer(waterTexture, Integer.valueOf(4), Integer.valueOf(0)), 
				new TextureLayer(waterLightTexture, Integer.valueOf(4), Integer.valueOf(2))}), null);
		// Worked count: 16 templates for 0 to 15, plus this one, gives kcount 17 here; the next
		// checkpoint sees 18.
		validateTemplates(kcount, "3D obstacle check");
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[19]);
		templates[19] = new ObstacleTemplate(hazardRoot, 19, pattern[19].width, pattern[19].height, polygon, new MultipleTextureRenderer(cornerMesh, true, new TextureLayer[]{
				new TextureLayer(waterTexture, Integer.valueOf(4), Integer.valueOf(0)), 
				new TextureLayer(waterLightTexture, Integer.valueOf(4), Integer.valueOf(2))}), null);
		validateTemplates(kcount, "3D obstacle check");
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[20]);
		// In 20 to 35, even indices use the plain constructor and odd indices pass (false, true).
		// The mesh alternates in pairs: o1Mesh for 20–21, 24–25, 28–29 and 32–33, and o2Mesh for
		// the others.
		templates[20] = new ObstacleTemplate(hazardRoot, 20, pattern[20].width, pattern[20].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[21]);
		templates[21] = new ObstacleTemplate(hazardRoot, 21, pattern[21].width, pattern[21].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true,
				new TextureLayer[]{
						new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
						new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[22]);
		templates[22] = new ObstacleTemplate(hazardRoot, 22, pattern[22].width, pattern[22].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[23]);
		templates[23] = new ObstacleTemplate(hazardRoot, 23, pattern[23].width, pattern[23].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[24]);
		templates[24] = new ObstacleTemplate(hazardRoot, 24, pattern[24].width, pattern[24].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[25]);
		templates[25] = new ObstacleTemplate(hazardRoot, 25, pattern[25].width, pattern[25].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null); 
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[26]);
		templates[26] = new ObstacleTemplate(hazardRoot, 26, pattern[26].width, pattern[26].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[27]);
		templates[27] = new ObstacleTemplate(hazardRoot, 27, pattern[27].width, pattern[27].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[28]);
		templates[28] = new ObstacleTemplate(hazardRoot, 28, pattern[28].width, pattern[28].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[29]);
		templates[29] = new ObstacleTemplate(hazardRoot, 29, pattern[29].width, pattern[29].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[30]);
		templates[30] = new ObstacleTemplate(hazardRoot, 30, pattern[30].width, pattern[30].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[31]);
		templates[31] = new ObstacleTemplate(hazardRoot, 31, pattern[31].width, pattern[31].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[32]);
		templates[32] = new ObstacleTemplate(hazardRoot, 32, pattern[32].width, pattern[32].height, polygon, new MultipleTextureRenderer(o1Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[33]);
		templates[33] = new ObstacleTemplate(hazardRoot, 33, pattern[33].width, pattern[33].height, polygon, new MultipleTextureRenderer(o1Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[34]);
		templates[34] = new ObstacleTemplate(hazardRoot, 34, pattern[34].width, pattern[34].height, polygon, new MultipleTextureRenderer(o2Mesh, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[35]);
		templates[35] = new ObstacleTemplate(hazardRoot, 35, pattern[35].width, pattern[35].height, polygon, new MultipleTextureRenderer(o2Mesh, false, true, new TextureLayer[]{
				new TextureLayer(o1Texture, Integer.valueOf(6), Integer.valueOf(0)), 
				new TextureLayer(o2Texture, Integer.valueOf(14), Integer.valueOf(6))}), null);

		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[60]);
		// Single-texture templates attached to obstacleRoot. Within each block of ten, the
		// textures run o5, o5, o6, o6, o7, o7, o5, o5, o6, o6; the same order repeats for 100 to
		// 109 and for the blue blocks.
		templates[60] = new ObstacleTemplate(obstacleRoot, 60, pattern[60].width, pattern[60].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[61]);
		templates[61] = new ObstacleTemplate(obstacleRoot, 61, pattern[61].width, pattern[61].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[62]);
		templates[62] = new ObstacleTemplate(obstacleRoot, 62, pattern[62].width, pattern[62].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[63]);
		templates[63] = new ObstacleTemplate(obstacleRoot, 63, pattern[63].width, pattern[63].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[64]);
		templates[64] = new ObstacleTemplate(obstacleRoot, 64, pattern[64].width, pattern[64].height, polygon, new SingleInstanceRenderer(o7WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[65]);
		templates[65] = new ObstacleTemplate(obstacleRoot, 65, pattern[65].width, pattern[65].height, polygon, new SingleInstanceRenderer(o7WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[66]);
		templates[66] = new ObstacleTemplate(obstacleRoot, 66, pattern[66].width, pattern[66].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[67]);
		templates[67] = new ObstacleTemplate(obstacleRoot, 67, pattern[67].width, pattern[67].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[68]);
		templates[68] = new ObstacleTemplate(obstacleRoot, 68, pattern[68].width, pattern[68].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[69]);
		templates[69] = new ObstacleTemplate(obstacleRoot, 69, pattern[69].width, pattern[69].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);		
		// 18 + 16 (types 20 to 35) + 10 (types 60 to 69) = 44 at this checkpoint.
		validateTemplates(kcount, "Stalactite check");
		
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[100]);
		// Same texture order as 60 to 69, also on obstacleRoot; there is no checkpoint after this
		// block.
		templates[100] = new ObstacleTemplate(obstacleRoot, 100, pattern[100].width, pattern[100].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[101]);
		templates[101] = new ObstacleTemplate(obstacleRoot, 101, pattern[101].width, pattern[101].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[102]);
		templates[102] = new ObstacleTemplate(obstacleRoot, 102, pattern[102].width, pattern[102].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[103]);
		templates[103] = new ObstacleTemplate(obstacleRoot, 103, pattern[103].width, pattern[103].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[104]);
		templates[104] = new ObstacleTemplate(obstacleRoot, 104, pattern[104].width, pattern[104].height, polygon, new SingleInstanceRenderer(o7WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[105]);
		templates[105] = new ObstacleTemplate(obstacleRoot, 105, pattern[105].width, pattern[105].height, polygon, new SingleInstanceRenderer(o7WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[106]);
		templates[106] = new ObstacleTemplate(obstacleRoot, 106, pattern[106].width, pattern[106].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[107]);
		templates[107] = new ObstacleTemplate(obstacleRoot, 107, pattern[107].width, pattern[107].height, polygon, new SingleInstanceRenderer(o5WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[108]);
		templates[108] = new ObstacleTemplate(obstacleRoot, 108, pattern[108].width, pattern[108].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[109]);
		templates[109] = new ObstacleTemplate(obstacleRoot, 109, pattern[109].width, pattern[109].height, polygon, new SingleInstanceRenderer(o6WhiteTexture, instanceRenderer), null);		

		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[140]);
		// Only template built with the longer constructor, which takes six more numbers (0, 10, 0,
		// -50, 0, 0). It also alone attaches to terrainRoot and draws dropletTexture.
		templates[140] = new ObstacleTemplate(terrainRoot, 140, pattern[140].width, pattern[140].height, polygon, new SingleInstanceRenderer(dropletTexture, instanceRenderer), null, 0, 10 , 0, -50, 0, 0);
		
		// decorations with the blue textures
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[180]);
		// Blue decorations go under decorRoot, the collector with the largest negative offset
		// (-.5).
		templates[180] = new ObstacleTemplate(decorRoot, 180, pattern[180].width, pattern[180].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[181]);
		templates[181] = new ObstacleTemplate(decorRoot, 181, pattern[181].width, pattern[181].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[182]);
		templates[182] = new ObstacleTemplate(decorRoot, 182, pattern[182].width, pattern[182].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[183]);
		templates[183] = new ObstacleTemplate(decorRoot, 183, pattern[183].width, pattern[183].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[184]);
		templates[184] = new ObstacleTemplate(decorRoot, 184, pattern[184].width, pattern[184].height, polygon, new SingleInstanceRenderer(o7BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[185]);
		templates[185] = new ObstacleTemplate(decorRoot, 185, pattern[185].width, pattern[185].height, polygon, new SingleInstanceRenderer(o7BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[186]);
		templates[186] = new ObstacleTemplate(decorRoot, 186, pattern[186].width, pattern[186].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[187]);
		templates[187] = new ObstacleTemplate(decorRoot, 187, pattern[187].width, pattern[187].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[188]);
		templates[188] = new ObstacleTemplate(decorRoot, 188, pattern[188].width, pattern[188].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[189]);
		templates[189] = new ObstacleTemplate(decorRoot, 189, pattern[189].width, pattern[189].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		// 44 + 10 (types 100 to 109) + 1 (type 140) + 10 (types 180 to 189) = 65 here.
		validateTemplates(kcount, "Stalactite check top dark");
		
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[220]);
		templates[220] = new ObstacleTemplate(decorRoot, 220, pattern[220].width, pattern[220].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[221]);
		templates[221] = new ObstacleTemplate(decorRoot, 221, pattern[221].width, pattern[221].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[222]);
		templates[222] = new ObstacleTemplate(decorRoot, 222, pattern[222].width, pattern[222].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[223]);
		templates[223] = new ObstacleTemplate(decorRoot, 223, pattern[223].width, pattern[223].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[224]);
		templates[224] = new ObstacleTemplate(decorRoot, 224, pattern[224].width, pattern[224].height, polygon, new SingleInstanceRenderer(o7BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[225]);
		templates[225] = new ObstacleTemplate(decorRoot, 225, pattern[225].width, pattern[225].height, polygon, new SingleInstanceRenderer(o7BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[226]);
		templates[226] = new ObstacleTemplate(decorRoot, 226, pattern[226].width, pattern[226].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[227]);
		templates[227] = new ObstacleTemplate(decorRoot, 227, pattern[227].width, pattern[227].height, polygon, new SingleInstanceRenderer(o5BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[228]);
		templates[228] = new ObstacleTemplate(decorRoot, 228, pattern[228].width, pattern[228].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[229]);
		templates[229] = new ObstacleTemplate(decorRoot, 229, pattern[229].width, pattern[229].height, polygon, new SingleInstanceRenderer(o6BlueTexture, instanceRenderer), null);
		// 65 + 10 (types 220 to 229) = 75; both checks that follow receive this same count.
		validateTemplates(kcount, "Stalactite check bottom dark");
		validateTemplates(kcount, "all obstacle check");

		kcount++;
		polygon = GeometryFactory.createGeometry(pattern[240]);
		// Coin templates under bonusRoot cycle the eight coinTextures over 1040, against 240 for
		// the helicopter's four frames. Each also carries pointAnimationRenderer as its secondary
		// renderable.
		templates[240] = new ObstacleTemplate(bonusRoot, 240, pattern[240].width, pattern[240].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[241]);
		templates[241] = new ObstacleTemplate(bonusRoot, 241, pattern[241].width, pattern[241].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[242]);
		templates[242] = new ObstacleTemplate(bonusRoot, 242, pattern[242].width, pattern[242].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[243]);
		templates[243] = new ObstacleTemplate(bonusRoot, 243, pattern[243].width, pattern[243].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[244]);
		templates[244] = new ObstacleTemplate(bonusRoot, 244, pattern[244].width, pattern[244].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[245]);
		templates[245] = new ObstacleTemplate(bonusRoot, 245, pattern[245].width, pattern[245].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[246]);
		templates[246] = new ObstacleTemplate(bonusRoot, 246, pattern[246].width, pattern[246].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		kcount++;		
		polygon = GeometryFactory.createGeometry(pattern[247]);
		templates[247] = new ObstacleTemplate(bonusRoot, 247, pattern[247].width, pattern[247].height, polygon, new com.belbezo.engine.render.AnimatedInstanceRenderer(coinTextures, 1040f, instanceRenderer), pointAnimationRenderer);
		// 75 + 8 coin templates = 83 at the final checkpoint.
		validateTemplates(kcount, "END check");
	}
	
	@Override
	public Drawable buildRenderable(TerrainGenerator terrain){
		// Rebinds the single shared terrainRenderer to the given generator and returns it, so a
		// later call changes the source seen by anyone holding an earlier result.
		terrainRenderer.setSource(terrain);
		return terrainRenderer;
	}
	
	@Override
	public SceneNode createRoot(SceneNode parent) {
		// When initialized is true, the background node is created with no drawable; otherwise it
		// carries backgroundSprite. Either way it is named "background" and attached to the given
		// parent.
		return initialized ? new SceneNode(parent, "background", null) : new SceneNode(parent, "background", backgroundSprite);
	}

	@Override
	public Obstacle createObstacle(float x, float y, int type)  
	{	
		// Logs every requested type before the lookup, which also records the index of a type that
		// turns out to have no template.
		Logger.info("", "type " + type);
		// Callers must pass a type that createObstacleTemplates filled. Slots such as 16, 17 or
		// 36–59 hold null, and the check below only logs.
		ObstacleTemplate template = templates[type];
		if (template == null) Log2.log("GameTheme.createObstacle", "type " + type + " is not in template array.");
		// The template supplies the shape that is moved to (x, y) below; the obstacle then keeps
		// that moved shape.
		Shape shape = template.getShape();

		// The shape is translated to x and y, and the same pair is passed as the obstacle's
		// coordinates.
		shape.translate(x, y);
		Obstacle retval = null;
		// The template's kind picks the class. A kind other than Obstacle or MovingObstacle leaves
		// retval null, and null is returned.
		if (template.kind == ObstacleType.Obstacle){
			retval = new Obstacle(template.parent, template.type, x, y, template.width, template.height, shape, template.primaryRenderable, template.secondaryRenderable);
		} else if (template.kind == ObstacleType.MovingObstacle){
			// A MovingObstacle also takes the template's wrap flags, velocities and ranges, plus a
			// random float in [0, 60000) from the shared generator.
			retval = new MovingObstacle(template.parent, template.type, x, y, template.width, template.height, shape, 
					template.primaryRenderable, template.secondaryRenderable,
					template.wrapX, template.wrapY, template.velocityX, template.velocityY, template.rangeX, template.rangeY, (float) (random.nextDouble()*60000.0));
		}
		return retval;
		
	}

	@Override
	public void loadTemplates(Renderer renderer){
		// Registration expects an empty Renderer; a non-empty one is only logged, and the
		// additions below still go ahead.
		if (renderer.size() != 0) Log2.log("GameTheme.installTheme()", "ResourceManager passed is not empty (?!?)");
		// Textures are registered first, then meshes, then renderables. Every texture field is
		// passed, including blankTexture, which loadTextures set to null.
		renderer.addTexture(terrainTexture);
		renderer.addTexture(terrainFarTexture);
		renderer.addTexture(this.blankTexture);
		renderer.addTexture(backgroundTexture);
		renderer.addTexture(this.heli25Texture);
		renderer.addTexture(this.heli50Texture);
		renderer.addTexture(this.heli75Texture);
		renderer.addTexture(this.heli100Texture);
		renderer.addTexture(pointAnimationTexture);
		renderer.addTexture(waterLightTexture);
		renderer.addTexture(waterTexture);
		renderer.addTexture(dropletTexture);
		
		renderer.addTexture(o1Texture);
		renderer.addTexture(o2Texture);
		renderer.addTexture(o5WhiteTexture);
		renderer.addTexture(o6WhiteTexture);
		renderer.addTexture(o7WhiteTexture);
		renderer.addTexture(o5BlueTexture);
		renderer.addTexture(o6BlueTexture);
		renderer.addTexture(o7BlueTexture);
		
		// Registers all coin frames by index; the loop follows the array length, so it keeps up if
		// coinTextures is resized.
		for(int i = 0; i < coinTextures.length; i++){
			renderer.addTexture(coinTextures[i]);
		}

		// All six meshes created in the constructor and in createMeshes are registered here.
		renderer.addMesh(o1Mesh);
		renderer.addMesh(o2Mesh);
		renderer.addMesh(o3Mesh);
		renderer.addMesh(backgroundMesh);
		renderer.addMesh(instancesMesh);
		renderer.addMesh(cornerMesh);
		
		// Fixed renderables come before the per-template ones.
		renderer.addRenderable(backgroundSprite);		
		renderer.addRenderable(machineRenderable);
		
		renderer.addRenderable(instanceRenderer);
		renderer.addRenderable(pointAnimationRenderer);
		// Walks every slot of templates and skips empty slots and null renderables.
		// pointAnimationRenderer, already added above, is reached again through the secondary
		// renderable of each coin template.
		for(int i = 0; i < templates.length; i++){
			if (templates[i] != null){
				if (templates[i].primaryRenderable != null) renderer.addRenderable(templates[i].primaryRenderable);
				if (templates[i].secondaryRenderable != null) renderer.addRenderable(templates[i].secondaryRenderable);
			}
		} 
	}
}
