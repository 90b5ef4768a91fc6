package app.ui.kit;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.DrawUtil;
import app.ui.ImageTransform;
import app.util.Bitmap;
import app.util.Logger;
import game.Harness;

/** The library classes that need a MIDP host, run in the game's MicroEmulator context. */
public class MidpLibraryTest {
    private static final int RED = 0xffff0000, BLUE = 0xff0000ff, WHITE = 0xffffffff;
    private static Display display;

    @BeforeClass
    public static void startHost() throws Exception {
        Harness.start();
        display = Display.getDisplay(Harness.midlet);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is forced to opaque so pixels match the opaque constants whatever alpha getRGB
        // reports.
        return rgb[0] | 0xff000000;
    }

    private static Image redBlue() {
        // A 2x1 image: red on the left, blue on the right.
        return Image.createRGBImage(new int[] {RED, BLUE}, 2, 1, true);
    }

    private static void waitForCurrent(final Object screen) throws Exception {
        Harness.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return display.getCurrent() == screen;
            }
        });
    }

    static class Screen extends Canvas implements CanvasListener {
        String log = "";
        public void keyPressed(int keyCode) { log += "key" + keyCode + " "; }
        public void keyRepeated(int keyCode) {}
        public void keyReleased(int keyCode) {}
        public void showNotify() { log += "show "; }
        public void hideNotify() { log += "hide "; }
        public void sizeChanged(int w, int h) {}
        public void paint(Graphics g) {}
    }

    @Test
    public void bitmapTransformAndClipDrawWhatTheySay() {
        Image source = redBlue();
        Bitmap bitmap = new Bitmap(source, true);
        assertArrayEquals(new int[] {RED, BLUE}, bitmap.getPixels());
        assertEquals(1, bitmap.getHeight());

        Image target = Image.createImage(2, 1);
        ImageTransform.drawImageTransformed(target.getGraphics(), source, 0, 0, 0, 0, 2, 1, ImageTransform.FLIP_HORIZONTAL);
        // Flipping horizontally swaps the two pixels.
        assertEquals(BLUE, pixel(target, 0, 0));
        assertEquals(RED, pixel(target, 1, 0));

        target = Image.createImage(2, 1);
        Graphics g = target.getGraphics();
        DrawUtil.drawImageClipped(g, source, 1, 0, 1, 0, 1, 1);
        // Only target pixel 1 is drawn, and pixel 0 keeps the mutable image's white. The clip is
        // back to the full width 2 afterwards.
        assertEquals(WHITE, pixel(target, 0, 0));
        assertEquals(BLUE, pixel(target, 1, 0));
        assertEquals(2, g.getClipWidth());
    }

    @Test
    public void displayRouterRoutesOneCanvasAmongItsScreens() throws Exception {
        Screen first = new Screen(), second = new Screen();
        DisplayRouter.setScreen(display, first);
        // The router shows its own canvas and forwards events to the screen set on it.
        waitForCurrent(DisplayRouter.instance);
        DisplayRouter.setScreen(display, second);
        DisplayRouter.instance.keyPressed(Canvas.KEY_NUM5);
        // Replacing first gives it hide after its last show. It may have been shown more than once
        // before.
        assertTrue(first.log, first.log.startsWith("show ") && first.log.endsWith("show hide "));
        // 53 is the code of KEY_NUM5. The key reaches only the current screen.
        assertEquals("show key53 ", second.log);
        assertSame(second, DisplayRouter.currentScreen(display));
        assertTrue(DisplayRouter.isListenerShown(second));
        assertFalse(DisplayRouter.isListenerShown(first));
        Form plain = new Form("plain");
        // A screen that is not a CanvasListener is made current itself.
        DisplayRouter.setScreen(display, plain);
        waitForCurrent(plain);
        assertSame(plain, DisplayRouter.currentScreen(display));
    }

    @Test
    public void carouselShowsTheCurrentFrameLargeAndMovesBothWays() {
        Image[] frames = {
            Image.createRGBImage(new int[] {RED}, 1, 1, false),
            Image.createRGBImage(new int[] {BLUE}, 1, 1, false),
            Image.createRGBImage(new int[] {0xff00ff00}, 1, 1, false)
        };
        CarouselItem carousel = new CarouselItem("c", frames, new String[] {"r", "b", "g"}, 400);
        Image canvas = Image.createImage(20, 9);
        carousel.paint(canvas.getGraphics(), 20, 9);
        // On 20x9 the current red frame covers x 5 to 13 down to the bottom row, and blue shows at
        // the top-left corner.
        assertEquals(BLUE, pixel(canvas, 0, 0));
        assertEquals(RED, pixel(canvas, 5, 0));
        assertEquals(RED, pixel(canvas, 13, 8));

        assertTrue(carousel.traverse(Canvas.RIGHT, 0, 0, new int[4]));
        assertEquals(1, carousel.getCurrentFrame());
        carousel.paint(canvas.getGraphics(), 20, 9);
        assertEquals(BLUE, pixel(canvas, 5, 0));
        assertTrue(carousel.traverse(Canvas.LEFT, 0, 0, new int[4]));
        // From frame 1, two moves left reach frame 2: 1 to 0, then round to 2.
        assertTrue(carousel.traverse(Canvas.LEFT, 0, 0, new int[4]));
        assertEquals(2, carousel.getCurrentFrame());
        assertEquals("g", carousel.getLabel(2));
    }

    @Test
    public void spriteItemAnimatesWhileFocusedAndStopsAtTheLastFrame() throws Exception {
        // An 8x2 sheet cut into 2x2 frames gives frames 0 to 3.
        Sprite sprite = new Sprite(Image.createImage(8, 2), 2, 2);
        SpriteItem item = new SpriteItem("s", sprite, 40, 0, false);
        Graphics g = Image.createImage(2, 2).getGraphics();
        item.paint(g, 2, 2);
        assertEquals(0, sprite.getFrame());
        assertTrue(item.traverse(Canvas.DOWN, 2, 2, new int[4]));
        Thread.sleep(100);
        item.paint(g, 2, 2);
        // While focused, it is at frame 2 or later after 100 ms, and by 300 ms it stays on the
        // last frame, 3.
        assertTrue(sprite.getFrame() >= 2);
        Thread.sleep(200);
        item.paint(g, 2, 2);
        assertEquals(3, sprite.getFrame());
        // Once the animation has ended, DOWN is no longer kept inside the item.
        assertFalse(item.traverse(Canvas.DOWN, 2, 2, new int[4]));
        item.traverseOut();
        assertEquals(0, sprite.getFrame());
    }

    @Test
    public void loggerKeepsTheLastEntriesAndShowsThemUntilReturn() throws Exception {
        for (int i = 0; i < 100; i++) {
            Logger.log("Test", "INFO", i, "entry " + i);
        }
        Form form = Logger.createLogForm(false, null);
        // Of 100 entries the form keeps the last 98, oldest first, so entry 2 leads. With true,
        // the newest, entry 99, comes first.
        assertEquals(98, form.size());
        assertTrue(((StringItem) form.get(0)).getText().indexOf("entry 2") > 0);
        assertTrue(((StringItem) Logger.createLogForm(true, null).get(0)).getText().indexOf("entry 99") > 0);

        Object game = display.getCurrent();
        Logger.show(display);
        Harness.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return display.getCurrent() instanceof TextBox;
            }
        });
        TextBox shown = (TextBox) display.getCurrent();
        // The TextBox starts with the newest entry, followed by a newline.
        assertTrue(shown.getString().startsWith(((StringItem) Logger.createLogForm(true, null).get(0)).getText() + "\n"));
        new Logger().commandAction(Logger.returnCommand, shown);
        waitForCurrent(game);
    }
}
