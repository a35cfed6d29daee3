/*
 * Holds three registries, for textures, meshes and drawables, searched linearly by name; textures
 * can also be found by their getFlags value. generateTextures pushes textures to GL and
 * releaseTextures releases them, while generateVBOBuffers gives meshes vertex buffers and freeVBOs
 * frees them. Two flags record whether each set is currently generated. While a flag is set,
 * adding or removing textures or meshes is reported through Log2.error but still carried out.
 * update draws each registered drawable with the given time.
 */
package com.belbezo.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belbezo.util.Log2;
import com.belbezo.engine.api.Drawable;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.Named;
import com.belbezo.engine.api.Renderer;
import com.belbezo.engine.api.SpriteNode;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ResourceManager implements Renderer {

	/**
	 * Total count across all three lists; for example, 4 textures, 2 meshes and 3 drawables give
	 * 9.
	 */
	@Override
	public int size() {
		return textures.size() + meshes.size() + renderables.size(); 
	}

	@Override
	public void onFrame(float timeDelta, float timeSinceTick) {
	}


	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void finalise() {
	}

	List<Texture> textures = new ArrayList<Texture>();
	

	/**
	 * Deletes each texture's GL object and clears the flag, so textures can be changed and
	 * generated again.
	 */
	@Override
	public void releaseTextures(GL10 gl) {
		for(int i = 0; i < textures.size(); i++) {
			textures.get(i).delete(gl);
		}
		texturesGenerated = false;
	}

	/**
	 * Returns the texture it was given, or null when given null; a texture already present (by
	 * equals) is not added a second time.
	 */
	@Override
	public Texture addTexture(Texture texture) {

		if (texturesGenerated) {
			Log2.error("ResourceManager.addTexture", "Resource manager is locked.");
		}

		if (Log2.enabled && texture == null) {
			Log2.error("ResourceManager.addTexture", "texture parameter is null");
		}

		if (texture == null) {
			return null;
		} else {
			if (Log2.enabled && textures.contains(texture)) {
				Log2.error("ResourceManager.addTexture",
						"Texture already added to manager.");
			}
			
			if (!textures.contains(texture)) {
				textures.add(texture);
			}
			return texture;
		}
	} 
	
	@Override
	public void removeTexture(Texture texture) {
		if (texturesGenerated) {
			Log2.error("ResourceManager.removeTexture", "Resource manager is locked.");
		}
		if (Log2.enabled && !textures.contains(texture)) {
			Log2.error("ResourceManager.removeTexture", "Trying to remove texture, which is not present in resource manager");
		}
		
		textures.remove(texture);
	}
	
	
	/**
	 * Returns the first texture whose getFlags() equals textureId, or null if none does.
	 */
	@Override
	public Texture getTextureById(int textureId) {

		for (int i = 0; i < textures.size(); i++) {
			if (textures.get(i).getFlags() == textureId) {
				return textures.get(i);
			}
		}
		return null;
	}

	@Override
	public Texture getTextureByName(String name) {
		if (Log2.enabled && (name == null || name == "")) {
			Log2.error("ResourceManager.addTexture", "name is null or empty string");
		}

		for (int i = 0; i < textures.size(); i++) {
			// name must be non-null whenever the list is not empty, because equals is called on
			// it; the error log above does not stop the loop.
			if (name.equals(textures.get(i).getName())) {
				return textures.get(i);
			}
		}
		return null;
	}

	Resources resources = null;
	
	/**
	 * Decodes the bitmap from the Resources set by setResources, wraps it in a Texture under the
	 * given name and registers it. The checks above only log, so a duplicate name or missing
	 * Resources still leads to the decode and the add.
	 */
	@Override
	public Texture addTextureFromResource(String name, int resourceId) {
		if (texturesGenerated) {
			Log2.error("ResourceManager.addTexture", "Resource manager is locked.");
		}
		
		if (Log2.enabled && (name == null || name == "")) {
			Log2.error("ResourceManager.addTexture", "name is null or empty string");
		}

		if (getTextureByName(name) != null) {
			Log2.error("ResourceManager.addTexture", "Texture with that name already added");
		}
		
		if (resources == null) {
			Log2.error("ResourceManager.addTexture", "andApiResources member not set, cant use this method without it.");
		}
		
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
		Texture texture = new Texture(name, bitmap);
		addTexture(texture);
		
        return texture;
	}
	
	
	List<SpriteNode> meshes = new ArrayList<SpriteNode>();
	
	public SpriteNode getMeshByName(String name) {
		if (Log2.enabled && (name == null || name == "")) {
			Log2.error("ResourceManager.getMeshByName", "name is null or empty string");
		}

		for (int i = 0; i < meshes.size(); i++) {
			if (name.equals(meshes.get(i).getName())) {
				return meshes.get(i);
			}
		}
		return null;
	}

	@Override
	public SpriteNode addMesh(SpriteNode mesh) {

		if (meshesGenerated) {
			Log2.error("ResourceManager.addMesh", "Meshes are locked.");
		}

		if (Log2.enabled && mesh == null) {
			Log2.error("ResourceManager.addMesh", "mesh parameter is null");
		}

		if (mesh == null) {
			return null;
		} else {
			if (Log2.enabled && meshes.contains(mesh)) {
				Log2.error("ResourceManager.addMesh", "Mesh already added to manager.");
			}
			
			if (!meshes.contains(mesh)) {
				meshes.add(mesh);
			}
			return mesh;
		}		
	}

	public void removeMesh(SpriteNode mesh) {
		if (meshesGenerated) {
			Log2.error("ResourceManager.addMesh", "Meshes are locked.");
		}
		if (Log2.enabled && !meshes.contains(mesh)) {
			Log2.error("ResourceManager.removeMesh", "Trying to remove mesh, which is not present in resource manager");
		}
		
		meshes.remove(mesh);
	}

	/**
	 * Calls draw(time) on each drawable in registration order.
	 */
	@Override
	public void update(float time) {
		for (int i = 0; i < renderables.size(); i++) {
			renderables.get(i).draw(time);
		}
	}


	List<Drawable> renderables = new ArrayList<Drawable>();



	GameEngine game;
	@Override
	public void initialise(GameEngine game) {
		this.game = game;
	}

	@Override
	public void setResources(Resources resources) {
		this.resources = resources;
	}





	/**
	 * Searches textures, then drawables, then meshes and returns the first match, so a texture
	 * hides a drawable or mesh with the same name; returns null when nothing matches.
	 */
	@Override
	public Named getResourceByName(String resourceName) {
        Named resource = getTextureByName(resourceName);
        if (resource != null)
        	return resource;
        
        resource = getRenderableByName(resourceName);
        if (resource != null)
        	return resource;
        
        resource = getMeshByName(resourceName);
        return resource; 
	}


	/**
	 * Unlike textures and meshes, drawables have no lock flag and can be added at any time;
	 * duplicates (by equals) are skipped.
	 */
	@Override
	public Drawable addRenderable(Drawable renderable) {
		if (Log2.enabled && renderable == null ) {
			Log2.error("ResourceManager.addRenderable", "renderable parameter is null");
		}

		if (renderable == null) {
			return null;
		} else {
			if (!renderables.contains(renderable)) {
				renderables.add(renderable);
			}
			return renderable;
		}
	}

	@Override
	public Drawable getRenderableByName(String name) {
		if (Log2.enabled && (name == null || name == "")) {
			Log2.error("ResourceManager.getRenderableByName", "name is null or empty string");
		}

		for (int i = 0; i < renderables.size(); i++) {
			if (name.equals(renderables.get(i).getName())) {
				return renderables.get(i);
			}
		}
		return null;
	}


	@Override
	public void removeRenderable(Drawable renderable) {
		if (Log2.enabled && !renderables.contains(renderable)) {
			Log2.error("ResourceManager.removeRenderable", "Trying to remove renderable, which is not present in resource manager");
		}
		
		renderables.remove(renderable);
	}

	/**
	 * Set by generateTextures and cleared by releaseTextures; isLoaded reports it.
	 */
	boolean texturesGenerated = false;


	/**
	 * Sets the flag and then uploads each registered texture in list order, once per call.
	 */
	@Override
	public void generateTextures(GL10 gl) {

		if (texturesGenerated) {
			Log2.error("ResourceManager.generateTextures", "Textures are already generated.");
		}
		texturesGenerated = true;

		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).upload(gl);
		}
	}

	@Override
	public boolean isLoaded() {
		return texturesGenerated;
	}

	/**
	 * Set by generateVBOBuffers, cleared by freeVBOs, and reported by isReady.
	 */
	boolean meshesGenerated = false;

	@Override
	public void generateVBOBuffers(GL11 gl11) {
		if (meshesGenerated) {
			Log2.error("ResourceManager.generateVBOBuffers", "Meshes were already generated.");
		}

		Logger.debug("Resource Manager","GENERATE VBOs");
		meshesGenerated = true;
		for (int i = 0; i < meshes.size(); i++) {
			meshes.get(i).createBuffers(gl11);
		}
	}

	/**
	 * Deletes each mesh's buffers and only then clears the flag, so meshes can be changed and
	 * their buffers rebuilt.
	 */
	@Override
	public void freeVBOs(GL11 gl11) {
		Logger.debug("Resource Manager","FREE VBOs");

		for (int i = 0; i < meshes.size(); i++) {
			meshes.get(i).deleteBuffers(gl11);
		}
		meshesGenerated = false;

	}

	@Override
	public boolean isReady() {
		return meshesGenerated;
	}

}
