package app.ui.kit;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public class VideoCanvas extends Canvas {
	private Player player;
	private PlayerListener playerListener;

	/** Plays the video at url on this canvas; false when it cannot be opened or started. */
	public boolean play(String url) {
		// release the player of an earlier play
		if (player != null) {
			player.close();
			player = null;
		}
		// On failure the partly opened player stays in the field, and the next play closes it.
		try {
			System.out.print("1\n");
			player = Manager.createPlayer(url);
			player.realize();

			System.out.print("2\n");
			VideoControl vc = (VideoControl) player.getControl("VideoControl");

			// must set this
			System.out.print("3\n");
			// The video is rendered directly onto this canvas.
			vc.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
			vc.setVisible(true);

			// loop the playback
			player.setLoopCount(5);

			// start the playback
			player.start();
			return true;
		} catch (MediaException me) {
			System.out.print("Error\n");
			me.printStackTrace();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return false;
	}

	public void rewind() {
		if (player == null)
			return;
		try {
			player.stop();
			// The player stops before rewinding to the start, and it stays stopped until started
			// again.
			player.setMediaTime(0);
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (player == null)
			return;
		try {
			// Stopping keeps the player open and its position, so rewind or a later play can reuse
			// it.
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void paint(Graphics g) {
		// Fills the whole canvas in the current colour behind the video.
		g.fillRect(0, 0, getWidth(), getHeight());

	}

}
