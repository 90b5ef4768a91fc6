/*
 * Switches screens with a wipe: startTransition paints the outgoing screen into an off-screen
 * image. For 8 ticks, paint then draws the incoming screen with strips of that snapshot over it,
 * narrowing each tick until update hands the view to the incoming screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TransitionScreen extends BaseScreen {
    private final int frames = 8;
    private final int columns = 16;
	private int wipeStep;
	private Image wipeImage;
	
	public TransitionScreen(GameView view, ScreenManager screenManager) {
		super(view, screenManager);
	}

	public void startTransition(BaseScreen nextScreen) {
		if (wipeImage == null) wipeImage = Image.createImage(width, height);
        wipeStep = frames;
		Graphics g = wipeImage.getGraphics();
		view.getScreen().paint(g);
		prevScreen = nextScreen;
		this.nextScreen = nextScreen;
		view.setScreen(this);
	}
	
	public void paint(Graphics graphics) {
		if (nextScreen != null) {
			nextScreen.paint(graphics);
		}
		drawWipe(graphics);
        view.setButtonLabels(null, null);
	}
	
    /**
     * drawWipe(Graphics)
     * 
     * Draws the transition wipe effect.
     * Creates a column-by-column reveal of the new screen.
     * 
     * @param graphics The Graphics context to draw on
     */
	private void drawWipe(Graphics graphics) {
        for(int index = 0; index <= columns; index++) {
            // Strip width shrinks linearly with wipeStep; for a 240-px screen it is 15 px at step
            // 8, equal to the column spacing so the snapshot fully covers the screen, and 0 at
            // step 0.
            int stepWidth = (wipeStep * width) / (frames * columns);
            graphics.setClip(index * width / columns, 0, stepWidth, height);
			graphics.drawImage(wipeImage, 0, 0, ORIGIN);
		}
        graphics.setClip(0, 0, width, height);
	}
	
	public void update() {
		if (wipeStep > 0) {
            wipeStep--;
		} else {
			view.setScreen(prevScreen);
		}
	}
}
