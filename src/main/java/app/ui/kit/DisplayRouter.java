/*
 * Uses one shared Canvas to host every displayable that implements CanvasListener, forwarding its
 * paint, key, size and visibility callbacks to the attached listener. setScreen creates the router
 * on first use and swaps listeners with showNotify and hideNotify. It calls Display.setCurrent
 * only when the router is not already shown. The static queries answer through the router when it
 * exists and fall back to the displayable itself otherwise.
 */
package app.ui.kit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class DisplayRouter extends Canvas {
	protected CanvasListener listener;
	protected Displayable current;
	public static DisplayRouter instance;

	private DisplayRouter() {
	}

	protected void hideNotify() {
		if (listener != null)
			listener.hideNotify();
	}

	protected void showNotify() {
		if (listener != null)
			listener.showNotify();
	}

	protected void keyPressed(int keyCode) {
		if (listener != null)
			listener.keyPressed(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		if (listener != null)
			listener.keyRepeated(keyCode);
	}

	protected void keyReleased(int keyCode) {
		listener.keyReleased(keyCode);
	}

	protected void sizeChanged(int w, int h) {
		if (listener != null) {
			listener.sizeChanged(w, h);
		}
	}

	protected void paint(Graphics g) {
		if (listener != null)
			listener.paint(g);
	}

	public static void setScreen(Display display, Displayable disp) {
		if (disp == null) {
			display.setCurrent(null);
			return;
		}

		// A plain displayable replaces the router, so the attached listener is told it is hidden
		// and detached. Passing the same displayable again leaves it attached.
		if (!(disp instanceof CanvasListener)) {
			if (instance != null && instance.listener != null && instance.current != disp) {
				instance.listener.hideNotify();
				instance.listener = null;
				instance.current = null;
			}

			display.setCurrent(disp);
			return;
		}

		CanvasListener oldListener = null;

		if (instance == null) {
			instance = new DisplayRouter();
		} else {
			oldListener = instance.listener;
		}

		CanvasListener newListener = (CanvasListener) disp;
		// a router that is not shown yet notifies the listener itself once shown
		if (newListener != oldListener && instance.isShown()) {
			newListener.showNotify();
		}
		instance.listener = newListener;
		instance.current = disp;

		// The new listener is notified before the old one gets hideNotify. Reselecting the same
		// listener sends neither call.
		if (oldListener != null && oldListener != newListener) {
			oldListener.hideNotify();
		}

		// When the router is already on screen, a repaint is enough for the new listener to draw.
		if (!instance.isShown()) {
			display.setCurrent(instance);
		} else {
			instance.repaint();
		}
	}

	public static Displayable currentScreen(Display display) {
		if (instance != null && instance.current != null) {
			return instance.current;
		}

		return display.getCurrent();
	}

	public static void requestRepaint(CanvasListener listener) {
		if (listener == null) {
			return;
		}

		if (instance != null) {
			instance.repaint();
		} else {
			((Canvas) listener).repaint();
		}
	}

	public static void repaintCanvas(Canvas cnv) {
		if (cnv == null) {
			return;
		}

		if (!(cnv instanceof CanvasListener)) {
			cnv.repaint();
		} else {
			if (instance != null) {
				instance.repaint();
			} else {
				cnv.repaint();
			}
		}
	}

	/**
	 * With a router, this only checks whether the listener is attached, even if the router is
	 * hidden. Without a router, the listener must be a Canvas.
	 */
	public static boolean isListenerShown(CanvasListener listener) {
		if (instance != null) {
			return listener == instance.listener;
		}

		return ((Canvas) listener).isShown();
	}

	/**
	 * Only a visible router decides, by identity with its current displayable.
	 */
	public static boolean isCanvasShown(Canvas cnv) {
		if (instance != null && instance.isShown()) {
			return cnv == instance.current;
		}

		return cnv.isShown();
	}

	public static boolean isDisplayableShown(Displayable disp) {
		if (instance != null && instance.isShown()) {
			return disp == instance.current;
		}

		return disp.isShown();
	}
}
