/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator 2.0.4 lacks: only what VideoCanvas uses.
 * Video playback is the device's; MicroEmulator's Manager.createPlayer(url) gives no player.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Declares two methods; JSR-135's VideoControl has more.
 */
public interface VideoControl extends Control {
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setVisible(boolean visible);
}
