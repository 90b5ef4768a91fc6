/*
 * Shows a Sprite that animates only while the item has focus. The first traverse into it starts
 * the clock, and each paint advances frames by elapsed time and requests another paint.
 * traverseOut stops playback and returns the sprite to its starting frame.
 */
package app.ui.kit;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SpriteItem extends CustomItem {
    private final Sprite sprite;
    private final long duration;
    private final int frameIndex;
    private final boolean loop;
    private boolean playing;
    private int elapsed;
    private int lastFrame;
    private long lastTime;

    public SpriteItem(String label, Sprite sprite, long duration, int frameIndex, boolean loop) {
        super(label);
        this.sprite = sprite;
        sprite.setFrame(frameIndex);
        this.duration = duration;
        this.frameIndex = frameIndex;
        this.loop = loop;
    }

    protected int getMinContentWidth() {
        return sprite.getWidth();
    }

    protected int getMinContentHeight() {
        return sprite.getHeight();
    }

    protected int getPrefContentWidth(int width) {
        return sprite.getWidth();
    }

    protected int getPrefContentHeight(int height) {
        return sprite.getHeight();
    }

    protected void paint(Graphics graphics, int width, int height) {
        if (playing) {
            long now = System.currentTimeMillis();
            elapsed += (int) (now - lastTime);
            lastTime = now;
            // One frame per full duration of elapsed milliseconds, keeping the remainder: duration
            // 100 and elapsed 250 advance two frames and leave 50. A non-looping sprite stops at
            // the last frame of its sequence.
            for (; elapsed >= duration && (loop || sprite.getFrame() < lastFrame); elapsed -= duration)
                sprite.nextFrame();
            // Repainting keeps the animation running; a finished non-looping sprite stops asking.
            if (loop || sprite.getFrame() < lastFrame)
                repaint();
        }
        this.sprite.paint(graphics);
    }

    protected boolean traverse(int dir, int viswidth, int visheight, int[] visRect_inout) {
        // Once playing, further traversal returns false so focus can move past the item.
        if (playing)
            return false;
        elapsed = 0;
        lastTime = System.currentTimeMillis();
        if (!loop) {
            // lastFrame is read only when loop is false, so it is set only then.
            lastFrame = sprite.getFrameSequenceLength() - 1;
        }
        playing = true;
        return true;
    }

    protected void traverseOut() {
        playing = false;
        sprite.setFrame(frameIndex);
    }
}
