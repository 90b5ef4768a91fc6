/*
 * Creates a GameView and makes it the current display at construction; exitGame calls
 * destroyApp(true) then notifyDestroyed to end the MIDlet.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    public GameMIDlet() {
        GameView view = new GameView(this);
        Display.getDisplay(this).setCurrent(view);
    }

    protected void startApp() {}
    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
