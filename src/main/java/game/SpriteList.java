/*
 * Holds sprites as short animations: updateAll advances every sprite a frame and drops any that
 * have reached frame 8, and paintAll draws the rest.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SpriteList extends Vector {

    public void updateAll() {
        int i = 0;
        while (i < size()) {
            Sprite s = (Sprite) elementAt(i);
            if (s.getFrame() >= 8)
                removeElementAt(i);
            else
                i++;
            s.nextFrame();
        }
    }

    public void paintAll(Graphics g) {
        for (int i = 0; i < size(); i++)
            ((Sprite) elementAt(i)).paint(g);
    }
}
