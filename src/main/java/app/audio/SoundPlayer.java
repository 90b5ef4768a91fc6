/*
 * Wraps one media Player at a time. play turns a name into a resource path and reuses the current
 * player if that path is already loaded; otherwise it loads a new player from the class resources.
 * Volume is a static level from 0 to 10, scaled to the VolumeControl's 0 to 100 range. stop closes
 * and releases the player and forgets the current song, so the next play reloads.
 */
package app.audio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
	private Player player;
	private String curSong;
	/**
	 * Shared by all instances and kept within 0..10; at 0, play returns without doing anything.
	 */
	public static int volume = 4;
	private VolumeControl volumeControl;
	protected SoundPlayer() {
	}

	public void volumeUp() {

		// Caps the level at 10: from 4 it becomes 5 and is applied as 50, and from 10 nothing
		// changes.
		if (volume + 1 <= 10) {
			volume++;
			applyVolume();
		}

	}

	public void volumeDown() {
		// From 1 or below, the level drops to 0 and the current sound is stopped instead of being
		// made silent.
		if (volume - 1 > 0) {
			volume--;
			applyVolume();
		} else {
			volume = 0;
			stopPlayback();
		}
	}

	private void stopPlayback() {
		 if (null != player) {
	          try {
	        	  player.stop();
	          } catch (MediaException me) {
	            
	          }
		 }
		 
	}

	private void applyVolume() {
		if (null != player) {
	          try {
	        		// Scales level 0..10 to the 0..100 range setLevel takes; start restarts a
	        		// player stopped by volumeDown.
	        		volumeControl.setLevel(volume * 10);
	        		player.start();
	          } catch (MediaException me) {
	        	 
	          }
		 }
		 
	}

	  protected void play(String path, int loop) {
		  if( volume <= 0){
	          return;
	      }
	        String realPath = resolvePath(path);
	        // If this resolved path matches the last started sound, the existing player is
	        // restarted instead of being reloaded.
	        if (realPath.equals(curSong)) {
	            startPlayback(loop, realPath);
	        } else {
	            load(realPath, loop, true);
	        }
	    }
	
	 private void load(String path, int loop, boolean force) {
	        // a sound that is still playing is not interrupted
	        if ((null != player) &&
	            (Player.STARTED == player.getState())) {
	            return;
	        }
	        // Closes the old player before creating its replacement; a missing resource makes
	        // createPlayer return null, and startPlayback then does nothing.
	        stop();
	        player = createPlayer(path);
	        startPlayback(loop, path);
	    }

	    private Player createPlayer(String path) {
	        try {
	            InputStream is =
	                getClass().getResourceAsStream(path);
	            if (null == is) {
	                return null;
	            }
	            
	            Player mplay = Manager.createPlayer(is, mimeTypeOf(path));
	            mplay.realize();
	            mplay.prefetch();
	        	// The volume control belongs to the newest player; startPlayback and applyVolume
	        	// set levels through it.
	        	volumeControl = (VolumeControl)mplay.getControl("VolumeControl");
	            return mplay;
	        } catch (Exception e) {
	          return null;
	        }
	        
	    }

	    private void startPlayback(int loop, String path) {
	    	if (null != player) {
		          try {
		        	  // Only positive counts or -1 (loop indefinitely in the Player API) are
		        	  // applied; 0 and other negative values leave the loop count unchanged.
		        	  if (loop >= 1 || loop == -1) {
		        		  player.setLoopCount(loop);
		        	  }
		      		volumeControl.setLevel(volume * 10);
		        	  
		        	  player.start();
		        	  // Set only after start succeeds.
		        	  curSong = path;
		          } catch (Exception me) {
		            
		          }
			 }
	    	
	    	
	    }

	protected void stop() {
		 if (null != player) {
	          try {
	        	  player.stop();
	        	  player.close();
	        	  player= null;
	          } catch (MediaException me) {
	            
	          }
		 }
		 // Cleared even when there is no player, so the next play goes through load.
		 curSong = null;
		 
	}
	
	private String resolvePath(String path) {
		String n  = path;
		 // Makes the path absolute and adds a default extension: "select" becomes "/select.mid",
		 // and "bgm.wav" becomes "/bgm.wav".
		 if (!n.startsWith("/")) {
	            n = "/" + n;
	        }
		 if( n.indexOf(".") == -1){
			 n+=".mid";
		 }
		return n;
		
		 
	}

	private String mimeTypeOf(String path) {
		 // Any path that does not end in .wav is treated as MIDI.
		 return path.endsWith(".wav") ? "audio/x-wav" : "audio/midi";
		 
	}

}
