/*
 * Holds one board object's position, size and motion, and draws it. place puts a tile (types 1 to
 * 4) in the middle of a cell, or a type 68 sprite sized from ballImage on a cell's top-left
 * corner. launch gives a sprite a start point and a velocity split from a speed and an angle.
 * paint draws tiles and type 64, and collides probes the board cells under one edge. The board is
 * read from game.gameBoard once in the constructor, so it must exist before any Sprite is made.
 * Positions are relative to the board's boardX and boardY.
 */
package zalnolio;

import javax.microedition.lcdui.Graphics;

/** game visible objects and their movement */
public final class Sprite {

    int timeScale = 1;
    /**
     * Picks the size rules in place and launch and the drawing in paint; paint draws only types 1
     * to 4 and 64.
     */
    int spriteType;
    /**
     * Column in the tile sheet used while the level is still in play.
     */
    int randomFrame;
    int width;
    int height;
    int animationIndex;
    /**
     * Half a tile width, added to the right probe and subtracted from the left probe in collides;
     * launch leaves it as it was.
     */
    int offsetX;
    int speed;
    private int reservedJ;
    private int reservedK;
    int direction;
    float time;
    float velocityX;
    float velocityY;
    float positionX;
    float positionY;
    float originX;
    float originY;
    float gravity;
    GameCanvas game;
    GameBoard map;
    boolean active;

    public Sprite(GameCanvas game) {
        this.game = game;
        map = this.game.gameBoard;
    }

    /** places a sprite of a specified type on a specified map square */
    public final void place(int spriteType, int col, int row) {
        this.spriteType = spriteType;
        int mapX = col * map.tileWidth;
        int mapY = row * map.tileHeight;
        active = false;
        animationIndex = -1;
        offsetX = 0;
        speed = 0;
        reservedJ = 0;
        reservedK = 0;
        direction = 0;
        switch (this.spriteType) {
            case 1:
            case 2:
            case 3:
            case 4:
                // The tile sheet is a 5 by 5 grid; without it, width and height keep their earlier
                // values. With tileWidth 24 and width 20, positionX = col*24 + 12 - 10, which is 2
                // pixels into the cell.
                if (map.tileImage != null) {
                    width = map.tileImage.getWidth() / 5;
                    height = map.tileImage.getHeight() / 5;
                }
                positionX = mapX + (map.tileWidth / 2) - (width / 2);
                positionY = mapY + (map.tileHeight / 2) - (height / 2);
                active = true;
                offsetX = map.tileWidth / 2;
                break;
            case 68:
                if (map.ballImage != null) {
                    width = map.ballImage.getWidth();
                    height = map.ballImage.getHeight();
                }
                // Centered on the cell's corner point rather than its middle.
                positionX = mapX - (width / 2);
                positionY = mapY - (height / 2);
                active = true;
                offsetX = map.tileWidth / 2;
                break;
        }
        // Any other type leaves active false and the old position, but still gets a frame.
        randomFrame = game.random.nextInRange(0, 4);
    }

    /** launches a sprite of a specified type */
    public final void launch(int spriteType, int col, int row, float velocity, int angle, int startOffset) {
        this.spriteType = spriteType;
        int mapX = col * map.tileWidth;
        int mapY = row * map.tileHeight;
        // Every type except 64 falls with gravity 1.8. Type 64 has no gravity and is centered in
        // its cell; other types are a third of a tile and start at the cell's corner.
        gravity = 1.8F;
        switch (this.spriteType) {
            case 64:
                gravity = 0.0F;
                if (map.ballImage != null) {
                    width = map.ballImage.getWidth();
                    height = map.ballImage.getHeight();
                }
                mapX += (map.tileWidth - width) / 2;
                mapY += (map.tileHeight - height) / 2;
                break;
            default:
                width = map.tileWidth / 3;
                height = map.tileHeight / 3;
                break;
        }
        positionX = mapX;
        positionY = mapY;
        originX = mapX;
        originY = mapY;
        time = 0.0F;
        animationIndex = 0;
        // Converts degrees to radians. At 0 degrees all the speed goes to velocityX, and at 90 all
        // of it goes to velocityY, which points down the screen because y grows downward.
        double angleRad = (angle * Math.PI) / 180D;
        velocityX = (float) (velocity * Math.cos(angleRad));
        velocityY = (float) (velocity * Math.sin(angleRad));
        active = true;
    }

    public final void paint(Graphics g) {
        // Errors while drawing, such as a missing image, are swallowed and do not reach the
        // caller.
        try {
            switch (spriteType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // The frame row comes from spriteType - 1. Once the level is complete, column 0
                    // is used instead of randomFrame. Positions are relative to boardX/boardY.
                    if (game.gameBoard.levelComplete) {
                        game.drawClippedImage(g, map.tileImage, width, height,
                                (int) positionX + map.boardX, (int) positionY + map.boardY,
                                0, (spriteType - 1) * height);
                    } else {
                        game.drawClippedImage(g, map.tileImage, width, height,
                                (int) positionX + map.boardX, (int) positionY + map.boardY,
                                randomFrame * width, (spriteType - 1) * height);
                    }
                    break;
                case 64:
                    g.drawImage(map.ballImage, (int) positionX + map.boardX, (int) positionY + map.boardY,
                            Graphics.TOP | Graphics.LEFT);
                    break;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /** Checks whether the sprite's edge in the given direction touches an occupied board cell. */
    public final boolean collides(int direction, boolean ignoreEdges) {
        boolean result = false;
        // x holds positionY and y holds positionX; they are swapped back below, so spriteX is
        // positionX and spriteY is positionY.
        int x = (int) positionY;
        int y = (int) positionX;
        switch (direction) {
            case -4:
            case -3:
            case -2:
            case -1: {
                int spriteWidth = width;
                int spriteHeight = height;
                int spriteOffset = offsetX;
                // topShift, topOffset and sideOffset are all 0, so each probe lies exactly on the
                // sprite's edge.
                int topShift = 0;
                int topOffset = 0;
                int sideOffset = 0;
                int spriteX = y;
                int spriteY = x;
                GameBoard board = map;
                int checkDirection = direction;
                boolean checkEdges = true;
                boolean collision = false;
                switch (checkDirection) {
                    case -4: { // Right
                        // With positionX 40, width 8, offsetX 12 and tileWidth 24, the right probe
                        // is column (40+8+12)/24 = 2, and the left probe is (40-12)/24 = 1.
                        int col = (spriteX + spriteWidth - sideOffset + spriteOffset) / board.tileWidth;
                        int topRow = (spriteY + topOffset) / board.tileHeight;
                        int midRow = (spriteY + (spriteHeight / 2)) / board.tileHeight;
                        int bottomRow = (spriteY + spriteHeight - topOffset) / board.tileHeight;
                        // The top, middle and bottom rows are all tested with no early exit, and
                        // any true from selectCell counts as a collision.
                        if (board.selectCell(topRow, col, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(midRow, col, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(bottomRow, col, checkEdges)) {
                            collision = true;
                        }
                        break;
                    }
                    case -3: { // Left
                        int col = (spriteX + sideOffset - spriteOffset) / board.tileWidth;
                        int topRow = (spriteY + topOffset) / board.tileHeight;
                        int midRow = (spriteY + (spriteHeight / 2)) / board.tileHeight;
                        int bottomRow = (spriteY + spriteHeight - topOffset) / board.tileHeight;
                        if (board.selectCell(topRow, col, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(midRow, col, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(bottomRow, col, checkEdges)) {
                            collision = true;
                        }
                        break;
                    }
                    case -2: { // Bottom
                        // The bottom and top probes test the left and right corners of that edge.
                        int bottomRow = (spriteY + spriteHeight) / board.tileHeight;
                        int leftCol = (spriteX + sideOffset) / board.tileWidth;
                        int rightCol = (spriteX + spriteWidth - sideOffset) / board.tileWidth;
                        if (board.selectCell(bottomRow, leftCol, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(bottomRow, rightCol, checkEdges)) {
                            collision = true;
                        }
                        break;
                    }
                    case -1: { // Top
                        int topRow = (spriteY + topOffset - topShift) / board.tileHeight;
                        int leftCol = (spriteX + sideOffset) / board.tileWidth;
                        int rightCol = (spriteX + spriteWidth - sideOffset) / board.tileWidth;
                        if (board.selectCell(topRow, leftCol, checkEdges)) {
                            collision = true;
                        }
                        if (board.selectCell(topRow, rightCol, checkEdges)) {
                            collision = true;
                        }
                        break;
                    }
                }
                result = collision;
                break;
            }
        }
        // Any direction other than -1 to -4 returns false.
        return result;
    }
}
