package com.belbezo.engine;

import android.view.SurfaceHolder;

import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.RenderLoop;
import com.belbezo.engine.api.SceneProvider;
import com.belbezo.engine.render.Arrow;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Owns the EGL helper and GL handle. gl stays null until createSurface, so initGl, resize and
 * drawFrame must come after it.
 */
public class FrameWrapper implements RenderLoop
{
	public boolean fixedPointMode = false;
	private float depth;	    	
	private final boolean translucent;	
	EglHelper eglHelper;
	GL10 gl;
	boolean ready=true;
	private GameEngine game;
	private final Arrow stateTracker;
	/**
	 * 16.16 fixed point: 1.0f becomes 65536 in the glFrustumx and glTranslatex calls.
	 */
	static final int FIXED_POINT_SCALE = 65536;
	
	
	//constructor initializes the EglHelper but does not create the drawing surface.
	public FrameWrapper(boolean translucent){
    	Logger.debug("My FrameWrapper", "FrameWrapper()(new eglHelper etc)");
    	eglHelper = new EglHelper();
    	gl = null;
    	this.translucent=translucent;    	
    	stateTracker=new Arrow();
    }
    
    //configure the egl
    public int[] eglConfigAttributes(){
    	int[] ret;
    	// Both branches ask for a 16-bit depth buffer, which the depth test in drawFrame relies
    	// on.
    	if(translucent) {
    		ret= new int[]{
        		EGL10.EGL_RED_SIZE,8,
        		EGL10.EGL_GREEN_SIZE,8,
        		EGL10.EGL_BLUE_SIZE,8,
        		EGL10.EGL_ALPHA_SIZE,8,
        		EGL10.EGL_DEPTH_SIZE,16,
        		EGL10.EGL_NONE
        	};
    	} else {
    		ret= new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
    		
    	}
    	return ret;
    }
    
    //start the gl.
    public void start(){
    	Logger.debug("My FrameWrapper", "eglStart");
    	eglHelper.start(eglConfigAttributes());
    }
    
    //stop the gl.
    public void finish(){
    	Logger.debug("My FrameWrapper", "eglFinish");
    	// initialise must have been called first, because game is dereferenced even when gl is null.
    	com.belbezo.engine.api.Renderer renderer = game.getRenderer();
    	if(gl!=null) {
    		renderer.releaseTextures(gl);    	    		            
            // The cast assumes the context also implements GL11; otherwise it throws
            // ClassCastException.
            renderer.freeVBOs((GL11)gl);
    	}
    	
    	eglHelper.finish();
    }
    //initialize the surface.
    public void createSurface(SurfaceHolder holder){
    	Logger.debug("My FrameWrapper", "eglCreateSurface");    
    	// gl is replaced on every surface creation. The renderer hooks below run only while it
    	// reports not loaded or not ready.
    	gl = (GL10) eglHelper.createSurface(holder);
    	com.belbezo.engine.api.Renderer renderer = game.getRenderer();
    	if(!renderer.isLoaded()) {
    		game.getRenderer().generateTextures(gl);
    	}
    	if(!renderer.isReady()) {
    		game.getRenderer().generateVBOBuffers((GL11)gl);
    	}                    
    }
    
	@Override
	public void pause() { }
	@Override
	public void finalise() { }
	@Override
	public void onFrame(float timeDelta, float timeSinceTick){ }

	@Override
	public void resume() {
		
	}
    
    //set initial gl properties on surface creation.
    public void initGl() {
    	Logger.debug("My eglHelper", "frameWrapper.surfaceCreated()");
        gl.glDisable(GL10.GL_DITHER);

        gl.glHint(
                GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                GL10.GL_FASTEST);

        if (translucent) {
            gl.glClearColor(0, 0, 0, 0);
        } else {
            gl.glClearColor(1, 1, 1, 1);
        }
        gl.glShadeModel(GL10.GL_SMOOTH);
    }
    
    //called when the dimensions are known
    public void resize(int width, int height){
    	Logger.debug("My eglHelper", "frameWrapper.sizeChanged()");
    	gl.glViewport(0, 0, width, height);
        gl.glScissor(0, 0, width, height);

        // height must be nonzero. For example, 800x480 gives a ratio of about 1.667, while a zero
        // height gives an infinite or NaN ratio.
        float ratio = (float) width / height;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();     
        
        if(fixedPointMode) {
        	// With ratio 1.5, the sides are ±98304, near is 65536 (1.0) and far is 6553600
        	// (100.0).
        	gl.glFrustumx(
        			(int)(-ratio * FIXED_POINT_SCALE), 
        			(int)(ratio * FIXED_POINT_SCALE), 
        			-FIXED_POINT_SCALE, 
        			FIXED_POINT_SCALE, 
        			FIXED_POINT_SCALE, 
        			FIXED_POINT_SCALE*100);
        } else {
        	// Geometry nearer than 1 or farther than 100 units is clipped.
        	gl.glFrustumf(-ratio, ratio, -1, 1, 1, 100);
        }    
    }
    
    //draws one frame
    public void drawFrame(float time_delta) {
        // Clear the screen in the colour initGl set
    	// The scissor box set in resize limits the clear to the viewport.
    	gl.glEnable(GL10.GL_SCISSOR_TEST);
    	gl.glEnable(GL10.GL_DEPTH_TEST);
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // The modelview matrix is reset each frame so camera transforms don't accumulate.
        gl.glLoadIdentity();        
        
        // Apply camera settings
        SceneProvider scene = game.getScene();
        SceneGraph sceneCam = scene.getSceneGraph();
        if(fixedPointMode) {
        	sceneCam.applyTransformFixed(gl);
        } else {
        	sceneCam.applyTransform(gl);
        }
        
        game.getRenderer().update(time_delta);
               
        // Render sceneNodes
        SceneNode currentScene = scene.getCurrentScene();
        // The current scene is optional. Its push/pop keeps the camera translation off the root node
        // drawn below.
        if(currentScene!=null) {     
        	gl.glPushMatrix();
        	if(fixedPointMode) {
        	    gl.glTranslatex((int)(sceneCam.translationX*FIXED_POINT_SCALE),
        	    		(int)(sceneCam.translationY*FIXED_POINT_SCALE),
        	    		(int)(sceneCam.translationZ*FIXED_POINT_SCALE));
        	} else {
        		gl.glTranslatef(sceneCam.translationX,
        	    		sceneCam.translationY,
        	    		sceneCam.translationZ);
        	}
            drawNode(currentScene);   
            gl.glPopMatrix();
        }
        
        // Render the root node
        SceneNode rootNode = scene.getRootNode();
        // getRootNode must not return null, because drawNode dereferences it.
        drawNode(rootNode);

        /*
         * Swap our back buffer to the front, showing the newly
         * rendered image. A lost context clears ready, and the render thread then rebuilds EGL.
         */
        ready = eglHelper.swapBuffers();
    }
    
    
    /**
     * Recursive draw. visible controls this node's own drawable and enabled controls its children;
     * a node with either flag set gets its transform applied. ParentFirst draws before the
     * children and ChildrenFirst after them. setUpGl runs before the draw and tearDownGl after it.
     */
    public void drawNode(SceneNode sceneNode) {
    	boolean visible = sceneNode.visible;
    	boolean enabled = sceneNode.isEnabled();
    	
    	if(visible || enabled) {
    		gl.glPushMatrix();    		
            sceneNode.applyTransform(gl, fixedPointMode);            
            
            // Draw object (sprite) if present.
            Drawable d=sceneNode.renderable;
            if(d!=null && visible) {
            	d.setUpGl(gl);
                if(sceneNode.drawOrder == DrawOrder.ParentFirst) {
                	d.drawGl(gl); 
                }                       	
            }                
            
            // Traverse down the scene graph drawing children if applicable.
            if(enabled) {
            	List<SceneNode> children = sceneNode.getChildren();
                for(int i=0; i<children.size(); i++) {
                	drawNode(children.get(i));        	
                }
            }
            
            // After children (on way up) draw node.
            if(d!=null && visible) {
            	if(sceneNode.drawOrder == DrawOrder.ChildrenFirst) {
            		d.drawGl(gl);
            	}
            	
            	d.tearDownGl(gl);
            }            
            
            // Matches the push above, so a node's transform only affects its own subtree.
            gl.glPopMatrix();
    	}        
    }
    
	@Override
	public void initialise(GameEngine game) {
		this.game = game;
	}
}
