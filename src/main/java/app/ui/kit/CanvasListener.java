/*
 * Receives the key, visibility, size and paint callbacks that DisplayRouter forwards to whichever
 * implementation is currently attached.
 */
package app.ui.kit;

import javax.microedition.lcdui.Graphics;

public interface CanvasListener {
	public abstract void keyPressed(int keyCode);

	public abstract void keyRepeated(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void showNotify();

	public abstract void hideNotify();

	public abstract void sizeChanged(int w, int h);

	public abstract void paint(Graphics g);
}
