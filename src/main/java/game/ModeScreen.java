package game;

import app.pay.SmsController;
import app.ui.DrawUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Game mode selection screen
public class ModeScreen extends BaseScreen{
	
	/**
	 * Always kept within 0..optionCount-1. Up and down wrap around.
	 */
	private int selectedIndex;
	private int optionCount = 3;	
	private Sprite flagSprite, modeSprite; 
	private int itemHeight = 17, optionY, optionX, animFrame;
	
	public ModeScreen(GameView view,ScreenManager screenManager) {
		super(view,screenManager);
		
        Image flagImage = loadImage("/flag");
        // The flag image holds five frames side by side. The mode image holds three frames stacked
        // vertically, one per option.
        flagSprite = new Sprite(flagImage, flagImage.getWidth() / 5, flagImage.getHeight());
        
        Image modeImage = loadImage("/mode");
        modeSprite = new Sprite(modeImage,modeImage.getWidth(),modeImage.getHeight() / 3);
	}
	
	/**
	 * Paints the mode selection screen with background, title, and mode options
	 * @param graphics Graphics context for rendering
	 * Draws menu background, title, mode options, selection cursor with flags, and button labels
	 */
	public void paint(Graphics graphics) {
        drawBackground(graphics);
		drawTitle(graphics);
	
		optionX = (view.getWidth() - modeSprite.getWidth()) / 2;
		// Example: height 320 with 3 frames at 17 px gives (320 - 51) / 2 + 20 = 154, then 164
		// after the next line.
		optionY = (view.getHeight() - modeSprite.getFrameSequenceLength() * itemHeight) / 2 + 20;				
        optionY += 10;
		
        int y = optionY + selectedIndex * itemHeight;		
        // The cursor is painted before the options so they draw over it, 2 px above the selected
        // row.
        screenManager.menuScreen.paintCursor(graphics,y - 2, animFrame);
        
		for(int index = 0; index<optionCount; index++){
			modeSprite.setFrame(index);
			modeSprite.setPosition(optionX, optionY + index * itemHeight);
			modeSprite.paint(graphics);
		}
		
		flagSprite.setTransform(Sprite.TRANS_NONE);
		// animFrame runs 0..3, so only the first four of the five flag frames appear.
		flagSprite.setFrame(animFrame);
		// The flags sit 10 px outside the options and drift outward by animFrame pixels. The right
		// flag is mirrored.
		flagSprite.setPosition(optionX - flagSprite.getWidth() - 10 - animFrame, y);
		flagSprite.paint(graphics);
		
        flagSprite.setTransform(Sprite.TRANS_MIRROR);
        flagSprite.setPosition(optionX + modeSprite.getWidth() + 10 + animFrame, y);
		flagSprite.paint(graphics);
		
        view.setButtonLabels("","");
	}
	
	/**
	 * Handles keyboard input for mode selection navigation
	 * @param keyCode Integer representing the key that was pressed
	 * Processes up/down navigation, back button, and selection confirmation
	 */
	public void keyPressed(int keyCode) {		
		switch(keyCode){
		case Canvas.KEY_NUM2:
		case Canvas.UP:
            selectedIndex--;
			if(selectedIndex < 0) selectedIndex = optionCount - 1;
            Navigation.playSelect();
			break;
		case Canvas.DOWN:
        case Canvas.KEY_NUM8:
			selectedIndex++;
			if(selectedIndex >= optionCount) selectedIndex = 0;
            Navigation.playSelect();
			break;
		case DrawUtil.SOFT_KEY_LEFT:
        case Canvas.FIRE:
			// The mode is committed only once the type-two limit is reached. Otherwise a type-two
			// request is sent and the screen stays.
			if(SmsController.getInstance().isTypeTwoLimitReached()){
				Match3Game.mode = selectedIndex;           
				screenManager.clearSplash();
				// Resetting the selection makes the next visit start at the first option.
				selectedIndex = 0;
			}else{
				SmsController.getInstance().sendTypeTwo(null);
			}			
			break;
		case DrawUtil.SOFT_KEY_RIGHT:
			screenManager.transitionScreen.startTransition(screenManager.menuScreen);
			selectedIndex = 0;
			break;
		}
	}
	
	/**
	 * Handles touch input for mode selection
	 * @param x The x-coordinate of the pointer
	 * @param y The y-coordinate of the pointer
	 * Updates selection when touched and triggers key press if already selected
	 */
	public void pointerPressed(int x,int y) {
		for(int index = 0; index < optionCount; index++) {
			// The hit height is one mode frame, while rows are spaced itemHeight apart.
			if(isInside(x,y,optionX,optionY + index * itemHeight,modeSprite.getWidth(),modeSprite.getHeight())) {
				if(selectedIndex != index) {
					selectedIndex = index;
				} else {
					// The first tap on an option selects it. A tap on the already selected option
					// confirms it like FIRE.
					keyPressed(Canvas.FIRE);
				}
			}
		}
	}
	
	/**
	 * Updates animation frame for flag animations
	 * Increments frame counter for animation effects
	 */
	public void update() {
		// Cycles 0, 1, 2, 3, 0.
		if(animFrame >= 3) animFrame = 0;
		else animFrame++;
	}		
}
