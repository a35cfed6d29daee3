package com.belbezo.engine.api;

import com.belbezo.engine.SceneGraph;
import com.belbezo.engine.SceneNode;

/**
 * getCurrentScene is drawn under the camera translation and may be null. getRootNode is drawn
 * without it and must not be null.
 */
public interface SceneProvider extends GameLifecycle {
	void setRootNode(SceneNode sceneRoot);
	SceneNode getCurrentScene();
	void setCurrentScene(SceneNode sceneLevel);
	
	SceneGraph getSceneGraph();	
	SceneNode getRootNode();
}
