/*
 * Exposes each engine subsystem; CommandExecutor maps console keywords such as "sm" onto these
 * getters.
 */
package com.belbezo.engine.api;

public interface GameEngine extends GameLifecycle {
	Renderer getRenderer();
	DebugConsole getConsole();
	RenderLoop getRenderLoop();

	SceneProvider getScene();
	
	Updatable getGameListener();
	Preferences getInputHandler();
	
	Marker getRenderThread();
}
