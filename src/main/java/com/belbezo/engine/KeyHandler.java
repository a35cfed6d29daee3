/*
 * Keeps one int per key code (1 down, 0 up) in an atomic array, so the UI thread can write states
 * while another thread reads them without locks. onKeyDown toggles the debug console on the camera
 * key and also passes each key to the console when there is one. Both key callbacks return whether
 * the game claims the key. It claims every code except a fixed list of system and special keys.
 * initialise must run before onKeyDown, which uses the engine.
 */
package com.belbezo.engine;

import android.app.Activity;
import android.view.KeyEvent;

import com.belbezo.engine.api.DebugConsole;
import com.belbezo.engine.api.GameEngine;
import com.belbezo.engine.api.Preferences;

import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Tracks which keys are held down and reports which key codes the game handles.
 */
public class KeyHandler implements Preferences {

	/**
	 * Only key codes 0 to 127 are tracked; a higher code is never reported down.
	 */
	private final int keyCount = 128;

	/**
	 * Set by initialise; onKeyDown reads it with no null check.
	 */
	GameEngine game;
	/**
	 * volatile so a change made on one thread is seen by readers on another.
	 */
	private volatile boolean inputEnabled = false;
	private final AtomicIntegerArray keyStates = new AtomicIntegerArray(keyCount);

	public KeyHandler() {
		super();
	}

	@Override
	public void initialise(GameEngine game) {
		this.game = game;
	}

	@Override
	public void setInputEnabled(boolean active) {
		inputEnabled = active;		
	}

	@Override
	public boolean isInputEnabled() {
		return inputEnabled; 
	}	
	
	@Override
	public void onReset() {
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		// Codes of 128 and up skip the state array but still get a handled answer.
		if (keyCode < keyCount) keyStates.set(keyCode, 0);
		return isHandledKey(keyCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, Activity activity) {
		if (keyCode < keyCount) keyStates.set(keyCode, 1);
		// The camera key both toggles the console and is then passed to handleKeyDown like any
		// other key.
		if (keyCode==KeyEvent.KEYCODE_CAMERA && game.getConsole()!=null) {
			game.getConsole().toggleVisibility( activity);
		}
		DebugConsole dc = game.getConsole();
		if (dc!=null)
			dc.handleKeyDown(keyCode);
		
		return isHandledKey(keyCode);
	}

	/**
	 * For example, KEYCODE_BACK gives false, which leaves it to the system, while a letter key
	 * such as KEYCODE_A gives true.
	 */
	private boolean isHandledKey(int keyCode) {
		boolean handledKeys = 
				(keyCode!=KeyEvent.KEYCODE_HOME && 
				keyCode!=KeyEvent.KEYCODE_BACK && 
				keyCode!=KeyEvent.KEYCODE_CALL && 
				keyCode!=KeyEvent.KEYCODE_ENDCALL && 
				keyCode!=KeyEvent.KEYCODE_VOLUME_UP && 
				keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN && 
				keyCode!=KeyEvent.KEYCODE_CLEAR && 
				keyCode!=KeyEvent.KEYCODE_ENVELOPE && 
				keyCode!=KeyEvent.KEYCODE_EXPLORER && 
				keyCode!=KeyEvent.KEYCODE_FOCUS && 
				keyCode!=KeyEvent.KEYCODE_GRAVE && 
				keyCode!=KeyEvent.KEYCODE_HEADSETHOOK && 
				keyCode!=KeyEvent.KEYCODE_MENU && 
				keyCode!=KeyEvent.KEYCODE_NOTIFICATION && 
				keyCode!=KeyEvent.KEYCODE_NUM && 
				keyCode!=KeyEvent.KEYCODE_SEARCH && 
				keyCode!=KeyEvent.KEYCODE_SYM && 
				keyCode!=KeyEvent.KEYCODE_UNKNOWN);
		
		return handledKeys;
	}

	@Override
	public void onFrame(float timeDelta, float timeSinceTick) {
			
	}
	
	@Override
	public void finalise() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}	
	
	/**
	 * 
	 * @param keyCode
	 * @return true if onKeyDown was called for keyCode and onKeyUp has not been called since
	 */
	@Override
	public boolean isKeyDown(int keyCode) {
		// For example, after onKeyDown(29) this returns true for 29 until onKeyUp(29). A code of
		// 200 always gives false.
		return keyCode < keyCount && keyStates.get(keyCode)!=0;
	}	
	
}
