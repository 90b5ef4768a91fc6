package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {
    private final BoardLogic logic = new BoardLogic();

    private static int[] plainBoard() {
        int[] board = new int[64];
        for (int i = 0; i < 64; i++) board[i] = (i % 8 + 2 * (i / 8)) % 7;
        return board;
    }

    @Test
    public void aNewBoardHasNoThreeInARow() {
        for (int n = 0; n < 50; n++) {
            int[] board = logic.generateBoard();
            for (int i = 0; i < 64; i++) {
                assertTrue(board[i] >= 0 && board[i] < 7);
                // A horizontal triple can end at i only from column 2 on, and a vertical one only
                // from row 2 (index 16) on.
                if (i % 8 >= 2) assertFalse(board[i] == board[i - 1] && board[i] == board[i - 2]);
                if (i >= 16) assertFalse(board[i] == board[i - 8] && board[i] == board[i - 16]);
            }
        }
    }

    /** The board positions that findMatches gives: the given ones, then -1 in every other slot. */
    private static int[] positions(int... found) {
        int[] all = new int[64];
        java.util.Arrays.fill(all, -1);
        System.arraycopy(found, 0, all, 0, found.length);
        return all;
    }

    @Test
    public void matchesAreFoundInRowsAndColumnsOnceEach() {
        int[] board = plainBoard();
        board[0] = 5;
        board[1] = 5;
        board[2] = 5;
        board[31] = 3;
        board[39] = 3;
        board[47] = 3;
        // findMatches lists matched cells from the highest index down, then fills the rest with
        // -1. Column 7, rows 3 to 5, are cells 31, 39 and 47.
        assertArrayEquals(positions(47, 39, 31, 2, 1, 0), logic.findMatches(board));

        // two full rows: twelve triples end in them, sixteen cells clear, two in each column
        board = plainBoard();
        for (int i = 0; i < 16; i++) board[i] = i < 8 ? 5 : 6;
        int[] matches = logic.findMatches(board);
        assertArrayEquals(positions(15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0), matches);
        assertArrayEquals(new int[] {2, 15}, logic.summarizeMatches(matches)[7]);
    }

    @Test
    public void aClearedColumnDropsAndRefills() {
        int[] board = plainBoard();
        // Column 4, rows 2 to 4. Rows 2 and 3 already hold a 2 beside these cells, which makes
        // only pairs, so just this column matches.
        board[20] = 2;
        board[28] = 2;
        board[36] = 2;
        int[] before = (int[]) board.clone();
        int[] matches = logic.findMatches(board);
        assertArrayEquals(new int[] {36, 28, 20, -1}, java.util.Arrays.copyOf(matches, 4));
        // Each column gets {cells cleared, highest cleared index}, and {0, 0} when untouched.
        // Column 4 gives {3, 36}.
        int[][] plan = logic.summarizeMatches(matches);
        assertArrayEquals(new int[] {3, 36}, plan[4]);
        assertArrayEquals(new int[] {0, 0}, plan[3]);
        int[] after = logic.collapseMatches(board, plan);
        // Tiles above drop by three rows: 36 takes old 12, and 28 takes old 4.
        assertEquals(before[12], after[36]);
        assertEquals(before[4], after[28]);
        for (int i = 0; i < 64; i++) {
            if (i % 8 != 4 || i > 36) assertEquals(before[i], after[i]);
        }
    }

    @Test
    public void difficultyGivesStepsAndTargetPerModeAndLevel() {
        DifficultySettings settings = new DifficultySettings();
        // Rows are {mode, level, steps, target}. Mode 0, level 1 gives 60 steps and a target of
        // 30; mode 3 gives 0 and 0.
        int[][] cases = {
            {0, 1, 60, 30}, {0, 5, 60, 60}, {0, 9, 60, 68},
            {1, 2, 60, 50}, {1, 7, 60, 74},
            {2, 3, 50, 58}, {2, 80, 50, 220},
            {3, 1, 0, 0}
        };
        for (int i = 0; i < cases.length; i++) {
            settings.setDifficulty(cases[i][0], cases[i][1]);
            assertEquals(cases[i][2], DifficultySettings.steps);
            assertEquals(cases[i][3], DifficultySettings.target);
        }
    }
}
