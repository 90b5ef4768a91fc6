package game;

import static game.Harness.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.pay.SmsController;
import app.payment.InstanceProvider;

/**
 * All tests share one running game in static fields, and each starts on the screen the one before
 * left. The a_ to f_ prefixes keep that order, so running one alone or reordering them breaks the
 * chain.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    private static Match3Game game;
    private static PlayScreen result;

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        // With this flag set, the stub's launch answers paid, so the purchases in newGameInModeOne
        // and on a failed level go through.
        InstanceProvider.setPaid(true);
        game = screens.gameScreen;
        result = (PlayScreen) get(game, "resultScreen");
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
    }

    private static int field(Object target, String name) throws Exception {
        return ((Integer) get(target, name)).intValue();
    }

    private static void waitForResult(final int state) throws Exception {
        waitForScreen(result);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The state alone is not enough: this also waits for the particles to be gone, so
                // the next key reaches a settled screen.
                return field(result, "state") == state && ((SpriteList) get(result, "particles")).isEmpty();
            }
        });
    }

    private static void waitForBoardAtRest() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // These flags are the phases of a move. The board counts as at rest only when
                // every one is false, so no reading of board or score happens mid-animation.
                String[] busy = {"swappingDown", "swappingLeft", "checkDown", "checkLeft", "slideLeft", "clearing", "dropping"};
                for (int i = 0; i < busy.length; i++) {
                    if (((Boolean) get(game, busy[i])).booleanValue()) return false;
                }
                return true;
            }
        });
    }

    /** A board with no match where moving the tile at column 2, row 1 up makes 5 5 5 in row 0. */
    private static int[] setBoard() throws Exception {
        int[] board = (int[]) get(game, "board");
        // Each row is the 0..6 cycle shifted by two, so neighbours across and down always differ.
        // Row 0 is 0 1 2 3 4 5 6 0 and row 1 is 2 3 4 5 6 0 1 2.
        for (int i = 0; i < 64; i++) board[i] = (i % 8 + 2 * (i / 8)) % 7;
        // Row 0 becomes 5 5 2, and cell 10 (column 2, row 1) holds 5. Only the upward swap
        // completes 5 5 5.
        board[0] = 5;
        board[1] = 5;
        board[10] = 5;
        int[] none = new int[64];
        Arrays.fill(none, -1);
        // Guards the precondition that nothing matches before the swap, so any clearing comes from
        // the move itself.
        assertArrayEquals(none, new BoardLogic().findMatches(board));
        return board;
    }

    private static void swapUpFrom(int col, int row) throws Exception {
        // Cells are 20 pixels wide from BOARD_X and BOARD_Y, and +10 aims at a cell's centre.
        // Column 2, row 1 is at BOARD_X+50, BOARD_Y+30.
        view.pointerReleased(Match3Game.BOARD_X + col * 20 + 10, Match3Game.BOARD_Y + row * 20 + 10);
        assertTrue(((Boolean) get(game, "selected")).booleanValue());
        key(Canvas.UP);
        waitForBoardAtRest();
    }

    private static void newGameInModeOne() throws Exception {
        key(Canvas.FIRE);
        waitForScreen(screens.modeScreen);
        key(Canvas.DOWN);
        // While the type-two limit is not reached, the first FIRE runs the paid purchase and the
        // test waits for it to be recorded. Then the second FIRE starts the mode.
        if (!SmsController.getInstance().isTypeTwoLimitReached()) {
            key(Canvas.FIRE);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return SmsController.getInstance().isTypeTwoLimitReached();
                }
            });
        }
        key(Canvas.FIRE);
        waitForResult(PlayScreen.STATE_READY);
        key(Canvas.FIRE);
        waitForScreen(game);
    }

    private static void passLevel() throws Exception {
        set(game, "score", Integer.valueOf(field(game, "targetScore") - 3));
        setBoard();
        swapUpFrom(2, 1);
        waitForResult(PlayScreen.STATE_PASS);
    }

    @Test
    public void a_newGameStartsTheChosenModeAfterTheReadyScreen() throws Exception {
        newGameInModeOne();
        assertEquals(1, Match3Game.mode);
        assertEquals(1, field(game, "level"));
        assertEquals(40, field(game, "targetScore"));
    }

    @Test
    public void b_playMovesSwapsClearsAndRunsTheTimer() throws Exception {
        set(game, "selCol", Integer.valueOf(0));
        // LEFT from column 0 wraps to 7, and KEY_NUM6 moves right, wrapping from 7 back to 0.
        key(Canvas.LEFT);
        assertEquals(7, field(game, "selCol"));
        key(Canvas.KEY_NUM6);
        assertEquals(0, field(game, "selCol"));

        setBoard();
        swapUpFrom(2, 1);
        int score = field(game, "score");
        assertTrue(score >= 3);
        // Within a level, coins rise one for one with score.
        assertEquals(score, field(game, "coins"));
        int[] none = new int[64];
        Arrays.fill(none, -1);
        assertArrayEquals(none, new BoardLogic().findMatches((int[]) get(game, "board")));

        // Cell (5,5) holds 1 and its right neighbour holds 2. Swapping them makes no line, so the
        // move is undone and board and score stay as they were.
        int[] before = (int[]) setBoard().clone();
        view.pointerReleased(Match3Game.BOARD_X + 5 * 20 + 10, Match3Game.BOARD_Y + 5 * 20 + 10);
        key(Canvas.RIGHT);
        waitForBoardAtRest();
        assertArrayEquals(before, (int[]) get(game, "board"));
        assertEquals(score, field(game, "score"));
        // Mode 1 starts with 60 steps (see RulesTest), so a lower value shows the timer ran.
        assertTrue(field(game, "stepsLeft") < 60);
    }

    @Test
    public void c_reachingTheTargetPassesToTheNextLevelKeepingCoins() throws Exception {
        passLevel();
        int coins = field(game, "coins");
        key(Canvas.FIRE);
        waitForResult(PlayScreen.STATE_READY);
        assertEquals(2, field(game, "level"));
        assertEquals(coins, field(game, "coins"));
        assertEquals(0, field(game, "score"));
    }

    @Test
    public void d_passingLevel80WinsAndRecordsTheCoins() throws Exception {
        set(game, "level", Integer.valueOf(80));
        key(Canvas.FIRE);
        waitForScreen(game);
        passLevel();
        // After the last level, FIRE leads to the win state rather than a ready screen.
        key(Canvas.FIRE);
        waitForResult(PlayScreen.STATE_WIN);
        assertEquals(field(game, "coins"), ((int[]) get(screens.highScoreScreen, "scores"))[0]);
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
    }

    @Test
    public void e_timeOutFailsThenTheTypeOnePurchaseLeadsToSaving() throws Exception {
        newGameInModeOne();
        set(game, "level", Integer.valueOf(7));
        set(game, "coins", Integer.valueOf(200));
        set(game, "stepsLeft", Integer.valueOf(1));
        waitForResult(PlayScreen.STATE_FAIL);
        int[] scores = (int[]) get(screens.highScoreScreen, "scores");
        // anyMatch is used because test d already put its coins on the list, so 200's position
        // varies.
        assertTrue(Arrays.toString(scores), Arrays.stream(scores).anyMatch(score -> score == 200));
        key(Canvas.FIRE);
        waitForScreen(screens.saveScreen);
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
        assertTrue(screens.saveScreen.hasSavedGame());
    }

    @Test
    public void f_resumeAsksThenRestoresLevelCoinsAndMode() throws Exception {
        // Cleared so that the check below proves the mode came back from the save.
        Match3Game.mode = 0;
        key(Canvas.FIRE);
        waitForScreen(screens.saveScreen);
        assertTrue(((String[]) get(screens.saveScreen, "continueMessage"))[3].indexOf("分") > 0);
        // -7 is a raw key code. From the prompt it leads to the mode screen, and from there back
        // to the menu.
        key(-7);
        waitForScreen(screens.modeScreen);
        key(-7);
        waitForScreen(screens.menuScreen);
        key(Canvas.FIRE);
        waitForScreen(screens.saveScreen);
        key(Canvas.FIRE);
        waitForResult(PlayScreen.STATE_READY);
        assertEquals(7, field(game, "level"));
        assertEquals(200, field(game, "coins"));
        assertEquals(1, Match3Game.mode);
    }
}
