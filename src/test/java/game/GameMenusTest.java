package game;

import static game.Harness.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.audio.SoundPlayer;

/**
 * All tests share one running game in name order. a_ needs the splash still showing, and z_ ends
 * the MIDlet, so it must be last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenusTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    @Test
    public void a_splashOpensMainMenuOnFire() throws Exception {
        assertSame(screens.splashScreen, view.getScreen());
        assertEquals(240, view.getWidth());
        assertEquals(320, view.getHeight());
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
    }

    @Test
    public void b_menuWrapsUpwardToHighScores() throws Exception {
        toMenu();
        // One step up from the first entry reaches the last, exit, as z_ shows. Key 2 steps once
        // more to high scores.
        key(Canvas.UP);
        key(Canvas.KEY_NUM2);
        key(Canvas.FIRE);
        waitForScreen(screens.highScoreScreen);
        // Key code -7 is passed as it is and leads back to the menu.
        key(-7);
        waitForScreen(screens.menuScreen);
    }

    @Test
    public void c_soundSettingsMoveVolumeAndReturn() throws Exception {
        toMenu();
        // '#' opens the sound settings directly from the menu.
        key(Canvas.KEY_POUND);
        SoundScreen sound = (SoundScreen) get(view, "soundScreen");
        waitForScreen(sound);
        int volume = SoundPlayer.volume;
        key(Canvas.RIGHT);
        assertEquals(volume + 1, SoundPlayer.volume);
        // Two steps left from volume + 1 end one below the starting volume.
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        assertEquals(volume - 1, SoundPlayer.volume);
        key(-7);
        waitForScreen(screens.menuScreen);
    }

    @Test
    public void d_helpTurnsPagesAndGoesBack() throws Exception {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.KEY_NUM8);
        key(Canvas.FIRE);
        waitForScreen(screens.helpScreen);
        // The help screen creates its pager after it is shown, so the test waits for it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return get(screens.helpScreen, "pager") != null;
            }
        });
        Object pager = get(screens.helpScreen, "pager");
        key(Canvas.UP);
        // UP on the first page stays at page 0.
        assertEquals(0, get(pager, "pageIndex"));
        key(Canvas.DOWN);
        assertEquals(1, get(pager, "pageIndex"));
        key(-7);
        waitForScreen(screens.menuScreen);
    }

    @Test
    public void e_inGameMenuContinuesTheGame() throws Exception {
        screens.gameScreen.resetGame();
        view.setScreen(screens.gameScreen);
        key(-6);
        waitForScreen(screens.menuScreen);
        // Opened from the game, the menu is in state 1, where FIRE continues the game.
        assertEquals(1, get(screens.menuScreen, "state"));
        key(Canvas.FIRE);
        waitForScreen(screens.gameScreen);
    }

    @Test
    public void f_highScoresKeepTheTopFive() throws Exception {
        int[] results = {5, 40, 7, 30, 9, 20, 1};
        for (int i = 0; i < results.length; i++) {
            screens.highScoreScreen.submitScore(results[i]);
        }
        // Only the top five are kept, highest first. 1 and 5 drop out.
        assertArrayEquals(new int[] {40, 30, 20, 9, 7}, (int[]) get(screens.highScoreScreen, "scores"));
        assertTrue(new HighScoreScreen(view, screens).isHighScore(8));
        // 8 beats the lowest kept score, 7. Equalling it is not enough.
        assertFalse(new HighScoreScreen(view, screens).isHighScore(7));
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        toMenu();
        key(Canvas.UP);
        key(Canvas.FIRE);
        // Exit first stops the view running, then the emulator drops the MIDlet.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !((Boolean) get(view, "running"));
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
