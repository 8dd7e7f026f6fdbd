package zalnolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** Playing a level: its board, the cursor, flips by key and by tap, reset, and its end. */
public class PlayTest {

    static int[][] types(GameBoard board) {
        int[][] types = new int[board.rows][board.columns];
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.columns; col++) {
                types[row][col] = board.tiles[row][col].spriteType;
            }
        }
        return types;
    }

    static int[][] table(byte[][] layout) {
        int[][] types = new int[layout.length][];
        for (int row = 0; row < layout.length; row++) {
            types[row] = new int[layout[row].length];
            for (int col = 0; col < layout[row].length; col++) {
                types[row][col] = layout[row][col];
            }
        }
        return types;
    }


    /** Moves the cursor with the arrow keys until it stands on the tile. */
    static void cursorTo(GameBoard board, int row, int col) throws Exception {
        Game.pressUntil(-4, () -> board.cursorRow == row && board.cursorCol == col);
    }

    /** Turns the tile under the cursor and waits for the balls to land. */
    static void turn(GameBoard board, int row, int col) throws Exception {
        cursorTo(board, row, col);
        Game.key(-5);
        Game.waitFor(() -> board.effects.isEmpty());
    }

    /** Room 1 level 1 is solved by turning the centre tile once. */
    static GameBoard solveFirstLevel() throws Exception {
        GameBoard board = Game.openLevel(0, 1);
        turn(board, 1, 1);
        Game.waitFor(() -> board.screenState == 10);
        return board;
    }

    @Test
    public void boardShowsTilesByTypeTheCycleAndAClockFromZero() throws Exception {
        GameBoard board = Game.openLevel(0, 3);
        assertArrayEquals(table(PatternTable.getPattern(3)), types(board));
        // maptile.png and top_colors.png give type 1 red and type 2 green.
        assertEquals(0xd03030, Game.pixel(board.boardX + 2 * 35 + 17, board.boardY + 2 * 35 + 17));
        assertEquals(0x30b040, Game.pixel(board.boardX + 17, board.boardY + 17));
        assertEquals(0xd03030, Game.pixel(190 + 35 + 17, 105 + 17));
        assertEquals(0x30b040, Game.pixel(190 + 70 + 17, 105 + 17));

        Game.waitFor(() -> board.seconds >= 2);
        assertEquals("00", board.minuteText);
        Game.key(-6);
        assertEquals(0, board.seconds);
        Thread.sleep(500);
        assertEquals("00", board.secondText);
    }

    /** A two-type board after a turn at (row, col): that tile and its four neighbours changed type. */
    static void assertTurnedAround(int[][] before, int[][] after, int row, int col) {
        for (int r = 0; r < before.length; r++) {
            for (int c = 0; c < before[r].length; c++) {
                boolean turned = Math.abs(r - row) + Math.abs(c - col) <= 1;
                assertEquals(turned ? 3 - before[r][c] : before[r][c], after[r][c]);
            }
        }
    }

    @Test
    public void cursorKeysWrapAroundTheBoard() throws Exception {
        GameBoard board = Game.openLevel(0, 1);
        int[] keys = {-3, -4, -1, -2, -2};
        // Where the cursor stands after each key, as row * 3 + column.
        int[] cells = {8, 0, 8, 0, 3};
        assertEquals(0, board.cursorRow * 3 + board.cursorCol);
        for (int i = 0; i < keys.length; i++) {
            Game.key(keys[i]);
            assertEquals("after key " + i, cells[i], board.cursorRow * 3 + board.cursorCol);
        }
    }

    @Test
    public void fireTurnsTheTileAndTheFirstTileOnEachSide() throws Exception {
        GameBoard board = Game.openLevel(0, 4);
        int[][] before = types(board);
        cursorTo(board, 1, 1);
        Game.key(-5);
        Game.waitFor(() -> board.effects.isEmpty());
        assertTurnedAround(before, types(board), 1, 1);
        assertEquals(1, board.moves);
    }

    @Test
    public void numKeyFiveTurnsTheTileUnderTheCursor() throws Exception {
        GameBoard board = Game.openLevel(0, 4);
        int[][] before = types(board);
        Game.key(53);
        Game.waitFor(() -> board.effects.isEmpty());
        assertTurnedAround(before, types(board), 0, 0);
        assertEquals(1, board.moves);
    }

    @Test
    public void aTurnSendsOutBallsThatAreDrawn() throws Exception {
        GameBoard board = Game.openLevel(0, 3);
        Game.display().keyPressed(-5);
        Game.display().keyReleased(-5);
        // Taken after the key, on the event thread: the frame shows the ball where it stands.
        final Image screen = Image.createImage(320, 240);
        final int[] centre = new int[2];
        Game.onEventThread(() -> {
            Sprite ball = (Sprite) board.effects.elementAt(0);
            centre[0] = (int) ball.positionX + board.boardX + ball.width / 2;
            centre[1] = (int) ball.positionY + board.boardY + ball.height / 2;
            Game.canvas.paint(screen.getGraphics());
        });
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, centre[0], centre[1], 1, 1);
        // ball.png is white; no tile is.
        assertEquals(0xffffff, rgb[0] & 0xffffff);
    }

    @Test
    public void tapTurnsTheTileUnderTheFinger() throws Exception {
        GameBoard board = Game.openLevel(0, 3);
        int[][] before = types(board);
        // Row 1, column 2 of the 3 x 3 board.
        Game.tap(board.boardX + 2 * 35 + 17, board.boardY + 35 + 17);
        Game.waitFor(() -> board.effects.isEmpty());
        assertTurnedAround(before, types(board), 1, 2);
        // Just past the last column and the last row is off the board: no move.
        Game.tap(board.boardX + 3 * 35, board.boardY + 17);
        Game.tap(board.boardX + 17, board.boardY + 3 * 35);
        assertEquals(1, board.moves);
    }

    @Test
    public void leftSoftKeyAndResetButtonRestartTheLevel() throws Exception {
        GameBoard board = Game.openLevel(0, 3);
        Game.key(-5);
        Game.waitFor(() -> board.effects.isEmpty() && board.seconds >= 1);
        assertEquals(1, board.moves);
        Game.key(-6);
        assertEquals(0, board.moves);
        assertEquals(0, board.seconds);
        assertArrayEquals(table(PatternTable.getPattern(3)), types(board));

        Game.key(-5);
        Game.waitFor(() -> board.effects.isEmpty());
        Game.tap(20, 220);
        assertEquals(0, board.moves);
        assertArrayEquals(table(PatternTable.getPattern(3)), types(board));
    }

    @Test
    public void finishedLevelShowsThePopupKeepsTheFewestMovesAndGoesOn() throws Exception {
        // Room 1 as it is before any level is finished.
        Game.start().saveData.stars[0] = 0;
        Game.canvas.saveData.bestMoves[0][0] = 0;
        GameBoard board = solveFirstLevel();
        GameCanvas canvas = Game.canvas;
        assertEquals(1, board.moves);
        assertEquals(1, canvas.saveData.stars[0]);
        assertEquals(1, canvas.saveData.bestMoves[0][0]);
        Game.waitFor(() -> Game.field(Game.midlet, "currentSoundId").equals(10)
                && Game.field(Game.midlet, "player") != null
                && ((Player) Game.field(Game.midlet, "player")).getState() == Player.STARTED);

        // The win tune plays once; the popup still answers after it ends.
        Game.waitFor(() -> ((Player) Game.field(Game.midlet, "player")).getState() == Player.CLOSED);
        Game.settle();
        assertEquals(10, Game.field(Game.midlet, "currentSoundId"));

        // Next is chosen; right wraps to back, left returns to next.
        assertEquals(2, board.selectedButton);
        Game.key(-4);
        assertEquals(0, board.selectedButton);
        Game.key(-3);
        assertEquals(2, board.selectedButton);
        // A tap on the middle button, retry, plays the level again.
        Game.tap(160, board.buttonY + 18);
        Game.waitFor(() -> board.screenState == 7);
        assertEquals(1, board.levelNumber);

        // Turning a corner twice undoes it, so three moves solve it too, but one stays the best.
        turn(board, 0, 0);
        turn(board, 0, 0);
        turn(board, 1, 1);
        Game.waitFor(() -> board.screenState == 10);
        assertEquals(3, board.moves);
        assertEquals(1, canvas.saveData.bestMoves[0][0]);
        Game.key(-5);
        Game.waitFor(() -> board.screenState == 7);
        assertEquals(2, board.levelNumber);
    }

    /** Level 25 of room 2, with its room not yet finished, one turn at the centre from solved. */
    static GameBoard lastLevelOfTheSecondRoom() throws Exception {
        GameBoard board = Game.openLevel(1, 25);
        Game.canvas.saveData.flags[1] = false;
        Game.onEventThread(() -> {
            for (int row = 0; row < board.rows; row++) {
                for (int col = 0; col < board.columns; col++) {
                    board.tiles[row][col].spriteType = Math.abs(row - 2) + Math.abs(col - 2) <= 1 ? 2 : 1;
                }
            }
        });
        cursorTo(board, 2, 2);
        return board;
    }

    static GameBoard solveLastLevelOfTheSecondRoom() throws Exception {
        GameBoard board = lastLevelOfTheSecondRoom();
        Game.key(-5);
        Game.waitFor(() -> board.screenState == 10);
        return board;
    }

    @Test
    public void roomCompletedPopupHasNoNextLevelBeforeItsFirstFrame() throws Exception {
        GameBoard board = lastLevelOfTheSecondRoom();
        GameCanvas canvas = Game.canvas;
        Game.display().keyPressed(-5);
        Game.display().keyReleased(-5);
        // The game's frames run back to back on the event thread until the popup opens, and left
        // and fire come before it is first painted.
        Game.onEventThread(() -> {
            while (board.screenState != 10) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                }
                canvas.run();
            }
            for (int key : new int[] {-3, -5}) {
                canvas.keyPressed(key);
                canvas.keyReleased(key);
            }
        });
        // Left from the room list button reaches retry, not a level 26.
        assertEquals(25, board.levelNumber);
        Game.waitFor(() -> board.screenState == 7);
    }

    @Test
    public void lastLevelOpensTheNextRoomAndGoesBackToTheRoomList() throws Exception {
        GameBoard board = solveLastLevelOfTheSecondRoom();
        GameCanvas canvas = Game.canvas;
        assertTrue(canvas.saveData.flags[1]);
        assertEquals(25, canvas.saveData.stars[1]);
        assertEquals(0, board.selectedButton);
        Game.settle();
        assertEquals(1, board.buttonCount);

        Game.key(-5);
        assertEquals(14, canvas.state);
        assertEquals(1, canvas.helpScreen.rooms.selected);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(() -> canvas.state == 8);
    }

    @Test
    public void leftSoftKeyOnTheRoomCompletedPopupGoesToTheRoomList() throws Exception {
        solveLastLevelOfTheSecondRoom();
        Game.key(-6);
        assertEquals(14, Game.canvas.state);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(() -> Game.canvas.state == 8 && Game.canvas.helpScreen.rooms.selected == 2);
    }

    @Test
    public void typeCycleFollowsTheRoomAndLevelAndWraps() throws Exception {
        Game.openLevel(0, 1);
        GameBoard board = Game.openLevel(3, 4);
        assertEquals(1, board.startSegment);
        assertEquals(4, board.endSegment);
        int[][] before = types(board);
        int row = 0;
        int col = 0;
        while (before[row][col] != 4) {
            if (++col == board.columns) {
                col = 0;
                row++;
            }
        }
        cursorTo(board, row, col);
        Game.key(-5);
        assertEquals(1, board.tiles[row][col].spriteType);
    }

    @Test
    public void savedProgressIsReadBackByTheNextStart() throws Exception {
        solveFirstLevel();
        SaveData next = new SaveData();
        assertTrue(next.stars[0] >= 1);
        assertEquals(1, next.bestMoves[0][0]);
        assertArrayEquals(Game.canvas.saveData.flags, next.flags);
    }
}
