/*
 * Runs the game on a fixed 240x320 canvas. A background thread calls update() on the current
 * screen and repaints every `delay` ms while the canvas is shown. Key and pointer input is
 * translated and passed to whichever screen is current, except that the pound key opens the sound
 * settings screen. Two soft-key buttons are painted over every screen. Calling stop() ends the
 * loop, stops sound and exits through the midlet.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.audio.SoundManager;
import app.pay.SmsController;
import app.ui.DrawUtil;

public class GameView extends Canvas implements Runnable {
    /**
     * Default frame period; setDelay can change it for a while, and resetDelay restores this
     * value.
     */
    private static final int FRAME_DELAY = 80; // 80 ms
    private int delay = FRAME_DELAY;
    private GameMIDlet midlet;
    private BaseScreen screen;        //当前显示屏幕
    private ScreenManager screens;        //屏幕管理
    private ButtonPanel buttons;        //按钮面板
    private SoundScreen soundScreen;    //设置界面
    private boolean running = true;

    public GameView(GameMIDlet midlet) {
        super();
        setFullScreenMode(true);
        this.midlet = midlet;
        this.screens = new ScreenManager(this);
        this.buttons = new ButtonPanel(this);
        // The current screen is set before the thread starts, so the first update already has a
        // screen to drive.
        setScreen(this.screens.splashScreen);
        this.soundScreen = new SoundScreen(this, this.screens);
        new Thread(this).start(); // 启动显示线程
        SmsController.getInstance().init(this.midlet, this);
    }

    public BaseScreen getScreen() {
        return screen;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void resetDelay() {
        this.delay = FRAME_DELAY;
    }

    public final void stop() {
        running = false;
    }

    public void setScreen(BaseScreen screen) {
        this.screen = screen;
    }

    protected void keyPressed(int keyCode) {
        keyCode = translateKey(keyCode);
        // Pound opens the sound screen from anywhere except the sound screen itself; there it is
        // passed on like any other key.
        if (keyCode == Canvas.KEY_POUND && screen != soundScreen) {
            showSoundScreen();
        } else {
            if (screen != null)
                screen.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        keyCode = translateKey(keyCode);
        if (screen != null)
            screen.keyReleased(keyCode);
    }

    public void showSoundScreen() {
        // The screen that was showing is saved on the sound screen before the transition starts.
        soundScreen.prevScreen = screen;
        screens.transitionScreen.startTransition(soundScreen);
    }

    /**
     * A tap on a soft button becomes a soft-key press, so screens handle touch and keys through
     * the same keyPressed path. Hit-testing happens on release; any other tap goes to
     * pointerPressed.
     */
    protected void pointerReleased(int x, int y) {
        if (buttons.hitLeft(x, y)) {
            if (screen != null)
                screen.keyPressed(DrawUtil.SOFT_KEY_LEFT);
        } else if (buttons.hitRight(x, y)) {
            if (screen != null)
                screen.keyPressed(DrawUtil.SOFT_KEY_RIGHT);
        } else {
            if (screen != null)
                screen.pointerPressed(x, y);
        }
    }

    public void paint(Graphics g) {
        g.setFont(DrawUtil.BODY_FONT);
        // The clip is reset to the full canvas each frame, and the buttons are painted after the
        // screen so they sit on top.
        g.setClip(0, 0, getWidth(), getHeight());
        if (screen != null)
            screen.paint(g);
        buttons.paintButtons(g);
    }

    public void setButtonLabels(String left, String right) {
        this.buttons.setLabels(left, right);
    }

    public void run() {
        running = true;
        while (running) {
            // While the canvas is hidden the thread only sleeps, so screen state does not advance.
            if (!isShown()) {
                sleep(delay);
                continue;
            }
            if (screen != null)
                screen.update();
            repaint();
            sleep(delay);
        }
        // This is reached only after stop() clears `running`.
        Navigation.stopSound();
        midlet.exitGame();
    }

    public void sleep(long delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception e) {
        }
    }

    private int translateKey(int keyCode) {
        // Digits, star, pound and both soft keys pass through unchanged. Every other code is
        // mapped to a game action, which is why screens compare against Canvas.UP or Canvas.FIRE
        // as well as KEY_NUM2.
        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
                || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
            return keyCode;
        // 左右软键保持原值
        if (keyCode == DrawUtil.SOFT_KEY_LEFT || keyCode == DrawUtil.SOFT_KEY_RIGHT)
            return keyCode;
        else
            return super.getGameAction(keyCode);
    }

    /**
     * The size is fixed rather than read from the device; all layout in the screens is computed
     * from these two values.
     */
    public int getHeight() {
        return 320;
    }

    public int getWidth() {
        return 240;
    }

    protected void hideNotify() {
        SoundManager.stop();
    }

    protected void showNotify() {
        SoundManager.resume();
    }

    private class ButtonPanel {
        private Sprite buttonSprite;
        private Canvas canvas;
        private String leftLabel, rightLabel;
        private int buttonWidth, buttonHeight;
        private int leftX = 0, rightX, buttonY;

        private ButtonPanel(Canvas canvas) {
            this.canvas = canvas;

            // The image holds two button frames side by side, so each button is half the image
            // wide. Frame 0 is the left button and frame 1 is the right.
            Image buttonImage = loadImage("cd");
            buttonSprite = new Sprite(buttonImage,
                    buttonImage.getWidth() / 2, buttonImage.getHeight());
            buttonWidth = buttonImage.getWidth() / 2;
            buttonHeight = buttonImage.getHeight();

            leftX = 0;
            // The right button is anchored to the bottom-right corner and the left button to the
            // bottom-left.
            rightX = this.canvas.getWidth() - buttonWidth;
            buttonY = this.canvas.getHeight() - buttonHeight;
        }

        private void setLabels(String left, String right) {
            leftLabel = left;
            rightLabel = right;
        }

        private boolean contains(int x, int y, int rectX, int rectY, int width,
                                 int height) {
            // The comparisons are strict, so a tap exactly on an edge of the rectangle is not a
            // hit.
            return (x > rectX && x < rectX + width && y > rectY && y < rectY
                    + height);
        }

        private boolean hitLeft(int x, int y) {
            if (contains(x, y, leftX, buttonY, buttonWidth, buttonHeight)) {
                return true;
            } else {
                return false;
            }
        }

        private boolean hitRight(int x, int y) {
            if (contains(x, y, rightX, buttonY, buttonWidth, buttonHeight)) {
                return true;
            } else {
                return false;
            }
        }

        private void paintButtons(Graphics g) {
            // A null label hides its button, while an empty string still draws it. For example,
            // setButtonLabels(null, "") shows only the right button.
            if (leftLabel != null) {
                buttonSprite.setFrame(0);
                buttonSprite.setPosition(leftX, buttonY);
                buttonSprite.paint(g);
            }
            if (rightLabel != null) {
                buttonSprite.setFrame(1);
                buttonSprite.setPosition(rightX, buttonY);
                buttonSprite.paint(g);
            }
        }

        private Image loadImage(String filename) {

            // The extension is added when missing, and the resource is read from the jar root. If
            // loading fails, null is returned.
            if (filename.indexOf(".png") == -1) {
                filename += ".png";
            }
            Image img = null;
            try {
                img = Image.createImage("/" + filename);
            } catch (Exception e) {
            }
            return img;
        }
    }
}
