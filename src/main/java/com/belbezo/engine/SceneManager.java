/*
 * Holds the engine's scene state: a replaceable root node, which starts as a node built with null
 * and "root", a current scene, and one SceneGraph created along with the manager. Apart from
 * initialise, which stores the engine, the lifecycle methods only log.
 */
package com.belbezo.engine;

import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.SceneProvider;

public class SceneManager implements SceneProvider {


	SceneNode rootNode = new SceneNode(null, "root");
	GameEngine game;

	public SceneManager() {
	}

	@Override
	public SceneNode getCurrentScene() {
		return currentScene;
	}

	/**
	 * Stays null until setCurrentScene is called; getCurrentScene returns it as it is.
	 */
	private SceneNode currentScene = null;

	@Override
	public void onFrame(float timeDelta, float timeSinceTick) {
		
	}

	@Override
	public void finalise() {
		Logger.verbose("SceneManager", "finalise()");
	}

	@Override
	public void resume() {
		Logger.verbose("SceneManager", "resume()");
	}

	@Override
	public void pause() {
		Logger.verbose("SceneManager", "pause() - not implemented");
	}

	@Override
	public void initialise(GameEngine game) {
		Logger.verbose("SceneManager", "initialise()");
		this.game = game;
	}


	@Override
	public void setCurrentScene(SceneNode scene) {
		this.currentScene = scene;
	}

	@Override
	public void setRootNode(SceneNode rootNode) {
		this.rootNode = rootNode;
	}

	@Override
	public SceneNode getRootNode() {
		return rootNode;
	}

	SceneGraph sceneGraph = new SceneGraph();
	@Override
	public SceneGraph getSceneGraph() {
		return sceneGraph;
	}
}
