/*
 * Runs the level-selection grid. activate loads the cell images, resets selection and scrolling,
 * and fits as many rows and columns of cells as the screen allows. updateLayout turns that into
 * pages and moves any scroll animation one step, and paintCells draws a range of cells. handleKey
 * and handlePointer move the selection or start the chosen level, sharing selectedIndex, the page
 * bounds, scrollX and scrollDirection, so activate has to run before updateLayout, and
 * updateLayout before painting or key handling.
 */
package zalnolio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelect {

    GameCanvas canvas;
    private Image levelImage;
    private Image lockImage;
    private Image selectionImage;
    /**
     * Grid origin in pixels; computeColumns also keeps startX free on the right by fitting cells
     * into screenWidth - 2*startX.
     */
    int startX, startY, dotSpacing, dotSize;

    private int cellX, cellY;

    /**
     * Pixels kept free below the grid; computeRows leaves them out and handlePointer ignores taps
     * there.
     */
    int bottomMargin;
    /**
     * Cells that fit on screen, computed once per activate; updateLayout copies them into
     * cellsPerRow and rowsVisible.
     */
    int rows,columns;
    int touchStartX, touchStartY;
    int scrollX, scrollY;
    int scrollDirection; // 0 = to next page, 2 = to previous page, 1 and 3 = snap back, -1 no scrolling
    int pageCount, currentPage;
    private int rowsVisible;
    /**
     * Set by updateLayout: cellsPerRow equals columns and pageSize is columns × rows, capped at
     * totalCells.
     */
    int cellsPerRow, pageSize;
    private int totalCells;
    /**
     * selectedIndex is a 0-based level index over all pages; pageStart is the first index of the
     * current page and pageEnd one past its last.
     */
    int selectedIndex, pageStart, pageEnd;
    int  cellWidth, cellHeight;
    int cellGapX,cellGapY;
    int stage;
    /**
     * In pointer mode the selection image is drawn only while this is true; handlePointer clears
     * it on each call.
     */
    boolean pressed = false;


    LevelSelect(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void activate() {
        try {
            // Each image loads only when missing, so it stays cached across visits until
            // releaseImages clears it.
            if (levelImage == null){
                        levelImage = Image.createImage("/lvl.png");
            }
        } catch (Exception e) {}

        try {
            if (lockImage == null){
                        lockImage = Image.createImage("/lvl_lock.png");
            }
        } catch (Exception e) {}

        try {
            if (selectionImage == null){
                        selectionImage = Image.createImage("/lvl_selection.png");
            }
            } catch (Exception e){
                System.out.println("Grid Menu error in loadImage "+e.toString());
            }


        cellX = 0;
        cellY = 0;
        touchStartX = touchStartY = 0;
        scrollX = scrollY = 0;
        scrollDirection = -1;
        selectedIndex = 0;
        currentPage = 1;
        selectedIndex = 0;
        // 25 levels, as many as the columns of SaveData.bestMoves.
        totalCells = 25;
        startX = 18;
        startY = 37;
        dotSpacing = 4;
        dotSize = 8;

        // Cell size comes from levelImage, so the layout follows that image's dimensions.
        cellHeight = levelImage.getHeight();
        cellWidth = levelImage.getWidth();
        // Gaps start at a quarter of the cell size; computeColumns and computeRows then widen them
        // to spread leftover space.
        cellGapX = cellWidth/4;
        cellGapY = cellHeight/4;
        bottomMargin = 30;

        rows = computeRows();
        columns = computeColumns();

        stage = 11; // Grid Stage
    }

    /**
     * Adds cells while another cell plus gap fits in screenWidth - 2*startX, then shares the
     * leftover among the columns. Example: width 240, startX 18, cellWidth 40, gap 10: the span
     * grows 40, 90, 140, 190 and stops since 240 > 204, giving 4 columns; (204 - 190) / 4 = 3
     * widens the gap to 13.
     */
    private int computeColumns() {
        int colCount = 1;
        boolean tempBool = true;
        int val = cellWidth;

        while(tempBool){
            if((val + cellWidth + cellGapX)<=(canvas.screenWidth - 2*startX)){
                
                val = val + cellWidth + cellGapX;
                colCount++;
            }
            else{
                tempBool = false;
            }
        }
        cellGapX += ((canvas.screenWidth - 2*startX - val)/colCount);
        return colCount;
    }

    /**
     * Like computeColumns, but the running height starts at one cell plus one gap and the space is
     * screenHeight - startY - bottomMargin. Example: height 320 leaves 253; with cellHeight 40 and
     * gap 10 the total grows 50 to 250, giving 5 rows, and (253 - 250) / 5 = 0 leaves the gap at
     * 10.
     */
    private int computeRows() {

        int rowCount = 1;
        boolean tempBool = true;
        int val = cellHeight + cellGapY;
        while(tempBool){
            if((val + cellHeight + cellGapY)<=(canvas.screenHeight - ((startY + bottomMargin)))){
                val = val + cellHeight + cellGapY;
                rowCount++;
            }
            else{
                tempBool = false;
            }
        }
        cellGapY += ((canvas.screenHeight - ((startY + bottomMargin)) - val)/(rowCount));
        System.out.println(" row "+val+"  "+(canvas.screenHeight - ((startY + bottomMargin))));
        return rowCount;
    }

    /**
     * Nulled images are reloaded by activate on the next visit.
     */
    private void releaseImages() {

            levelImage = null;
            lockImage = null;
            selectionImage = null;
        
        System.gc();
    }

    /**
     * This draws cells minIndex..maxIndex-1 row by row from the top-left. pageOffset offsets by
     * whole screen widths, so a neighbouring page can be drawn beside the current one while
     * scrolling.
     */
    final void paintCells(Graphics g, int minIndex, int maxIndex, int pageOffset) {
        int tempColCount = 0;
        int tempRowCount = 0;

        // Clamping keeps the last page from drawing cells past the final level.
        if(maxIndex>totalCells){
            maxIndex = totalCells;
        }

        for (int i = minIndex; i < maxIndex; i++){
            // Subtracting scrollX shifts the whole page sideways while it is dragged; cellY
            // ignores scrollY, so pages move only horizontally.
            cellX = startX + tempColCount * cellGapX + tempColCount * cellWidth - scrollX + pageOffset * canvas.screenWidth;
            cellY = startY + tempRowCount * cellGapY + tempRowCount * cellHeight;
            g.setColor(200, 100, 100);
            if (levelImage != null)
            {
                g.drawImage(levelImage, cellX+cellWidth/2, cellY+cellHeight/2, Graphics.VCENTER | Graphics.HCENTER);

            }
            String toPrint = (i + 1) + "";
            // A level is open when its index is at most the star count of the room selected in
            // helpScreen.rooms: with 0 stars only level 1 shows its number, with 3 stars levels 1
            // to 4 do, and later ones show the lock.
            if(i<=canvas.saveData.stars[canvas.helpScreen.rooms.selected]){
                TextUtil.drawText(g, toPrint, cellX+cellWidth/2, cellY+cellHeight/2,Graphics.VCENTER | Graphics.HCENTER,TextUtil.fontSize,3);
            }
            else{
                if (lockImage != null) {
                        g.drawImage(lockImage, cellX+cellWidth/2, cellY+cellHeight/2, Graphics.VCENTER | Graphics.HCENTER);
                    }
            }

            // With keys the selected cell is highlighted on every paint; with a pointer only while
            // pressed is set.
            if (i == selectedIndex) {
                if (selectionImage != null){
                    if(!canvas.pointerEnabled){
                        g.drawImage(selectionImage, cellX+cellWidth/2, cellY+cellHeight/2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    else{
                        if(pressed){
                            g.drawImage(selectionImage, cellX+cellWidth/2, cellY +cellHeight/2, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
            }

            tempColCount++;
            if (tempColCount >= cellsPerRow) {
                tempColCount = 0;
                tempRowCount++;
            }
        }
    }

    /**
     * Recomputes page size, page count, the current page and its bounds from selectedIndex, then
     * advances the scroll animation chosen by scrollDirection by one step, so repeated calls
     * animate a page change.
     */
    final void updateLayout() {
        stage = 11;
        cellsPerRow = columns;
        rowsVisible = rows;
        pageSize = cellsPerRow * rowsVisible;

        // pageCount is the ceiling of totalCells / pageSize: 4 columns × 5 rows make pageSize 20,
        // and 25 levels give 2 pages.
        if (totalCells % pageSize == 0){
            pageCount = (totalCells / pageSize);
        } else {
            pageCount = (totalCells / pageSize) + 1;
        }
        
        if (pageSize > totalCells)  {
            pageSize = totalCells;
        }

        // The page follows from selectedIndex: with pageSize 20, index 19 is on page 1 and indices
        // 20 and 23 on page 2.
        if (selectedIndex < pageSize) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            currentPage = 1;
        } else if (selectedIndex == pageSize) {
            currentPage = 2;
        } else if (selectedIndex > pageSize) {
            currentPage = (selectedIndex / pageSize) + 1;
            
        }
        

        // On the last page the end is clipped to totalCells and rowsVisible shrinks to the rows in
        // use: with pageSize 20 the second page runs 20..25 and its 5 cells fill ceil(5 / 4) = 2
        // rows.
        if (currentPage == pageCount) {            
            pageStart = pageSize * (pageCount -1);
            pageEnd = pageStart + pageSize;
            if (pageEnd > totalCells) {
                pageEnd = totalCells;
            }
            if (pageEnd - pageStart < pageSize) {

                rowsVisible = (pageEnd - pageStart) / cellsPerRow;
                if ((pageEnd -  pageStart) % cellsPerRow != 0){
                    rowsVisible = ((pageEnd -  pageStart) / cellsPerRow) + 1;
                }

            }
        } else {
            pageStart = (currentPage - 1) * pageSize;
            pageEnd = pageStart + pageSize;
        }

        // Each call moves scrollX half a cell; once it passes screenWidth the offset resets, the
        // selection jumps a page ahead and the recursive call, with scrollDirection now -1,
        // recomputes the bounds. Example: index 7 becomes 27, lands on page 2 and is clamped to
        // pageEnd - 1 = 24.
        if (scrollDirection == 0){
            scrollX = scrollX + cellWidth/2;
            if (canvas.screenWidth - scrollX < 0) {
                scrollX = 0;
                scrollY = 0;
                scrollDirection = -1;
                if(currentPage < pageCount){
                    currentPage++;
                    selectedIndex = selectedIndex + pageSize;
                    updateLayout();
                    if (selectedIndex >= pageEnd ) {
                        selectedIndex = pageEnd   - 1;
                    }
                }
            }
        } else if (scrollDirection == 2){
            // Mirror case for the previous page: scrollX falls half a cell per call until below
            // -screenWidth, then the selection moves back a page, e.g. from 22 to 2.
            scrollX = scrollX - cellWidth/2;
            if ((canvas.screenWidth + scrollX) < 0){
                scrollX = 0;
                scrollY = 0;
                scrollDirection = -1;
                if(currentPage > 1){
                    currentPage--;
                    selectedIndex = selectedIndex - pageSize;
                    updateLayout();
                }

            }
        }
        else if (scrollDirection == 3){
            // Directions 3 and 1 slide a short drag back by a third of a cell per call and stop
            // once scrollX crosses zero.
            scrollX = scrollX - cellWidth / 3;
            if (scrollX < 0) {
                scrollX = 0;
                scrollY = 0;
                scrollDirection = -1;
            }
        }
        else if (scrollDirection == 1){
            scrollX = scrollX + cellWidth / 3;
            if (scrollX > 0) {
                scrollX = 0;
                scrollY = 0;
                scrollDirection = -1;
            }
        }

        stage = 12;
    }

    final void handleKey(int keyCode) {
        switch (keyCode) {
            // Leaves the grid: frees its images and sets canvas.state to 14.
            case -7:{
                releaseImages();
                System.out.println(" ---------------pressed "+canvas.state);
                canvas.state = 14;
                System.out.println(" ---------------state "+canvas.state);
                break;
            }
            // Moves forward one cell, wrapping from the last level to the first; from a page's
            // last cell it goes to the next page's first, e.g. 19 to 20 with pageEnd 20.
            case -4: {
                if (selectedIndex + 1 >= totalCells) {
                    selectedIndex = 0;
                    currentPage = 1;
                } else if (selectedIndex == pageEnd - 1) {
                    if(currentPage < pageCount){
                        currentPage++;
                    }
                    selectedIndex = pageEnd  ;
                } else {
                    selectedIndex++;
                }
                updateLayout();
                break;
            }
            // Moves back one cell: from level 1 it wraps to the last level, and from a page's
            // first cell to the previous page's last cell.
            case -3: {
                if (selectedIndex == 0) {
                    currentPage = pageCount;
                    selectedIndex = totalCells - 1;
                } else if (selectedIndex == pageStart) {

                    selectedIndex = pageStart - 1;
                    if(currentPage > 1){
                        currentPage--;
                    }
                } else {
                    selectedIndex--;
                }
                updateLayout();
                break;
            }
            // Moves down a row, or when no cell lies below on this page, up rows - 1 rows clamped
            // to pageStart. With 4 columns and 5 rows: 17 + 4 = 21 exceeds 19, so 17 - 16 = 1; on
            // the last page 22 - 16 = 6 is clamped to 20.
            case -2: {
                if ((selectedIndex + cellsPerRow) <= (pageEnd -1)) {
                    selectedIndex = selectedIndex + cellsPerRow;
                    
                } else {
                    selectedIndex = selectedIndex - (cellsPerRow * (rows -1));
                    if (selectedIndex <= pageStart){
                        selectedIndex = pageStart;

                    }
                }
                updateLayout();
                break;
            }
            // Moves up a row, or from the top row down rowsVisible - 1 rows clamped to pageEnd -
            // cellsPerRow. On page 1, 2 becomes 2 + 16 = 18; on a 2-row last page, 21 + 4 = 25
            // reaches pageEnd and becomes 21.
            case -1: {
                if (selectedIndex - cellsPerRow >= pageStart) {
                    selectedIndex = selectedIndex - cellsPerRow;
                } else {
                    selectedIndex = selectedIndex + (cellsPerRow * (rowsVisible -1));
                    if (selectedIndex >= pageEnd ){                        
                        selectedIndex = (pageEnd - cellsPerRow);
                    }
                }
                updateLayout();
                break;
            }
            // Starts the selected level if it passes the same star test as paintCells; a locked
            // level ignores the key.
            case -6:case -5: {
                    if(selectedIndex<=canvas.saveData.stars[canvas.helpScreen.rooms.selected]){
                        // This screen's images and the canvas menu images are dropped before the
                        // game images load.
                        releaseImages();
                        canvas.backgroundImage = null;
                        canvas. buttonSelectImage = null;
                        canvas. buttonUnselectImage = null;
                        canvas.nameImage = null;
                        System.gc();

                        canvas.state = 7;
                        canvas.gameBoard.levelNumber = selectedIndex + 1; // set the number of the level to play

                        // Levels 1 and 2 get a PatternTable in themeA and levels 3 to 5 one layout
                        // object each in their own field; other levels create none here.
                        switch(canvas.gameBoard.levelNumber){
                            case 1:
                            case 2:
                                canvas.gameBoard.themeA = new PatternTable();
                                break;
                                case 3:
                                canvas.gameBoard.themeB = new BlockLayoutsC();
                                break;
                                case 4:
                                canvas.gameBoard.themeC = new BlockLayoutsB();
                                break;
                                case 5:
                                canvas.gameBoard.themeD = new BlockLayoutsA();
                                break;
                        }
                        canvas.gameBoard.effects = new Vector();
                        canvas.gameBoard.initialLives = 3;

                        // Each game image loads only if missing, and a failed load is logged
                        // without stopping the level start.
                        try {
                            if (canvas.gameBoard.boardImage == null) {
                                canvas.gameBoard.boardImage = Image.createImage("/game_board.png");
                            }
                        } catch (Exception e) {
                            System.out.println(" load nhi ho rha h game_board bar ");
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.headerImage == null) {
                                canvas.gameBoard.headerImage = Image.createImage("/top_colors.png");
                            }
                        } catch (Exception e) {
                            System.out.println(" load nhi ho rha h top_colors bar ");
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.timerImage == null) {
                                canvas.gameBoard.timerImage = Image.createImage("/time.png");
                            }
                        } catch (Exception e) {
                            System.out.println(" load nhi ho rha h time bar ");
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.movesImage == null) {
                                canvas.gameBoard.movesImage = Image.createImage("/move.png");
                            }
                        } catch (Exception e) {
                            System.out.println(" load nhi ho rha h move bar ");
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.levelImage == null) {
                                canvas.gameBoard.levelImage = Image.createImage("/top_bar.png");
                            }
                        } catch (Exception e) {
                            System.out.println(" load nhi ho rha h top bar ");
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.tileImage == null) {
                                canvas.gameBoard.tileImage = Image.createImage("/maptile.png");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.ballImage == null) {
                                canvas.gameBoard.ballImage = Image.createImage("/ball.png");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (canvas.gameBoard.cursorImage == null) {
                                canvas.gameBoard.cursorImage = Image.createImage("/selection.png");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // initLevel runs last, once levelNumber, layout object, effects, lives and
                        // images are set.
                        canvas.gameBoard.initLevel(canvas.gameBoard.levelNumber); // sets the level structure
                    }

                break;
            }
        }
    }

    /**
     * Taps on a cell select it and start the level through handleKey(-5), and the drag offset in
     * scrollX picks a page change or a slide back. Returns the tapped level index, or -1 when no
     * cell was hit or an animation is running.
     */
    public final int handlePointer(int x, int y) {
        int col,index = -1;
        pressed = false;
        if (scrollDirection == 0 || scrollDirection == 1 || scrollDirection == 2 || scrollDirection == 3) {
            return -1;
        }

        // The hit area is the grid's width plus a third of a cell each side, from a third of a
        // cell width above startY down to bottomMargin above the screen bottom.
        if ((x >= (startX - cellWidth/3) && x <= ((startX + cellsPerRow*cellWidth + cellGapX*(cellsPerRow - 1)) + cellWidth/3)) && (y >= (startY - cellWidth/3)&& y <= ((canvas.screenHeight - bottomMargin)))){
            // A tap counts only while the page is dragged less than half a cell.
            if(Math.abs(scrollX)<cellWidth/2){
                // Taps in the margin above or left of the grid give row or column 0, since integer
                // division truncates toward zero: y = startY - 10 with a 50-pixel pitch gives 0.
                int row = (y - startY)/(cellGapY + cellHeight);
                col = Math.min((x - (startX))/(cellGapX + cellWidth), cellsPerRow - 1);
                // The row and column come from the cell pitch; the margin right of the grid counts
                // as the last column. Empty slots past pageEnd on a short page give -1.
                index = pageStart + col + row *cellsPerRow ;
                if (index >= pageEnd ) {
                    index = -1;
                }
                if(index!=-1){
                    selectedIndex = index;
                    handleKey(-5);
                }
            }
        }
        else if(Math.abs(scrollX)>=cellWidth/2 || Math.abs(scrollY)>=cellHeight/2){
            canvas.pointerLocked = true;
        }

        // choose the page scroll or snap-back from the drag distance
        if (Math.abs(scrollX) >= cellWidth) {
            // Example with cellWidth 40: scrollX 45 gives direction 0 on page 1 of 2 and 3 on page
            // 2, while scrollX 15 gives 3.
            if (scrollX >= cellWidth) {
                if (currentPage < pageCount) {
                    scrollDirection = 0;
                } else {
                    scrollDirection = 3;
                }
            } else if (scrollX <= -cellWidth) {
                if (currentPage > 1) {
                    scrollDirection = 2;
                } else {
                    scrollDirection = 1;
                }
            }
        } else if (scrollX > 0) {
            scrollDirection = 3;
        } else if (scrollX < 0) {
            scrollDirection = 1;
        }

        return index;
    }

}
