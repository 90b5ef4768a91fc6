package game;

import app.audio.SoundManager;

public class Navigation {
	
	protected static void setSoundOn(boolean enabled){
		SoundManager.setEnabled(enabled);
	}
	
	
	protected static void showWait(){
		SoundManager.play("wait", -1);
	}
	
	/**
	 * showStart()
	 * 
	 * Plays the game start sound.
	 */
	protected static void showStart(){
		SoundManager.play("start", -1);
	}
	
	/**
	 * clearDialog()
	 * 
	 * Stops all currently playing sounds.
	 * Used when navigation occurs or screens change.
	 */
	protected static void clearDialog(){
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
	 * showSelect()
	 * 
	 * Plays the selection sound effect.
	 */
	protected static void showSelect() {
		SoundManager.play("select", 1);
	}
}
