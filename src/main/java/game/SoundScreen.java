package game;

import app.audio.SoundManager;
import app.audio.SoundPlayer;
import app.ui.DrawUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SoundScreen Class
 * 
 * This class represents the screen where the player can adjust the sound volume.
 * It displays a volume level indicator and allows the player to increase or decrease the volume.
 */
public class SoundScreen extends BaseScreen {

	/**
	 * Soft-key labels passed to setButtonLabels on every paint.
	 */
	private String okLabel = "\u786e\u5b9a", backLabel = "\u8fd4\u56de";
	/**
	 * Bars are 6 px wide with a 3 px gap, so ten bars span 90 px.
	 */
	private int barWidth = 6, barStep = barWidth + 3, barHeight = 5, barX, barY;
    private Image soundImage;
	
	/**
	 * SoundScreen(GameView, ScreenManager)
	 * 
	 * Constructor for SoundScreen.
	 * Initializes the screen with the provided GameView and ScreenManager,
	 * and calculates the position for the volume indicator bar.
	 * 
	 * @param view The GameView instance
	 * @param screenManager The ScreenManager instance managing screen transitions
	 */
	public SoundScreen(GameView view, ScreenManager screenManager) {
		super(view, screenManager);
        // Centres ten bar steps. Example: width 240 gives (240 - 90) / 2 = 75.
        barX = (view.getWidth() - barStep * 10) / 2;
        // barY is the shared bottom edge of the bars. Example: height 320 gives (320 - 3 + 45) / 2
        // = 181.
        barY = (view.getHeight() - 3 + barHeight * 9) / 2;
	}
	
	/**
	 * paint(Graphics)
	 * 
	 * Paints the sound settings screen.
	 * Draws the previous screen as a background (if available),
	 * the sound settings UI, and the volume level indicator bar.
	 * 
	 * @param graphics The Graphics context to draw on
	 */
	public void paint(Graphics graphics)	{
        if(soundImage==null){
            // Loaded on first paint and released on leaving, so it is reloaded on each visit.
            soundImage = loadImage("soundSet");
        }

        if(prevScreen != null) {
            prevScreen.paint(graphics);
        }
		fillBackground(graphics);

        // The heading is centred 70 px above barY, 22 px above the top of the tallest bar.
        int y=barY - 10 * barHeight-20;

        graphics.drawImage(soundImage, view.getWidth() / 2, y, Graphics.HCENTER | Graphics.VCENTER);
		for (int index = 0; index < 10; index++)	{
            // Bars 0..volume-1 are filled in the accent colour. Volume 0 fills none and 10 fills
            // all.
            if(index <= SoundPlayer.volume - 1){
                graphics.setColor(0x944522);
            }else{
                graphics.setColor(0xffffff);
            }
			// Bar i is i * 5 + 3 px tall, from 3 to 48 px, and every bar ends at barY.
			graphics.fillRect(barX + index * barStep, barY - index * barHeight - 3, barWidth, index * barHeight + 3);
		}

        view.setButtonLabels(okLabel, backLabel);
	}
	
	/**
	 * keyPressed(int)
	 * 
	 * Handles key press events.
	 * Processes volume adjustment keys (up/left, right/down) and navigation keys (back).
	 * 
	 * @param keyCode The key code of the pressed key
	 */
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
        case Canvas.LEFT:
			   SoundManager.adjustVolume(-1);
			   break;
		case Canvas.RIGHT:
        case Canvas.DOWN:
			    SoundManager.adjustVolume(1);
                break;
        case DrawUtil.SOFT_KEY_RIGHT:
        case DrawUtil.SOFT_KEY_LEFT:
        case Canvas.FIRE:
			// Every confirm or back key returns to prevScreen, which must be set before this
			// screen is shown. adjustVolume has already applied any change.
			screenManager.transitionScreen.startTransition(prevScreen);
            soundImage = null;
			break;
		}
	}
	
	/**
	 * pointerPressed(int, int)
	 * 
	 * Handles pointer (touch/mouse) press events.
	 * Treats any pointer press as a fire key press (to navigate back).
	 * 
	 * @param x X coordinate of the pointer (not used)
	 * @param y Y coordinate of the pointer (not used)
	 */
    public void pointerPressed(int x, int y) {
        keyPressed(Canvas.FIRE);
    }
}
