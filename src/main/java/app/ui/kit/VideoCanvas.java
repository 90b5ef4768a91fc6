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

	public void play(String url) {
		try {
			System.out.print("1\n");
			player = Manager.createPlayer(url);

			System.out.print("2\n");
			VideoControl vc = (VideoControl) player.getControl("VideoControl");

			// must set this
			System.out.print("3\n");
			vc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);

			// loop the playback
			player.setLoopCount(5);

			// start the playback
			player.start();
		} catch (MediaException me) {
			System.out.print("Error\n");
			me.printStackTrace();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void rewind() {
		try {
			player.stop();
			player.setMediaTime(0);
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void paint(Graphics g) {
		g.fillRect(0, 0, getWidth(), getHeight());

	}

}
