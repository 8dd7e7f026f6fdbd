/*
 * Tests for the room list (state 14) and the level grid of a room (state 8), driven through Game's
 * emulated keys, taps and drags on the one MIDlet that all tests share. Each test reaches its
 * screen through Game's helpers, then writes saveData flags or stars directly to lock or open
 * rooms and levels, since earlier tests in the same JVM leave their own progress behind. Checks
 * read selection and page fields, canvas states and painted pixels. cellX and cellY turn a level
 * index into the screen centre of its cell, and leaveTheLevel brings a played level back to its
 * grid.
 */
package zalnolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/** The room list, the level grid of a room and the levels it opens. */
public class LevelGridTest {

    /** The grid at 320 x 240: five columns 58 px apart from x 18, three rows 57 px apart from y 37. */
    static int cellX(int index) {
        // index % 15 is the place on its page and % 5 the column, so index 7 and index 17 both
        // give 18 + 2 * 58 + 20 = 154; the added 20 moves into the cell.
        return 18 + (index % 15 % 5) * 58 + 20;
    }

    static int cellY(int index) {
        // Index 7 is in row 7 / 5 = 1, so y = 37 + 57 + 20 = 114.
        return 37 + (index % 15 / 5) * 57 + 20;
    }


    /**
     * Right soft key on a level's board, then waits until the canvas is back on the level grid.
     */
    static void leaveTheLevel(GameCanvas canvas) throws Exception {
        Game.key(-7);
        Game.waitFor(() -> canvas.state == 8);
    }

    @Test
    public void roomListOpensARoomOnlyOnceThePreviousIsFinished() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        // With both flags cleared only room 1 is open, whatever earlier tests set.
        canvas.saveData.flags[0] = false;
        canvas.saveData.flags[1] = false;
        Game.tap(100, 45);
        assertEquals(14, canvas.state);
        ScrollList rooms = canvas.helpScreen.rooms;
        assertArrayEquals(new String[] {"ROOM 1", "ROOM 2", "ROOM 3", "ROOM 4"}, canvas.helpScreen.roomNames);
        // Up from the first room wraps to the last, and down from the last wraps back to the
        // first.
        Game.key(-1);
        assertEquals(3, rooms.selected);
        Game.key(-2);
        assertEquals(0, rooms.selected);

        // Room 2's button, 40 px below room 1's, carries the lock until room 1 is finished.
        int lockX = canvas.helpScreen.lockX + 5;
        assertEquals(0x303030, Game.pixel(lockX, 75));
        // Fire on the locked room 2, and then a tap on its button at y 85, both leave the room
        // list showing.
        Game.key(-2);
        Game.key(-5);
        assertEquals(14, canvas.state);
        Game.tap(100, 85);
        assertEquals(14, canvas.state);

        // Setting room 1's flag removes the lock, and the same tap now opens the level grid.
        canvas.saveData.flags[0] = true;
        assertTrue(Game.pixel(lockX, 75) != 0x303030);
        Game.tap(100, 85);
        assertEquals(8, canvas.state);
        // Right soft key goes back one screen at a time: grid, room list, main menu.
        Game.key(-7);
        assertEquals(14, canvas.state);
        Game.key(-7);
        assertEquals(3, canvas.state);
    }

    @Test
    public void levelGridKeysStepAcrossPagesAndWrap() throws Exception {
        GameCanvas canvas = Game.toLevelGrid(0);
        LevelSelect grid = canvas.levelSelect;
        assertEquals(2, grid.pageCount);
        assertEquals(0, grid.selectedIndex);
        // Left from level 1 wraps to level 25 on page 2, so room 1 has 25 levels over two pages of
        // fifteen.
        Game.key(-3);
        assertEquals(24, grid.selectedIndex);
        assertEquals(2, grid.currentPage);
        Game.key(-4);
        assertEquals(0, grid.selectedIndex);
        assertEquals(1, grid.currentPage);
        // Down steps one row of five, 0 to 5; up twice from 5 goes to 0 and then wraps to 10, the
        // bottom row of the page.
        Game.key(-2);
        assertEquals(5, grid.selectedIndex);
        Game.key(-1);
        Game.key(-1);
        assertEquals(10, grid.selectedIndex);
        for (int i = 0; i < 4; i++) {
            Game.key(-4);
        }
        // After four rights reach 14, the last cell of page 1, one more crosses to 15 on page 2,
        // and left crosses back.
        Game.key(-4);
        assertEquals(15, grid.selectedIndex);
        assertEquals(2, grid.currentPage);
        Game.key(-3);
        assertEquals(14, grid.selectedIndex);
        assertEquals(1, grid.currentPage);
    }

    @Test
    public void onlyLevelsUpToTheNextUnfinishedOneOpen() throws Exception {
        GameCanvas canvas = Game.toLevelGrid(0);
        // Two levels finished open levels 1 to 3, indexes 0 to 2; index 3 stays locked.
        canvas.saveData.stars[0] = 2;
        // Level 3 shows its number on the cell colour, level 4 the lock.
        assertEquals(0x5070a0, Game.pixel(cellX(2) - 17, cellY(2)));
        assertEquals(0x505050, Game.pixel(cellX(3), cellY(3)));
        // A tap on the locked cell only selects it, and fire on it opens nothing.
        Game.tap(cellX(3), cellY(3));
        assertEquals(8, canvas.state);
        assertEquals(3, canvas.levelSelect.selectedIndex);
        Game.key(-5);
        assertEquals(8, canvas.state);

        // Left to index 2, which opens as levelNumber 3, one based; the grid keeps that cell
        // selected after the level is left.
        Game.key(-3);
        Game.key(-5);
        Game.waitFor(() -> canvas.state == 7 && canvas.gameBoard.screenState == 7);
        assertEquals(3, canvas.gameBoard.levelNumber);
        leaveTheLevel(canvas);
        assertEquals(2, canvas.levelSelect.selectedIndex);
    }

    @Test
    public void levelGridTapsOpenAndDragsTurnOrSnapBack() throws Exception {
        GameCanvas canvas = Game.toLevelGrid(0);
        LevelSelect grid = canvas.levelSelect;
        // All 25 levels open, so only the drag itself can keep a level from opening.
        canvas.saveData.stars[0] = 24;

        // Less than a cell: the page snaps back and nothing opens.
        Game.drag(cellX(7), cellY(7), cellX(7) - 30, cellY(7));
        // The page moves over several frames, so the checks wait until scrollDirection is back to
        // -1.
        Game.waitFor(() -> grid.scrollDirection == -1);
        assertEquals(8, canvas.state);
        assertEquals(1, grid.currentPage);
        assertEquals(0, grid.scrollX);

        // A cell or more to the left turns to the next page, and opens nothing.
        Game.drag(cellX(7), cellY(7), cellX(7) - 100, cellY(7));
        Game.waitFor(() -> grid.scrollDirection == -1);
        assertEquals(8, canvas.state);
        assertEquals(2, grid.currentPage);

        // On the last page a drag to the left only snaps back; one to the right turns back.
        Game.drag(cellX(7), cellY(7), cellX(7) - 100, cellY(7));
        Game.waitFor(() -> grid.scrollDirection == -1);
        assertEquals(2, grid.currentPage);
        // A drag to the right of 100 px turns back to page 1.
        Game.drag(cellX(7) - 100, cellY(7), cellX(7), cellY(7));
        Game.waitFor(() -> grid.scrollDirection == -1);
        assertEquals(1, grid.currentPage);

        // Index 6 on page 1 is level 7.
        Game.tap(cellX(6), cellY(6));
        Game.waitFor(() -> canvas.state == 7 && canvas.gameBoard.screenState == 7);
        assertEquals(7, canvas.gameBoard.levelNumber);
        leaveTheLevel(canvas);
    }

    @Test
    public void eachRoomBuildsItsBoardsFromItsOwnTable() throws Exception {
        // All four rooms opened at once, so each can be entered from the room list.
        java.util.Arrays.fill(Game.start().saveData.flags, true);
        for (int room = 0; room < 4; room++) {
            GameCanvas canvas = Game.toLevelGrid(room);
            // Fire on the grid's first cell opens level 1 of the room.
            Game.key(-5);
            Game.waitFor(() -> canvas.state == 7 && canvas.gameBoard.screenState == 7);
            GameBoard board = canvas.gameBoard;
            // Room 1 takes its boards from PatternTable, room 2 from BlockLayoutsC, room 3 from
            // BlockLayoutsB and room 4 from BlockLayoutsA.
            byte[][] table = room == 0 ? PatternTable.getPattern(1)
                    : room == 1 ? BlockLayoutsC.getLayout(1)
                    : room == 2 ? BlockLayoutsB.getLayout(1) : BlockLayoutsA.getLayout(1);
            // Rows must match the table; each tile's spriteType must equal its byte for the
            // board's columns.
            assertEquals(table.length, board.rows);
            for (int row = 0; row < board.rows; row++) {
                for (int col = 0; col < board.columns; col++) {
                    assertEquals(table[row][col], board.tiles[row][col].spriteType);
                }
            }
            leaveTheLevel(canvas);
        }
    }
}
