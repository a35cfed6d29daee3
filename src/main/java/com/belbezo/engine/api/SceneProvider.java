package com.belbezo.engine.api;

import com.belbezo.engine.SceneGraph;
import com.belbezo.engine.SceneNode;

/**
 * getRoot is drawn under the camera translation and may be null. getActive is drawn without it and
 * must not be null.
 */
public interface SceneProvider extends GameLifecycle {
	void setRoot(SceneNode sceneRoot);
	SceneNode getRoot();
	void addChild(SceneNode sceneLevel);
	
	SceneGraph getCamera();	
	SceneNode getActive();
}
