/*
 * Static front for game audio: it holds a global on/off flag and the last requested sound name and
 * loop count. It forwards playback and volume changes to one shared SoundPlayer, and resume uses
 * the remembered name and count to restart a looping sound.
 */
package app.audio;

public class SoundManager {
	private static boolean  enabled = true;
    
    private static SoundPlayer player = new SoundPlayer();
    /**
     * Set by play and read by resume; stays null until a sound is first played while enabled.
     */
    private static String soundName;
    private static int  loopCount;


    public static void setEnabled(boolean enabled) {
        SoundManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

   
    public static void adjustVolume(int direction) {
        if (direction > 0) {
        	player.volumeUp();
        } else {
        	player.volumeDown();
        }
        
        // While no sound has ever been started through play, a volume change plays "select" once.
        if (soundName == null && enabled) {
        	player.play("select", 1);
        	return;
        }
    }

    
    public static void toggle() {
        enabled = !enabled;
     
    }

    public static void play(String name, int loop) {
        // When disabled nothing is recorded, so resume later restarts the last sound played while
        // enabled.
        if(!enabled) return;
        
        SoundManager.soundName = name;
        SoundManager.loopCount = loop;
        player.play(name, loop);
    }

    public static void stop() {
        player.stop();
    }
    
    public static void resume(){
        // Only sounds started with loop -1 are restarted; sounds started with any other count are
        // not replayed.
        if (enabled && loopCount ==-1 && soundName !=null)
            player.play(soundName,loopCount);
    }
}
