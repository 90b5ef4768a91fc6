package game;

import app.audio.SoundManager;

/**
 * Static wrappers so screens reach SoundManager through one place.
 */
public class Navigation {
	
	protected static void setSoundOn(boolean enabled){
		SoundManager.setEnabled(enabled);
	}
	
	
	protected static void playWait(){
		// The wait and start sounds pass -1 as SoundManager.play's second argument. The select
		// sound passes 1.
		SoundManager.play("wait", -1);
	}
	
	/**
	 * playStart()
	 * 
	 * Plays the game start sound.
	 */
	protected static void playStart(){
		SoundManager.play("start", -1);
	}
	
	/**
	 * stopSound()
	 * 
	 * Stops all currently playing sounds.
	 * Used when navigation occurs or screens change.
	 */
	protected static void stopSound(){
		SoundManager.stop();
	}
	
	/**
	 * reset()
	 * 
	 * Does nothing.
	 */
	protected static void reset(){
	}
	
	/**
	 * playSelect()
	 * 
	 * Plays the selection sound effect.
	 */
	protected static void playSelect() {
		SoundManager.play("select", 1);
	}
}
