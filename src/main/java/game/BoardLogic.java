package game;

import java.util.Random;

/**
 * 主要几个方法：
 * generateBoard(),findMatches(),summarizeMatches(),collapseMatches()
 */
public class BoardLogic {
    /**
     * The single generator feeds both the initial board and the refill values in collapseMatches.
     */
    private Random random = new Random();

    /**
     * 随机产生0到6的数字组成8x8的棋盘数组，
     * 若某位置与左侧两格或上方两格相同（构成三连），则重新生成该位置
     * @return 棋盘数组
     */
    public int[] generateBoard() {
        int[] l_board;
        l_board = new int[64];
        // Cells fill row by row, so when cell i is drawn only the cells to its left and above it
        // exist. Each check therefore looks only left and up.
        for (int i = 0; i < 64; i++) {
            // Cell values are 0 to 6. The -1 placeholders passed to isMatch can never equal a
            // value in that range.
            l_board[i] = nextRandom() % 7;
            // Rows 0 and 1 have no two cells above them, so only a horizontal run is checked
            // there. Columns 0 and 1 are skipped because they lack two cells to the left.
            if (i < 16 && i % 8 != 0 && i % 8 != 1
                    && isMatch(l_board[i], l_board[i - 1], l_board[i - 2], -1, -1)) {
                // i-- makes the loop redraw the same cell until it no longer completes a run. The
                // finished board therefore starts with no three-in-a-row.
                i--;
            } else {
            	//当i大于15且i-8和i-16大于等于0
                if (i > 15 && (i % 8 == 0 || i % 8 == 1)
                        && isMatch(l_board[i], -1, -1, l_board[i - 8], l_board[i - 16])) {
                    i--;
                } else if (i > 15 && i % 8 != 0 && i % 8 != 1
                        && isMatch(l_board[i], l_board[i - 1], l_board[i - 2], l_board[i - 8], l_board[i - 16])) {
                    i--;
                }
            }
        }
        return l_board;
    }
    /**
     * 生成一个随机数,并返回绝对值
     */
    public int nextRandom() {
        return java.lang.Math.abs(random.nextInt());
    }

    /**
     * 是否匹配：fruit与fruit1、fruit2相同，或与fruit3、fruit4相同
     */
    public boolean isMatch(int fruit, int fruit1, int fruit2, int fruit3, int fruit4) {
        boolean l_isMatch;
        l_isMatch = false;
        // A side passed as -1, -1 never matches, which lets callers switch off the horizontal or
        // vertical test.
        if ((fruit == fruit1 && fruit == fruit2) || (fruit == fruit3 && fruit == fruit4)) {
            l_isMatch = true;
        }
        return l_isMatch;
    }

    /**
     * 找出棋盘上所有三连的位置，
     * 去掉重复位置后按降序排列，空位为-1
     * @param board 棋盘数组
     * @return 长度为64的位置数组
     */

    public int[] findMatches(int[] board) {
        int l_matchesCount;
        int[] l_matches = new int[64];
        l_matchesCount = 0;
        // Each recorded index is the right or bottom end of a run of three, using the same
        // neighbour rules as generateBoard. A run of four is recorded twice, at overlapping ends.
        for (int i = 0; i < 64; i++) {
            if (i < 16 && i % 8 != 0 && i % 8 != 1 && isMatch(board[i], board[i - 1], board[i - 2], -1, -1)) {
                l_matches[l_matchesCount] = i;
                l_matchesCount++;
            } else if (i > 15 && (i % 8 == 0 || i % 8 == 1)
                    && isMatch(board[i], -1, -1, board[i - 8], board[i - 16])) {
                l_matches[l_matchesCount] = i;
                l_matchesCount++;
            } else if (i > 15 && i % 8 != 0 && i % 8 != 1
                    && isMatch(board[i], board[i - 1], board[i - 2], board[i - 8], board[i - 16])) {
                l_matches[l_matchesCount] = i;
                l_matchesCount++;
            }
        }
        // Each end cell can add up to 6 cells (one horizontal and one vertical triple), so 6 * 64
        // cannot overflow.
        int[] l_matchesCoordinates = new int[6 * 64]; // 每个三连位置最多6个坐标
        int l_matchesCoordinatesCount = 0;

        // match positions are just placed in the array like this
        // | x | x | x |NOTHING|NOTHING|NOTHING|

        // initialize the matches array with NOTHINGs (-1)
        for (int i = 0; i < l_matchesCoordinates.length; i++) {
            l_matchesCoordinates[i] = -1;
        }
        for (int l = 0; l < l_matchesCount; l++) {

            // l_matches[l] is a position on the board
            if (l_matches[l] < 16 && l_matches[l] % 8 != 0 && l_matches[l] % 8 != 1) {
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l];
                l_matchesCoordinatesCount++;
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 1;
                l_matchesCoordinatesCount++;
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 2;
                l_matchesCoordinatesCount++;
            } else if (l_matches[l] > 15 && (l_matches[l] % 8 == 0 || l_matches[l] % 8 == 1)) {
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l];
                l_matchesCoordinatesCount++;
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 8;
                l_matchesCoordinatesCount++;
                l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 16;
                l_matchesCoordinatesCount++;
            } else if (l_matches[l] > 15 && l_matches[l] % 8 != 0 && l_matches[l] % 8 != 1) {
                // For cells that can match both ways, each direction is tested again here. This is
                // needed because the first pass only recorded that at least one of the two
                // matched.
                if (board[l_matches[l]] == board[l_matches[l] - 1] && board[l_matches[l]] == board[l_matches[l] - 2]) {
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l];
                    l_matchesCoordinatesCount++;
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 1;
                    l_matchesCoordinatesCount++;
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 2;
                    l_matchesCoordinatesCount++;
                }
                if (board[l_matches[l]] == board[l_matches[l] - 8] && board[l_matches[l]] == board[l_matches[l] - 16]) {
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l];
                    l_matchesCoordinatesCount++;
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 8;
                    l_matchesCoordinatesCount++;
                    l_matchesCoordinates[l_matchesCoordinatesCount] = l_matches[l] - 16;
                    l_matchesCoordinatesCount++;
                }
            }
        }
        // Later copies of a position are set to -1, so each board cell appears at most once.
        for (int i = 0; i < l_matchesCoordinatesCount; i++) {
            for (int j = 0; j < i; j++) {
                if (l_matchesCoordinates[i] != -1 && l_matchesCoordinates[j] != -1 && l_matchesCoordinates[i] == l_matchesCoordinates[j]) {
                    // 去掉重复元素
                    l_matchesCoordinates[i] = -1;
                }
            }
        }
        // 降序排序
        for (int i = 0; i < l_matchesCoordinatesCount; i++) {
            for (int j = 0; j < l_matchesCoordinatesCount; j++) {
                if (l_matchesCoordinates[j] < l_matchesCoordinates[i]) {
                    int l_swap = l_matchesCoordinates[j];
                    l_matchesCoordinates[j] = l_matchesCoordinates[i];
                    l_matchesCoordinates[i] = l_swap;
                }
            }
        }

        // 去重后最多64个位置，都在前面
        int[] l_positions = new int[64];
        // Only 64 distinct board cells exist, so copying the first 64 slots keeps every position.
        // Each -1 slot means an empty entry.
        System.arraycopy(l_matchesCoordinates, 0, l_positions, 0, 64);
        return l_positions;
    }
    /**
     * 统计每列的匹配数量及该列最下方的匹配位置
     */
    public int[][] summarizeMatches(int[] matches) {
        int[][] l_out;
        // l_out
        // |   col_0    col_1   col_2 ...
        // | match count, bottom most match position
        l_out = new int[8][2];
        // init all count values with 0

        for (int i = 0; i < 8; i++) {
            l_out[i][0] = 0;
            l_out[i][1] = 0;
        }
        // The column of a position is position % 8. Empty -1 entries are not counted.
        for (int i = 0; i < matches.length; i++) {
            if (matches[i] != -1) {
                l_out[matches[i] % 8][0]++;
            }

            for (int j = 0; j < 8; j++) {

                // we are only looking for positive match count at the current col (j)
                if (l_out[j][0] != 0) {

                    // find the position of the bottom most match at current column j
                    // this position on the board will be stored in
                    // l_out[j][1]
                    // so it can be used later to know where to start destroying (and collapsing all fruits above)

                    // search match array in reverse direction
                    // (the array is sorted descending, so the last assignment is the largest position)
                    for (int k = matches.length - 1; k >= 0; k--) {
                        // if the current position in the match array is in
                        // current column (j)
                        if (matches[k] % 8 == j) {
                            // store this position in the return array
                            l_out[j][1] = matches[k];
                        }
                    }
                }
            }

        }

        return l_out;
    }
/**
 * 移除满足三个一样的一串元素，将上面的元素往下拖动，并用随机的元素补齐
 * @param board
 * @param matchesOverview
 * @return
 */
    public int[] collapseMatches(int[] board, int[][] matchesOverview) {
        int[] l_out = new int[64];
        int[] l_recentBoard = generateBoard(); // random values to fill the top of the columns

        // reminder for matchesOverview
        // | col_0 | col_1 | col_2 | col_3 | ...
        // | how many matches in this col | bottom most match position in this col

        for (int col = 0; col < 8; col++) {
            if (matchesOverview[col][0] != 0) {
                // The loop walks up the column from the bottom match to row 0, one row of 8 cells
                // per step.
                for (int step = 0; step <= matchesOverview[col][1] / 8; step++) {
                    // shift the column down by the match count,
                    // the freed cells at the top take values from l_recentBoard
                    if (step <= matchesOverview[col][1] / 8 - matchesOverview[col][0]) {
                        board[matchesOverview[col][1] - step * 8] = board[matchesOverview[col][1] - step * 8 - matchesOverview[col][0] * 8];
                    } else if (step > matchesOverview[col][1] / 8 - matchesOverview[col][0]) {
                        board[matchesOverview[col][1] - step * 8] = l_recentBoard[matchesOverview[col][1] - step * 8];
                    }
                }
            }
        }
        // The board passed in is changed in place and then returned.
        return board;
    }
}
