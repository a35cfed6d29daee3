/*
 * Holds compile-time switches for debugging, sound, cheats and the build mode. It also holds the
 * world width, the only field here that is not final.
 */
package com.belbezo.helicopter.full;

public class GameConfig
{
	public final static boolean	debugOverlay	= false;
	public final static boolean	soundEnabled	= true;
	public final static float	initialOffset	= 0f;
	public final static float	spawnInterval	= 10f;
	public final static boolean	demoPlayback	= false;
	public final static boolean	godMode			= false;
	public final static boolean	infiniteFuel	= false;
	public final static boolean	skipIntro		= false;
	public final static boolean unlockAll 		= false;
	public final static BuildMode buildMode 	= BuildMode.Demo;
	
	public static float worldWidth = 1200f;
}
