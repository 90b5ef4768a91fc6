/*
 * Draws a five-item menu, with an animated cursor and two arrows, and runs the chosen item. The
 * menu has a main state, shown before play, and a game state that offers a different set of
 * actions. Keys and taps move `selected`, and activateItem dispatches on the pair (state,
 * selected). update() advances `animFrame`, which drives both the arrow animation and the arrows'
 * sideways offset. In the splash state, update() instead counts 35 updates and then switches to
 * the main state.
 */
package game;

import app.save.Persistable;
import app.ui.DrawUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 *游戏菜单界面
 */
public class MainMenu extends BaseScreen {
    private final static int STATE_SPLASH = -1;
    private final static int STATE_MAIN = 0;
    private final static int STATE_GAME = 1;
    /**
     * Stays in 0..itemCount-1 and wraps at both ends.
     */
    private int selected = 0;            //选择状态
    private Image mainImage;            //主界面菜单图
    private Image gameImage;            //游戏界面图
    private int state = 0;                //当前状态，0为主界面，1为游戏界面
    private Sprite arrows;                //游戏界面箭头
    private Sprite cursor;                //界面光标指示
    private final int itemCount;        //图标数
    private int animFrame;                //箭头移动Frame
    private int menuX, menuY;            //界面上菜单坐标

    public MainMenu(GameView view, ScreenManager screenManager) {
        super(view, screenManager);
        itemCount = 5;
        animFrame = 0;        //默认为0帧
        mainImage = loadImage("/main");
        gameImage = loadImage("/game");

        Image image = loadImage("/flag");
        // The arrow image holds five frames side by side. The cursor image holds two frames
        // stacked vertically, and paintCursor alternates between them with index % 2.
        arrows = new Sprite(image, image.getWidth() / 5, image.getHeight());                    //创建箭头对象
        Image cursorImage1 = loadImage("/flag1");
        cursor = new Sprite(cursorImage1, cursorImage1.getWidth(), cursorImage1.getHeight() / 2);    //创建光标对象
    }

    public void restart() {
        state = STATE_MAIN; //主界面
        selected = 0;       //默认选第一项，即进入游戏
        // Returning to the main state also starts the start music through the game screen.
        screenManager.gameScreen.playStartMusic();
    }

    public void enterGameMode() {
        state = STATE_GAME; //游戏界面
        selected = 0;
    }

    //绘制光标
    public void paintCursor(Graphics g, int y, int index) {
        cursor.setFrame(index % 2);
        // The cursor is centred horizontally using the inherited `width`.
        cursor.setPosition((width - cursor.getWidth()) / 2, y);
        cursor.paint(g);
    }

    public void paint(Graphics g) {
        switch (state) {
            case STATE_SPLASH:
                // In the splash state only the background is drawn, and the method returns before
                // any menu elements are drawn.
                drawBackground(g);
                return;
            case STATE_MAIN:
                drawBackground(g);
                break;
            case STATE_GAME:
                drawBackground(g);
                break;
        }
        g.setClip(0, 0, view.getWidth(), view.getHeight());

        drawTitle(g);                   //绘制标题
        Sprite item = null;
        if (state == STATE_MAIN) {
            //主界面菜单图片
            item = new Sprite(mainImage, mainImage.getWidth(), mainImage.getHeight() / itemCount);
        } else {
            //选择游戏界面图片
            item = new Sprite(gameImage, gameImage.getWidth(), gameImage.getHeight() / itemCount);
        }
        menuX = (view.getWidth() - item.getWidth()) / 2;
        // With a 320-pixel height, menuY = 235 / 2 + 20 + 30 = 167. Rows are 17 pixels apart (167,
        // 184, ...), and the cursor is drawn 2 pixels above the selected row.
        menuY = (view.getHeight() - 85) / 2 + 20;
        menuY += 30;
        int cursorY = menuY + selected * 17;
        //绘制光标
        paintCursor(g, cursorY - 2, animFrame);

        for (int i = 0; i < item.getFrameSequenceLength(); i++) {
            item.setFrame(i);
            item.setPosition(menuX, menuY + i * 17);
            item.paint(g);
        }

        //绘制箭头
        arrows.setTransform(Sprite.TRANS_NONE);
        arrows.setFrame(animFrame);
        // The left arrow moves further left by animFrame pixels, and the mirrored right arrow
        // moves further right by the same amount, so both sway with the animation.
        arrows.setPosition(menuX - arrows.getWidth() - 10 - animFrame, cursorY);
        arrows.paint(g);

        arrows.setTransform(Sprite.TRANS_MIRROR);
        arrows.setPosition(menuX + item.getWidth() + 10 + animFrame, cursorY);
        arrows.paint(g);
        // Only the left soft button is shown, and it activates the current item.
        view.setButtonLabels("", null);
    }


    public void pointerPressed(int x, int y) {
        for (int i = 0; i < itemCount; i++) {
            // A tap on an unselected row only selects it; a second tap on the selected row
            // activates it. Hit-testing uses the main strip's row size in both states.
            if (isInside(x, y, menuX, menuY + i * 17, mainImage.getWidth(), mainImage.getHeight() / itemCount)) {
                if (selected != i) {
                    selected = i;
                } else {
                    activateItem();
                }
            }
        }
    }

    public void keyPressed(int key) {
        switch (key) {
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // For example, pressing up at item 0 wraps to item 4. Down from item 4 wraps to 0
                // in the same way.
                selected--;
                if (selected < 0) {
                    selected = itemCount - 1;
                }
                Navigation.playSelect();
                break;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                selected++;
                if (selected >= itemCount) {
                    selected = 0;
                }
                Navigation.playSelect();
                break;
            case DrawUtil.SOFT_KEY_LEFT:    //左软键
            case Canvas.FIRE:
                activateItem();
                break;
        }
    }

    private void activateItem() {
        switch (state) {
            case STATE_MAIN:    //游戏主界面
                switch (selected) {
                    case 0:    //开始游戏
                        // "Start" goes to the save screen with the resume option when a saved game
                        // exists; otherwise it opens mode selection.
                        if (screenManager.saveScreen.hasSavedGame()) {
                            screenManager.showSaveScreen(screenManager.gameScreen, Persistable.OPTION_RESUME);
                        } else {
                            screenManager.transitionScreen.startTransition(screenManager.modeScreen);
                        }
                        break;
                    case 1:
                        // The pound key press is simulated so that GameView opens the sound
                        // settings screen.
                        view.keyPressed(Canvas.KEY_POUND);
                        break;
                    case 2:
                        screenManager.transitionScreen.startTransition(screenManager.helpScreen);
                        break;
                    case 3:
                        screenManager.transitionScreen.startTransition(screenManager.highScoreScreen);
                        break;
                    case 4:    //退出游戏
                        view.stop();
                        break;
                }
                break;
            case STATE_GAME:
                switch (selected) {
                    case 0:
                        screenManager.showGame();
                        break;
                    case 1:
                        view.keyPressed(Canvas.KEY_POUND);
                        break;
                    case 2:
                        screenManager.transitionScreen.startTransition(screenManager.helpScreen);
                        break;
                    case 3:
                        // Transitions back to this same menu, and restart() switches it to the
                        // main state.
                        screenManager.transitionScreen.startTransition(this);
                        restart();
                        break;
                    case 4:
                        view.stop();
                        break;
                }
                break;
        }
    }

    public void update() {
        if (STATE_SPLASH == state) {
            // The splash lasts 35 updates, which is about 2.8 s at the default 80 ms frame period.
            // Navigation is reset on the first of these updates.
            if (animFrame >= 35) {
                animFrame = 0;
                state = STATE_MAIN;
            } else {
                if (animFrame == 0) {
                    Navigation.reset();
                }
                animFrame++;
            }
        } else {
            //动画循环
            if (animFrame >= arrows.getFrameSequenceLength() - 1) {
                animFrame = 0;
            } else {
                animFrame++;
            }
        }
    }
}
