/*
 * Plays a splash animation: the background is drawn at the origin while two sprites slide in, the
 * left one from just off the left edge and then the right one from the right edge toward the
 * horizontal center. The fire key, the left soft key or a touch restarts the main menu and
 * transitions to it.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.ui.DrawUtil;

public class SplashScreen extends BaseScreen {
	private Sprite leftSprite, rightSprite;
	private int spriteY = 150, rightSpriteY = spriteY+62, rightLimit,  leftLimit = 3;
    private Image background;
	
	public SplashScreen(GameView view, ScreenManager screenManager) {
		super(view, screenManager);
        background = loadImage("splash");

		leftSprite = new Sprite(loadImage("splash1"));
        rightSprite = new Sprite(loadImage("splash2"));

		leftSprite.setPosition(-leftSprite.getWidth(), spriteY);
		rightSprite.setPosition(width,rightSpriteY);				
		
        rightLimit = (width - rightSprite.getWidth()) / 2;
	}

	
	public void paint(Graphics graphics) {
		graphics.drawImage(background, 0, 0, ORIGIN);
		leftSprite.paint(graphics);
		rightSprite.paint(graphics);
		view.setButtonLabels("", null);
	}
	
	public void update() {		
		// Each tick halves the remaining distance to the limit with integer division; with a
		// 100-px sprite, x goes -100, -48, -22, -9, -3, 0, 1 and stops once within 2 px of the
		// limit. The right sprite moves only after that.
		if(leftSprite.getX() < leftLimit - 2) {
            int newX = (leftSprite.getX() + leftLimit)/2;
            leftSprite.setPosition(newX, spriteY);
		} else if(rightSprite.getX() > rightLimit + 2) {
            int newX = (rightLimit + rightSprite.getX()) / 2;
            rightSprite.setPosition(newX, rightSpriteY);		
        }
	}
	
	public void keyPressed(int k) {
		if (k == DrawUtil.SOFT_KEY_LEFT || k == Canvas.FIRE) {
            screenManager.menuScreen.restart();
            screenManager.transitionScreen.startTransition(screenManager.menuScreen);
            background = null; leftSprite = null; rightSprite = null;
		}
	}
	
    public void pointerPressed(int x, int y) {
        keyPressed(Canvas.FIRE);
    }
}
