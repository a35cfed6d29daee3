package com.belbezo.engine.api;

/**
 * CommandExecutor maps each console keyword to one of these getters.
 */
public interface GameEngine extends GameLifecycle {
	Renderer getRenderer();
	DebugConsole getConsole();
	RenderLoop getAudio();

	SceneProvider getScene();
	
	Updatable getInput();
	Preferences getPreferences();
	
	Marker getSettings();
}
