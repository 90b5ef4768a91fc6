/*
 * Shows the between-level overlay on top of the board that gameScreen paints, in one of four
 * states set by setState. In the ready and pass states, update moves up to 8 cells per tick
 * between the solution and empty (-1), adding a cell sprite from gameScreen to the particle list
 * for each one. Paint blinks a state image and enables the left button label only once the
 * particle list is empty. keyPressed checks the same condition before moving on to the next level,
 * the menu, the SMS request or the game screen.
 */
package game;

import app.pay.SmsController;
import app.pay.SmsListener;
import app.save.Persistable;
import app.ui.DrawUtil;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PlayScreen extends BaseScreen implements SmsListener {
	public static final int STATE_PASS = 0;
	public static final int STATE_WIN = 1;
	public static final int STATE_FAIL = 2;
	public static final int STATE_READY = 3;
    private int state;
    private Image passImage, winImage, failImage, readyImage;
    private SpriteList particles;
    private int[] cells, solution;
    private int blinkFrame = 0;

    public PlayScreen(GameView view, ScreenManager screenManager) {
        super(view, screenManager);
        particles = new SpriteList();
        passImage = loadImage("/pass");
        winImage = loadImage("/win");
        failImage = loadImage("/fail");
        readyImage = loadImage("/ready");
    }
    
    /**
     * Works on a copy, so clearing cells in the pass state leaves the caller's board array
     * unchanged.
     */
    public void loadCells(int[] board) {
    	cells = new int[board.length];
        System.arraycopy(board, 0, cells, 0, board.length);
    }
    
	/**
	 * Keeps the given array and resets the board to 64 empty cells (-1) for the ready fill; update
	 * reads solution[index] for every cell index, so solution needs at least 64 entries.
	 */
	public void setSolution(int[] solution) {
		this.solution = solution;
        cells = new int[64];
        for(int index = 0; index < cells.length; index++) {
            cells[index] = -1;
        }
	}

	public void setState(int state) {
		this.state = state;
	}
	
    public void update() {
        // blinkFrame cycles 0, 1, 2, 3; paint shows the state image when it is 2 or 3, so the
        // image is visible on half of the ticks.
        if(blinkFrame >= 3) blinkFrame = 0;
		else blinkFrame++;
		
		// Ready: fill up to 8 empty cells per tick from the solution; pass: clear up to 8 cells per tick
		if (STATE_READY == state) {
			int count = 0;
			// Scanning from the highest index, each tick fills at most 8 empty cells, so an
			// all-empty 64-cell board fills in 8 ticks.
			for (int index = cells.length - 1; index >= 0; index--) {
                if(cells[index] == -1) {
                    Sprite cloud = screenManager.gameScreen.createCellSprite(index);
					particles.addElement(cloud);
                    cloud.setFrame(randomInt(0, 3));
					
					cells[index] = solution[index];
                    count++;
                    if(count >= 8) {
						break;
					}
				}
			}
			particles.updateAll();			
		} else if (STATE_PASS == state)	{
			int count = 0;
			// Clears at most 8 filled cells per tick from index 0 upward; a full 64-cell board
			// empties in 8 ticks.
			for (int index = 0; index < cells.length; index++) {
                if(cells[index] >= 0) {
                    Sprite cloud = screenManager.gameScreen.createCellSprite(index);
					particles.addElement(cloud);
                    cloud.setFrame(randomInt(0, 3));

					cells[index] = -1;
                    count++;
                    if(count >= 8) {
						break;
					}
				}
			}
			particles.updateAll();			
            screenManager.gameScreen.advanceLevelUpAnim();
		}
	}
	
	public void paint(Graphics graphics)	{
		switch(state) {
			case STATE_PASS:
                screenManager.gameScreen.paintBoard(graphics, cells);
                if (blinkFrame >= 2) {
                    drawCentered(graphics, passImage);
                }
				particles.paintAll(graphics);
				// The left label is shown only when no particles remain, matching the guard in
				// keyPressed.
				if (particles.size() == 0) {
					view.setButtonLabels("", null);
				} else {
					view.setButtonLabels(null, null);
				}
				break;
			case STATE_WIN:
				if (nextScreen != null) {
					nextScreen.paint(graphics);
				}
				if (blinkFrame >= 2) {
					drawCentered(graphics, winImage);
				}
				view.setButtonLabels("", null);
				break;
			case STATE_FAIL:				
				if (nextScreen != null) {
					nextScreen.paint(graphics);
				}
				if (blinkFrame >= 2) {
					drawCentered(graphics, failImage);
				}
				view.setButtonLabels("", null);
				break;
			case STATE_READY:
                screenManager.gameScreen.paintBoard(graphics, cells);
                if (blinkFrame >= 2) {
                    drawCentered(graphics, readyImage);
                }
				particles.paintAll(graphics);
				if (particles.size() == 0) {
					view.setButtonLabels("", null);
				} else {
					view.setButtonLabels(null, null);
				}
				break;			
		}
	}

	/**
	 * Any touch acts as the confirm key.
	 */
	public void pointerPressed(int x, int y) {
		keyPressed(Canvas.FIRE);
	}

	public void keyPressed(int keyCode) {
		if (keyCode == DrawUtil.SOFT_KEY_LEFT || keyCode == Canvas.FIRE) {
			switch (state) {
				case STATE_PASS:
					if (particles.size() == 0) {
						screenManager.gameScreen.nextLevel();
					}
					break;
				case STATE_WIN:
					screenManager.showMenu();
					break;
				case STATE_FAIL:
					// Until the type-one limit is reached, an SMS is sent with this screen as
					// listener, and the return skips the save screen; onSmsResult then decides
					// what to show.
					if (!SmsController.getInstance().isTypeOneLimitReached()) {
						SmsController.getInstance().sendTypeOne(this);
						return;
					}
					screenManager.showSaveScreen(screenManager.gameScreen, Persistable.OPTION_NEW);
					break;
				case STATE_READY:
					if (particles.size() == 0) {
						// Entering the game needs the type-two limit reached; otherwise a type-two
						// SMS is sent without a listener and this screen stays.
						if (!SmsController.getInstance().isTypeTwoLimitReached()) {
							SmsController.getInstance().sendTypeTwo(null);
							return;
						}
						view.setScreen(screenManager.gameScreen);
					}
					break;
			}
		}
	}

	// Opens the board screen on success, otherwise returns to the menu
	public void onSmsResult(boolean success, int type) {
		if (success) {
			screenManager.showSaveScreen(screenManager.gameScreen, Persistable.OPTION_NEW);
		} else {
			screenManager.showMenu();
		}
	}

	public void paintOverlay(Graphics graphics) {}
}
