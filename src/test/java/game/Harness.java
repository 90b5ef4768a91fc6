package game;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real GameMIDlet in MicroEmulator, in the test's own JVM and class loader, and drives it. */
public final class Harness {
    public static GameMIDlet midlet;
    public static GameView view;
    public static ScreenManager screens;

    public static void start() throws Exception {
        // With the system class loader, the statics that tests read, such as SoundPlayer.volume or
        // the SmsController instance, are the ones the game uses.
        Headless.main(new String[] {"--appclassloader", "system", "game.GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof GameView;
            }
        });
        view = (GameView) current();
        screens = view.getScreen().screenManager;
    }

    public static Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses a key: a digit, '#' or a soft key as it is, a game action (UP, FIRE ...) by the device's code for it. */
    public static void key(int keyCode) {
        // Canvas.UP to Canvas.FIRE are game actions and are turned into this device's key codes.
        // Digits from 48 up and negative soft key codes lie outside that range.
        view.keyPressed(keyCode >= Canvas.UP && keyCode <= Canvas.FIRE ? view.getKeyCode(keyCode) : keyCode);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 400 polls of 25 ms allow about 10 seconds.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition met during the last sleep still passes.
        if (!condition.call()) fail("timed out on " + view.getScreen() + " shown " + view.isShown() + " current " + current());
    }

    public static void waitForScreen(final BaseScreen screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The screen must be selected and the view itself must be on the display.
                return view.getScreen() == screen && current() == view;
            }
        });
    }

    /** Opens the main menu as its own callers do. */
    public static void toMenu() throws Exception {
        screens.showMenu();
        waitForScreen(screens.menuScreen);
    }

    public static Object get(Object target, String name) throws Exception {
        Field field = field(target.getClass(), name);
        return field.get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    /**
     * Walks up the superclasses to find inherited private fields. When no class declares the
     * field, it rethrows NoSuchFieldException.
     */
    private static Field field(Class type, String name) throws Exception {
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) throw e;
            }
        }
    }

    /** All the text a payment form shows. */
    public static String text(Form form) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            // Only StringItems count, joined with no separator; text fields and choices are
            // skipped.
            if (form.get(i) instanceof StringItem) sb.append(((StringItem) form.get(i)).getText());
        }
        return sb.toString();
    }
}
