package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.save.Persistable;
import app.ui.DrawUtil;

/**
 * Match-3 puzzle screen.
 *
 * Handles board rendering, player input (keys and touch), step-based timer,
 * level progression, and the BaseScreen event callbacks.
 *
 * Saves player progress (level, coins, game mode) through {@link Persistable}.
 */
public class Match3Game extends BaseScreen implements Persistable {

    // -------------------------------------------------------------------------
    // Board and selection state
    // -------------------------------------------------------------------------
    private int[] board = new int[64]; // flat 8×8 board; index = row * 8 + col
    private int animFrame = 0;         // UI animation frame, cycles 0–3 every update tick
    private int selCol = 0;            // currently selected column
    private int selRow = 0;            // currently selected row
    private int heldTile = 0;          // tile type at the selected cursor position
    private int[] matches = new int[14]; // board indices found by the last match scan; -1 = empty slot
    private int moveStep = 0;          // 0–1: swap half-step; 2: swap complete
    private int clearStep = 0;         // frame counter for clear animation

    // Drop-fill animation: [dropDistance, boardIndex] per column, plus per-column Y offset in pixels
    private int[][] dropPlan = new int[8][2];
    private int[] dropOffset = new int[8];

    // -------------------------------------------------------------------------
    // Level and scoring state
    // -------------------------------------------------------------------------
    private int stepsLeft = 1;   // remaining steps in the time bar
    private int level = 1;       // current level number
    public static int mode = 1;  // game mode, passed to DifficultySettings together with the level
    private int score = 0;       // points scored in the current level
    private int targetScore = 1; // score needed to clear the level (from DifficultySettings)
    private int coins = 0;       // coins scored in the current play-through

    // -------------------------------------------------------------------------
    // Animation flag state
    // -------------------------------------------------------------------------
    private boolean selected = false;
    private boolean swappingRight = false;
    private boolean swappingLeft = false;
    private boolean swappingDown = false;
    private boolean swappingUp = false;
    private boolean checkRight = false;  // after swap right: scan for matches
    private boolean checkLeft = false;
    private boolean checkDown = false;
    private boolean checkUp = false;
    private boolean slideLeft = false;   // slide-back animations after a no-match swap
    private boolean slideRight = false;
    private boolean slideUp = false;
    private boolean slideDown = false;
    private boolean clearing = false;
    private boolean dropping = false;
    private boolean finished = false;

    // -------------------------------------------------------------------------
    // Sprites and helpers
    // -------------------------------------------------------------------------
    private Image bgImage;
    private Image numberImage;
    private Image barImage;
    private Image levelImage;
    private Image levelUpImage;
    private Image disappearImage;
    private BoardLogic boardLogic = new BoardLogic();
    private DifficultySettings difficulty = new DifficultySettings();
    private Sprite animalSprite;
    private Sprite frameSprite;
    private Sprite disappearSprite;
    private Sprite topSprite;
    private PlayScreen resultScreen;

    // -------------------------------------------------------------------------
    // Board rendering offsets (pixels, 20 px cell size)
    // -------------------------------------------------------------------------
    public static final int BOARD_X = 40;   // board left edge x
    public static final int BOARD_Y = 125;  // board top edge y
    private int levelUpFrame;

    // -------------------------------------------------------------------------
    // HUD element positions
    // -------------------------------------------------------------------------
    private static final int ICON_X = 70;       // x of step-count icon
    private static final int BAR_Y = 293;       // shared y baseline for bars/labels
    private static final int SCORE_X = 153;     // x of score number
    private static final int BOTTOM_Y = 293;    // y baseline for score/target labels
    private static final int MARGIN_X = 15;     // left margin for time-bar fill
    private static final int BAR_BASE_Y = 123;  // base y used by bar-fill calculation
    private static final int LEVELUP_X = 210;   // x of level-up bar

    private static final int CELL_SIZE = 20;  // pixel size of one board cell

    /** Set in the constructor; not read by this class. */
    private final int maxSteps;

    /** Frame counter controlling how quickly the step timer ticks down. */
    private int delayCounter;

    // =========================================================================
    // Constructor
    // =========================================================================

    public Match3Game(GameView view, ScreenManager manager) {
        super(view, manager);
        this.maxSteps = 2;
        resultScreen = new PlayScreen(view, screenManager);
        resultScreen.nextScreen = this;

        for (int i = 0; i < 6; i++) {
            dropOffset[i] = 0;
        }

        Image img = loadImage("animalImg");
        animalSprite = new Sprite(img, img.getWidth() / 7, img.getHeight() / 2);

        Image frameImg = loadImage("frameImg");
        frameSprite = new Sprite(frameImg, frameImg.getWidth() / 4, frameImg.getHeight() / 2);

        disappearImage = loadImage("dispare");
        disappearSprite = new Sprite(disappearImage, disappearImage.getWidth() / 9, disappearImage.getHeight());

        Image topImg = loadImage("top");
        topSprite = new Sprite(topImg, topImg.getWidth(), topImg.getHeight() / 4);

        barImage  = loadImage("right");
        bgImage   = loadImage("gameBg");
        numberImage = loadImage("imgNum");
        levelImage  = loadImage("levelImg");
        levelUpImage = loadImage("levelup1");
    }

    // =========================================================================
    // Rendering — animals
    // =========================================================================

    /** Paints a piece at (x, y) relative to BOARD_X and BOARD_Y. */
    private void paintAnimal(Graphics g, int x, int y, int frame, boolean hidden) {
        animalSprite.setFrame(frame);
        animalSprite.setPosition(BOARD_X + x, BOARD_Y + y);
        animalSprite.paint(g);
    }

    /**
     * Paints a piece at (x, y), using the first sprite row while the animation
     * frame is 2 or more and the second row otherwise.
     */
    private void paintAnimalAnimated(Graphics g, int x, int y, int frame) {
        // The animal sheet is 7 frames wide and 2 rows high, so frame + 7 picks the same piece in
        // the second row.
        if (animFrame >= 2) {
            animalSprite.setFrame(frame);
        } else {
            animalSprite.setFrame(frame + 7);
        }
        animalSprite.setPosition(BOARD_X + x, BOARD_Y + y);
        animalSprite.paint(g);
    }

    /** Creates the disappear-animation sprite for a board index, aligned to the cell centre. */
    public Sprite createCellSprite(int index) {
        int x = (index % 8) * CELL_SIZE + BOARD_X;
        int y = (index / 8) * CELL_SIZE + BOARD_Y;
        Sprite s = new Sprite(disappearImage, disappearImage.getWidth() / 9, disappearImage.getHeight());
        int w = s.getWidth();
        // (w - 20) / 2 centres a wider frame on the 20 px cell; with w = 30 it shifts 5 px up and
        // left. Width is used for both axes, so the vertical centring holds only for square
        // frames.
        s.setPosition(x - (w - CELL_SIZE) / 2, y - (w - CELL_SIZE) / 2);
        s.setFrame(0);
        return s;
    }

    /** Paints one frame of the disappear animation centred on the given cell. */
    private void paintDisappear(Graphics g, int x, int y, int frame) {
        int w = disappearSprite.getWidth();
        disappearSprite.setFrame(frame);
        // Same centring as createCellSprite: with a 30 px frame the burst starts 5 px up and left
        // of the cell.
        disappearSprite.setPosition(BOARD_X + x - (w - CELL_SIZE) / 2, BOARD_Y + y - (w - CELL_SIZE) / 2);
        disappearSprite.paint(g);
    }

    // =========================================================================
    // Rendering — board
    // =========================================================================

    /** Redraws one cell by clipping to it and repainting the background. */
    private void clearCell(Graphics g, int col, int row) {
        // Clip to the one cell and repaint the whole background, so only that cell changes. The
        // clip is then restored to the whole screen.
        g.setClip(BOARD_X + col * CELL_SIZE, BOARD_Y + row * CELL_SIZE, CELL_SIZE, CELL_SIZE);
        g.drawImage(bgImage, 0, 0, ORIGIN);
        g.setClip(0, 0, width, height);
    }

    /**
     * Paints the background, all pieces, and the HUD.
     */
    public void paintBoard(Graphics g, int[] board) {
        g.drawImage(bgImage, 0, 0, ORIGIN);
        // animFrame 0 to 3 selects one of the 4 frames stacked vertically in the top sheet.
        topSprite.setFrame(animFrame);
        topSprite.paint(g);

        // Level badge (top)
        int y = 100;
        g.drawImage(levelImage, MARGIN_X, 5 + y, ORIGIN);
        drawNumber(g, level, 2, MARGIN_X + levelImage.getWidth(), 6 + y);
        // separator glyph from the digit strip
        drawClipped(g,
                numberImage,
                MARGIN_X + levelImage.getWidth() + 16,
                6 + y,
                88,
                0,
                8,
                12);
        // The 80 matches the level cap in nextLevel, so the badge shows the level against the last
        // level.
        drawNumber(g, 80, 2, MARGIN_X + levelImage.getWidth() + 16 + 8, 6 + y);
        drawNumber(g, coins, 5, 175, 6 + y);

        // Pieces
        for (int i = 0; i < board.length; i++) {
            // Negative values are empty cells and are not drawn.
            if (board[i] >= 0) {
                int px = (i % 8) * CELL_SIZE;
                int py = (i / 8) * CELL_SIZE;
                paintAnimal(g, px, py, board[i], false);
            }
        }

        // Time bar (bottom-left)
        int barWidth  = barImage.getWidth();
        // Multiply before dividing so integer division keeps precision. For example, a 100 px bar
        // with 50 steps and 20 left gives 100 * 30 / 50 = 60 px, the elapsed share.
        int barFill   = barImage.getHeight() * (DifficultySettings.steps - stepsLeft) / DifficultySettings.steps;

        drawNumber(g, stepsLeft, 3, ICON_X, BAR_Y);  // remaining steps
        // The source starts at height - barFill and the destination y rises by the same amount.
        // The bar's bottom edge therefore stays at BAR_BASE_Y + height and the bar grows upward.
        drawClipped(g,
                barImage,
                MARGIN_X,
                BAR_BASE_Y - barFill + barImage.getHeight(),
                0,
                barImage.getHeight() - barFill,
                barWidth,
                barFill);

        // Score and target (bottom-right)
        drawNumber(g, score, 2, SCORE_X, BOTTOM_Y);
        drawClipped(g,
                numberImage,
                SCORE_X + 16,
                BOTTOM_Y,
                88,
                0,
                8,
                12);
        drawNumber(g, DifficultySettings.target, 2, SCORE_X + 24, BOTTOM_Y);

        // Level-up progress bar (bottom-right)
        int progressCount = score;
        // Clamped so the fill never exceeds the bar height once the score passes the target.
        if (progressCount > DifficultySettings.target) {
            progressCount = DifficultySettings.target;
        }
        int ratio = barImage.getHeight() * progressCount / DifficultySettings.target;

        // Flash the fill bar when the player is close to the level-up threshold
        if (progressCount > DifficultySettings.target - 6) {
            // levelUpImage holds its frames side by side, each barWidth wide. levelUpFrame 0 to 2
            // picks the frame, and advanceLevelUpAnim uses the same within-5-points threshold.
            drawClipped(g,
                    levelUpImage,
                    LEVELUP_X,
                    BAR_BASE_Y - ratio + barImage.getHeight(),
                    barWidth * levelUpFrame,
                    0,
                    barWidth,
                    ratio);
        } else {
            drawClipped(g,
                    barImage,
                    LEVELUP_X,
                    BAR_BASE_Y - ratio + barImage.getHeight(),
                    0,
                    barImage.getHeight() - ratio,
                    barWidth,
                    ratio);
        }
    }

    // =========================================================================
    // Rendering — screen
    // =========================================================================

    public void paint(Graphics g) {
        paintBoard(g, board);

        // Cursor tile, drawn with the animated sprite rows
        paintAnimalAnimated(g, selCol * CELL_SIZE, selRow * CELL_SIZE, board[selRow * 8 + selCol]);

        // Swap-step animations
        if (swappingRight) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol + 1, selRow);
            paintAnimal(g, selCol * CELL_SIZE + moveStep * 2 + 1, selRow * CELL_SIZE,
                    board[selRow * 8 + selCol + 1], false);
            paintAnimal(g, selCol * CELL_SIZE - moveStep * 2 - 1 + CELL_SIZE,
                    selRow * CELL_SIZE, heldTile, false);
        }

        if (swappingLeft) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol - 1, selRow);
            paintAnimal(g, selCol * CELL_SIZE - moveStep * 2 - 1, selRow * CELL_SIZE,
                    board[selRow * 8 + selCol - 1], false);
            paintAnimal(g, selCol * CELL_SIZE + moveStep * 2 + 1 - CELL_SIZE,
                    selRow * CELL_SIZE, heldTile, false);
        }

        if (swappingDown) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol, selRow + 1);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE + moveStep * 2 + 1,
                    board[selRow * 8 + selCol + 8], false);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE + CELL_SIZE - moveStep * 2 - 1,
                    heldTile, false);
        }

        if (swappingUp) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol, selRow - 1);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE - moveStep * 2 - 1,
                    board[selRow * 8 + selCol - 8], false);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE - CELL_SIZE + moveStep * 2 + 1,
                    heldTile, false);
        }

        // Return-slide animations (after a no-match swap)
        if (slideLeft) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol - 1, selRow);
            paintAnimal(g, selCol * CELL_SIZE - moveStep * 2 - 1, selRow * CELL_SIZE,
                    board[selRow * 8 + selCol - 1], false);
            paintAnimal(g, selCol * CELL_SIZE - CELL_SIZE + moveStep * 2 + 1,
                    selRow * CELL_SIZE, heldTile, false);
        }

        if (slideRight) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol + 1, selRow);
            paintAnimal(g, selCol * CELL_SIZE + moveStep * 2 + 1, selRow * CELL_SIZE,
                    board[selRow * 8 + selCol + 1], false);
            paintAnimal(g, selCol * CELL_SIZE + CELL_SIZE - moveStep * 2 - 1,
                    selRow * CELL_SIZE, heldTile, false);
        }

        if (slideUp) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol, selRow - 1);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE - moveStep * 2 - 1,
                    board[(selRow - 1) * 8 + selCol], false);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE - CELL_SIZE + moveStep * 2 + 1,
                    heldTile, false);
        }

        if (slideDown) {
            clearCell(g, selCol, selRow);
            clearCell(g, selCol, selRow + 1);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE + moveStep * 2 + 1,
                    board[selRow * 8 + selCol + 8], false);
            paintAnimal(g, selCol * CELL_SIZE, selRow * CELL_SIZE + CELL_SIZE - moveStep * 2 - 1,
                    heldTile, false);
        }

        // Clear animation — clear every matched cell before drawing the burst frame on top of it.
        if (clearing) {
            // Slots holding -1 are unused and skipped. Each matched cell is repainted blank before
            // its burst frame.
            for (int i = 0; i < matches.length; i++) {
                if (matches[i] != -1) {
                    int matchCol = matches[i] % 8;
                    int matchRow = matches[i] / 8;
                    clearCell(g, matchCol, matchRow);
                    paintDisappear(g, matchCol * CELL_SIZE, matchRow * CELL_SIZE, clearStep);
                }
            }
        }

        // Drop-fill animation
        if (dropping) {
            // Clip each column to its drop path so nothing else is disturbed
            for (int col = 0; col < 8; col++) {
                if (dropPlan[col][0] != 0) {
                    // Translate first so the clip is in board coordinates. The background is drawn
                    // at minus the board offset, so it still lands at the screen origin.
                    g.translate(BOARD_X, BOARD_Y);
                    // Clip to this column from the top of the board down to the bottom of the row
                    // holding boardIndex, the lowest cell that receives a piece. The background is
                    // then repainted under the falling pieces.
                    g.setClip(dropPlan[col][1] % 8 * CELL_SIZE, 0,
                            CELL_SIZE, dropPlan[col][1] / 8 * CELL_SIZE + CELL_SIZE);
                    g.drawImage(bgImage, -BOARD_X, -BOARD_Y, ORIGIN);
                    // Undo the translation before the clip reset, so the full-screen clip is in
                    // screen coordinates.
                    g.translate(-BOARD_X, -BOARD_Y);
                    g.setClip(0, 0, view.getWidth(), view.getHeight());
                }
            }

            // Draw each falling piece
            for (int col = 0; col < 8; col++) {
                if (dropPlan[col][0] != 0) {
                    for (int step = 0; step <= dropPlan[col][1] / 8; step++) {
                        int x = dropPlan[col][1] % 8 * CELL_SIZE;
                        // While dropOffset is below distance * 20, the piece sits that many pixels
                        // above its final row, and it lands when they are equal. Cells above
                        // boardIndex in the same column move with it, one row apart.
                        int y = dropPlan[col][1] / 8 * CELL_SIZE - step * CELL_SIZE
                                - dropPlan[col][0] * CELL_SIZE + dropOffset[col];
                        paintAnimal(g, x, y, board[dropPlan[col][1] - step * 8], false);
                    }
                }
            }
        }

        // Selection cursor
        paintCursor(g, selCol * CELL_SIZE, selRow * CELL_SIZE, selected);
    }

    /** Paints the selection cursor; uses the alternate sprite row when {@code hidden} is true. */
    private void paintCursor(Graphics g, int x, int y, boolean hidden) {
        if (hidden) {
            // The frame sheet is 4 columns by 2 rows. animFrame 0 to 3 picks the column, and + 4
            // moves to the second row.
            frameSprite.setFrame(animFrame + 4);
        } else {
            frameSprite.setFrame(animFrame);
        }
        // Shifted 2 px up and left so the frame surrounds the cell edges.
        frameSprite.setPosition(BOARD_X + x - 2, BOARD_Y + y - 2);
        frameSprite.paint(g);
    }

    /** Draws a single sprite-sheet frame (12-column layout). */
    private void paintImageFrame(Graphics g, Image img, int x, int y, int frame) {
        int frameWidth = img.getWidth() / 12;
        drawClipped(g, img, x, y, frame * frameWidth, 0, frameWidth, img.getHeight());
    }

    /**
     * Draws an integer as a fixed number of digits starting at x, most-significant
     * digit first, padded with leading zeros.
     *
     * @param v    integer to draw (0 produces all zero digits)
     * @param size total display width in digits (leading zeros are drawn)
     */
    public void drawNumber(Graphics g, int v, int size, int x, int y) {
        int[] digits = new int[size];
        int i = 0, n = v, p = digits.length - 1;
        while (p >= 0) digits[p--] = 0;
        // Digits fill from index 0, least significant first, and any beyond size are dropped, so
        // 1234 with size 2 shows 34. For example, 7 with size 3 gives {7, 0, 0}, drawn as 007. For
        // 0 the loop never runs and all digits stay zero.
        while (n != 0 && i < digits.length) {
            digits[i++] = n % 10;
            n /= 10;
        }
        // Walk from the top index so the most significant digit lands at x. Each glyph is one
        // twelfth of the strip's width.
        for (i = digits.length - 1; i >= 0; i--) {
            paintImageFrame(g, numberImage, x + numberImage.getWidth() / 12 * (digits.length - 1 - i), y, digits[i]);
        }
    }

    // =========================================================================
    // Level management
    // =========================================================================

    /**
     * Sets {@link DifficultySettings#steps} and {@link DifficultySettings#target} for the
     * current {@code mode} and {@code level}, then resets the step counter.
     */
    private void initLevel() {
        // This sets the static DifficultySettings.steps and target, which paintBoard reads
        // directly rather than through targetScore.
        difficulty.setDifficulty(mode, level);
        stepsLeft = DifficultySettings.steps;
        targetScore = DifficultySettings.target;
    }

    /**
     * Advances {@link #levelUpFrame} (0 → 1 → 2 → 0) while the score is within
     * 5 points of the target, producing a flashing effect on the level-up bar.
     * Has no effect when the score is further below the target.
     */
    public void advanceLevelUpAnim() {
        if (score > DifficultySettings.target - 6) {
            if (levelUpFrame >= 2) {
                levelUpFrame = 0;
            } else {
                levelUpFrame++;
            }
        }
    }
    // =========================================================================
    // Game loop
    // =========================================================================

    public void update() {

        // Cycle the shared animation frame
        if (animFrame >= 3) {
            animFrame = 0;
        } else {
            animFrame++;
        }

        advanceLevelUpAnim();

        // Post-swap match checks — one per direction
        if (checkRight) {
            // The checks run before the swap steps below. A swap that completes on this tick is
            // therefore scanned on the next one.
            int count = 0;
            matches = boardLogic.findMatches(board);
            for (int i = 0; i < matches.length; i++) {
                if (matches[i] != -1) count++;
            }
            if (count == 0) {
                // No match: undo the swap
                board[selCol + selRow * 8] = board[selCol + 1 + selRow * 8];
                board[selCol + 1 + selRow * 8] = heldTile;
                heldTile = board[selCol + selRow * 8];
                slideRight = true;
            } else if (count != 0) {
                // Score and coins both grow by the number of matched cells.
                score += count;
                coins += count;
                clearing = true;
            }
            checkRight = false;
        }

        if (checkLeft) {
            int count = 0;
            matches = boardLogic.findMatches(board);
            for (int i = 0; i < matches.length; i++) {
                if (matches[i] != -1) count++;
            }
            if (count == 0) {
                board[selCol + selRow * 8] = board[selCol - 1 + selRow * 8];
                board[selCol - 1 + selRow * 8] = heldTile;
                heldTile = board[selCol + selRow * 8];
                slideLeft = true;
            } else if (count != 0) {
                score += count;
                coins += count;
                clearing = true;
            }
            checkLeft = false;
        }

        if (checkDown) {
            int count = 0;
            matches = boardLogic.findMatches(board);
            for (int i = 0; i < matches.length; i++) {
                if (matches[i] != -1) count++;
            }
            if (count == 0) {
                board[selCol + selRow * 8] = board[selCol + (selRow + 1) * 8];
                board[selCol + (selRow + 1) * 8] = heldTile;
                heldTile = board[selCol + selRow * 8];
                slideDown = true;
            } else if (count != 0) {
                score += count;
                coins += count;
                clearing = true;
            }
            checkDown = false;
        }

        if (checkUp) {
            int count = 0;
            matches = boardLogic.findMatches(board);
            for (int i = 0; i < matches.length; i++) {
                if (matches[i] != -1) count++;
            }
            if (count == 0) {
                board[selCol + selRow * 8] = board[selCol + (selRow - 1) * 8];
                board[selCol + (selRow - 1) * 8] = heldTile;
                heldTile = board[selCol + selRow * 8];
                slideUp = true;
            } else if (count != 0) {
                score += count;
                coins += count;
                clearing = true;
            }
            checkUp = false;
        }

        // Advance swap steps — three ticks move the tile by one cell
        if (swappingRight) {
            // moveStep goes 0, 1, 2, and the paint offset moveStep * 2 + 1 gives 1, 3 and 5 px. On
            // the third tick the swap ends and raises its check flag. All swap and slide flags
            // share moveStep.
            if (moveStep >= 2) {
                moveStep = 0;
                swappingRight = false;
                checkRight = true;
            } else {
                moveStep++;
            }
        }
        if (swappingLeft) {
            if (moveStep >= 2) {
                moveStep = 0;
                swappingLeft = false;
                checkLeft = true;
            } else {
                moveStep++;
            }
        }
        if (swappingDown) {
            if (moveStep >= 2) {
                moveStep = 0;
                swappingDown = false;
                checkDown = true;
            } else {
                moveStep++;
            }
        }
        if (swappingUp) {
            if (moveStep >= 2) {
                moveStep = 0;
                swappingUp = false;
                checkUp = true;
            } else {
                moveStep++;
            }
        }

        // Slide-back animations advance and reset
        if (slideLeft) {
            if (moveStep >= 2) {
                moveStep = 0;
                slideLeft = false;
            } else {
                moveStep++;
            }
        }
        if (slideRight) {
            if (moveStep >= 2) {
                moveStep = 0;
                slideRight = false;
            } else {
                moveStep++;
            }
        }
        if (slideUp) {
            if (moveStep >= 2) {
                moveStep = 0;
                slideUp = false;
            } else {
                moveStep++;
            }
        }
        if (slideDown) {
            if (moveStep >= 2) {
                moveStep = 0;
                slideDown = false;
            } else {
                moveStep++;
            }
        }

        // Clear animation → apply gravity and start drop
        if (clearing) {
            // clearStep runs 0 to 8, one per tick, which matches the 9 frames of the disappear
            // sheet. The collapse happens on the tick after frame 8 has been shown.
            if (clearStep >= 8) {
                // Gravity is applied to the board before the drop animation starts, so while
                // dropping the board already holds the final layout. Painting lifts the falling
                // pieces by distance * 20 - dropOffset.
                dropPlan = boardLogic.summarizeMatches(matches);
                board = boardLogic.collapseMatches(board, dropPlan);
                dropping = true;
                clearStep = 0;
                clearing = false;
            } else {
                clearStep++;
            }
        }

        // Drop animation — each column halves its remaining distance per tick, then snaps
        if (dropping) {
            for (int col = 0; col < 8; col++) {
                if (dropPlan[col][0] != 0) {
                    // Halve the gap to distance * 20 pixels each tick, then snap once within 4 px.
                    // Plain halving in integers would stall one pixel short, since (40 + 39) / 2
                    // is 39. For a distance of 2 the offsets run 0, 20, 30, 35, 37, then 40.
                    if (dropOffset[col] < dropPlan[col][0] * CELL_SIZE - 4) {
                        dropOffset[col] = (dropPlan[col][0] * CELL_SIZE + dropOffset[col]) / 2;
                    } else {
                        dropOffset[col] = dropPlan[col][0] * CELL_SIZE;
                    }
                }
            }

            // Count snapped columns; when all are done, check for new matches
            int snapped = 0;
            for (int col = 0; col < 8; col++) {
                // A column is done when it has nothing to drop or its offset equals distance * 20
                // exactly; the snap above is what makes that equality reachable.
                if (dropPlan[col][0] == 0 || dropOffset[col] == dropPlan[col][0] * CELL_SIZE) {
                    snapped++;
                }
                // snapped can reach 8 only on the last iteration, after every column has been
                // counted, so this block runs at most once per tick.
                if (snapped == 8) {
                    dropping = false;

                    for (int col2 = 0; col2 < 8; col2++) {
                        dropOffset[col2] = 0;
                    }

                    // Check for matches created during the fill
                    int found = 0;
                    matches = boardLogic.findMatches(board);
                    for (int i = 0; i < matches.length; i++) {
                        if (matches[i] != -1) found++;
                    }

                    // Matches created by the fill restart the clear animation and score again. The
                    // level ends only once the board settles with no match and the target reached.
                    if (found != 0) {
                        score += found;
                        coins += found;
                        clearing = true;
                    } else if (found == 0 && score >= targetScore) {
                        finished = true;
                    }
                }
            }
        }

        // Level completed → show result screen
        if (finished) {
            resultScreen.setState(PlayScreen.STATE_PASS);
            resultScreen.loadCells(board);
            view.setScreen(resultScreen);
        } else {
            tickTimer();
        }
    }

    // =========================================================================
    // Timer
    // =========================================================================

    /**
     * Tick down the step counter every eleventh update frame.
     * When {@code stepsLeft} reaches 0, shows the result screen as a lose.
     */
    private void tickTimer() {
        // delayCounter runs 0 to 10, so stepsLeft drops by one every 11 update calls. update skips
        // this call once finished is set, so the timer stops after a pass.
        if (delayCounter >= 10) {
            delayCounter = 0;
            stepsLeft--;
            // Coins are submitted here on a loss. A passed level does not submit; only running
            // past the last level in nextLevel does.
            if (stepsLeft <= 0) {
                resultScreen.setState(PlayScreen.STATE_FAIL);
                submitScore();
                view.setScreen(resultScreen);
            }
        } else {
            delayCounter++;
        }
    }

    // =========================================================================
    // Navigation helpers (cursor movement and swaps for directional keys)
    // =========================================================================

    private void navigateUp() {
        if (!selected) {
            if (selRow == 0) selRow = 7; else selRow--;
            heldTile = board[selCol + selRow * 8];
        } else {
            // Wrapping past the edge while a tile is selected cancels the selection without
            // swapping.
            if (selRow == 0) {
                selRow = 7;
                heldTile = board[selCol + selRow * 8];
                selected = false;
            } else {
                selRow--;
                // The swap is written to the board at once. swappingDown is named for the
                // neighbour, which moves down into the old cell, and checkDown later reverts the
                // swap using selRow + 1.
                board[selCol + (selRow + 1) * 8] = board[selCol + selRow * 8];
                board[selCol + selRow * 8] = heldTile;
                selected = false;
                swappingDown = true;
            }
        }
    }

    private void navigateLeft() {
        if (!selected) {
            if (selCol == 0) selCol = 7; else selCol--;
            heldTile = board[selCol + selRow * 8];
        } else {
            if (selCol == 0) {
                selCol = 7;
                heldTile = board[selCol + selRow * 8];
                selected = false;
            } else {
                selCol--;
                // The neighbour moves right into the old cell, hence swappingRight. checkRight
                // reverts the swap using selCol + 1.
                board[selCol + 1 + selRow * 8] = board[selCol + selRow * 8];
                board[selCol + selRow * 8] = heldTile;
                selected = false;
                swappingRight = true;
            }
        }
    }

    private void navigateDown() {
        if (!selected) {
            if (selRow == 7) selRow = 0; else selRow++;
            heldTile = board[selCol + selRow * 8];
        } else {
            if (selRow == 7) {
                selRow = 0;
                heldTile = board[selCol + selRow * 8];
                selected = false;
            } else {
                selRow++;
                // The neighbour moves up into the old cell, hence swappingUp. checkUp reverts the
                // swap using selRow - 1.
                board[selCol + (selRow - 1) * 8] = board[selCol + selRow * 8];
                board[selCol + selRow * 8] = heldTile;
                selected = false;
                swappingUp = true;
            }
        }
    }

    private void navigateRight() {
        if (!selected) {
            if (selCol == 7) selCol = 0; else selCol++;
            heldTile = board[selCol + selRow * 8];
        } else {
            if (selCol == 7) {
                selCol = 0;
                heldTile = board[selCol + selRow * 8];
                selected = false;
            } else {
                selCol++;
                // The neighbour moves left into the old cell, hence swappingLeft. checkLeft
                // reverts the swap using selCol - 1.
                board[selCol - 1 + selRow * 8] = board[selCol + selRow * 8];
                board[selCol + selRow * 8] = heldTile;
                selected = false;
                swappingLeft = true;
            }
        }
    }

    // =========================================================================
    // Input — BaseScreen overrides
    // =========================================================================

    /**
     * Map a touch point to a board cell and synthesise a directional key event.
     * Tapping an adjacent cell swaps the tile; tapping the selected tile deselects it;
     * tapping any other cell moves the selection there.
     */
    public void pointerPressed(int x, int y) {
        if (clearing || dropping) return;

        int boardPx = 160;
        // 160 px is 8 cells of 20. The edge pixels count as outside, so a touch must fall strictly
        // inside the board.
        if (x <= BOARD_X || y <= BOARD_Y || x >= BOARD_X + boardPx || y >= BOARD_Y + boardPx) return;

        int col = (x - BOARD_X) / CELL_SIZE;
        int row = (y - BOARD_Y) / CELL_SIZE;
        if (col < 0 || col > 7 || row < 0 || row > 7) return;

        if (!selected) {
            selCol = col;
            selRow = row;
            heldTile = board[col + row * 8];
            selected = true;
        } else if (selCol == col && selRow == row) {
            selected = false;
        } else if (selRow == row) {
            if (col == selCol - 1) keyPressed(Canvas.LEFT);
            if (col == selCol + 1) keyPressed(Canvas.RIGHT);
            else { selCol = col; selRow = row; heldTile = board[col + row * 8]; }
        } else if (selCol == col) {
            if (row == selRow - 1) keyPressed(Canvas.UP);
            if (row == selRow + 1) keyPressed(Canvas.DOWN);
            else { selCol = col; selRow = row; heldTile = board[col + row * 8]; }
        } else {
            selCol = col;
            selRow = row;
            heldTile = board[col + row * 8];
        }
    }

    public void keyPressed(int keyCode) {
        // Keys are ignored while cells are clearing or dropping, since both of those read and
        // rewrite the board.
        if (clearing || dropping) return;

        switch (keyCode) {
            case DrawUtil.SOFT_KEY_LEFT:
                screenManager.showGameMenu();
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                navigateUp();
                break;
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                navigateLeft();
                break;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                navigateRight();
                break;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                navigateDown();
                break;
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                if (!selected) {
                    selected = true;
                    heldTile = board[selCol + selRow * 8];
                } else {
                    selected = false;
                }
                break;
            default:
                break;
        }
    }

    // =========================================================================
    // Persistable
    // =========================================================================

    /** Writes level and mode as bytes, coins as an int. */
    public void writeState(DataOutputStream out) throws Exception {
        // The stream format is level, coins, mode in that order, and readState must read them in
        // the same order.
        out.writeByte(level);
        out.writeInt(coins);
        out.writeByte(mode);
    }

    /** Reads level and mode as bytes, coins as an int. */
    public void readState(DataInputStream in) throws Exception {
        // readByte sign-extends, so level and mode survive the round trip only within -128 to 127.
        // Levels 1 to 80 fit.
        level = in.readByte();
        coins = in.readInt();
        // mode is static, so loading changes it for every instance and for the next
        // DifficultySettings lookup.
        mode = in.readByte();
    }

    // =========================================================================
    // Persistable — save screen callback
    // =========================================================================

    /**
     * Called by {@link app.save.GameSaveScreen} once the player confirms or cancels it.
     *
     * <ol>
     *   <li>OPTION_NEW (save) → show the menu.</li>
     *   <li>OPTION_RESUME → restart the loaded level when {@code succeeded} is true,
     *       otherwise switch to the mode screen.</li>
     * </ol>
     *
     * @param succeeded whether the game was saved or loaded
     * @param option the save screen's option
     */
    public void onFinished(boolean succeeded, int option) {
        if (succeeded) {
            if (option == OPTION_NEW) {
                screenManager.showMenu();
            } else if (option == OPTION_RESUME) {
                resetLevelState();
            }
        } else {
            if (option == OPTION_NEW) {
                screenManager.showMenu();
            } else if (option == OPTION_RESUME) {
                screenManager.transitionScreen.startTransition(screenManager.modeScreen);
            }
        }
    }

    // =========================================================================
    // BaseScreen — menu control
    // =========================================================================

    /** True once any coins have been collected. */
    public boolean isReady() {
        return coins > 0;
    }

    /**
     * Resets all mutable game state to its initial values for a fresh play-through
     * and shows the start state of the result screen.
     */
    public void resetGame() {
        animFrame = 0;
        selCol = 3;
        selRow = 3;
        heldTile = 0;
        moveStep = 0;
        clearStep = 0;
        level = 1;
        score = 0;
        targetScore = 1;
        coins = 0;
        board = boardLogic.generateBoard();
        selected = false;
        swappingRight = false;
        swappingLeft = false;
        swappingDown = false;
        swappingUp = false;
        checkDown = false;
        checkLeft = false;
        checkRight = false;
        checkUp = false;
        slideLeft = false;
        slideRight = false;
        slideUp = false;
        slideDown = false;
        clearing = false;
        dropping = false;
        dropOffset = new int[8];
        delayCounter = 0;
        finished = false;
        initLevel();
        Navigation.playStart();
        resultScreen.setSolution(board);
        resultScreen.setState(PlayScreen.STATE_READY);
        view.setScreen(resultScreen);
    }

    /**
     * Restarts the current level.
     *
     * <p>Resets board, score and animation state but preserves {@code level},
     * {@code coins}, and {@code mode} so the player replays the same level.
     * This differs from {@link #resetGame()}, which resets everything.
     */
    private void resetLevelState() {
        animFrame = 0;
        selCol = 3;
        selRow = 3;
        heldTile = 0;
        moveStep = 0;
        clearStep = 0;
        score = 0;
        targetScore = 1;
        board = boardLogic.generateBoard();
        selected = false;
        swappingRight = false;
        swappingLeft = false;
        swappingDown = false;
        swappingUp = false;
        checkDown = false;
        checkLeft = false;
        checkRight = false;
        checkUp = false;
        slideLeft = false;
        slideRight = false;
        slideUp = false;
        slideDown = false;
        clearing = false;
        dropping = false;
        dropOffset = new int[8];
        delayCounter = 0;
        finished = false;
        initLevel(); // recalculates stepsLeft and targetScore for the retry
        Navigation.playStart();
        resultScreen.setSolution(board);
        resultScreen.setState(PlayScreen.STATE_READY);
        view.setScreen(resultScreen);
    }

    /**
     * Plays the start music without resetting any game state.
     */
    public void playStartMusic() {
        Navigation.playStart();
    }

    /**
     * Submits the current play-through's {@link #coins} to the score table.
     */
    public void submitScore() {
        screenManager.highScoreScreen.submitScore(coins);
    }

    /**
     * Advances to the next level: recalculates the step budget and target score
     * via {@link DifficultySettings}, generates a new board, and resets the score and
     * all game-state flags without resetting {@link #coins}.
     *
     * <p>Once the level passes 80, the result screen is shown instead
     * (the player has completed the campaign).
     */
    public void nextLevel() {
        selCol = 3;
        selRow = 3;
        level++;
        if (level > 80) { // 80 levels
            resultScreen.setState(PlayScreen.STATE_WIN);
            submitScore();
            view.setScreen(resultScreen);
            return;
        }
        board = boardLogic.generateBoard();
        finished = false;
        score = 0;
        selected = false;
        swappingRight = false;
        swappingLeft = false;
        swappingDown = false;
        swappingUp = false;
        checkDown = false;
        checkLeft = false;
        checkRight = false;
        checkUp = false;
        slideLeft = false;
        slideRight = false;
        slideUp = false;
        slideDown = false;
        clearing = false;
        dropping = false;
        initLevel(); // recalculates stepsLeft and targetScore for the new level
        resultScreen.setSolution(board);
        resultScreen.setState(PlayScreen.STATE_READY);
        view.setScreen(resultScreen);
    }
}
