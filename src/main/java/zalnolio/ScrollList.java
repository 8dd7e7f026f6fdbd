/*
 * Draws a vertical list of button images with text labels, showing at most four at a time;
 * firstVisible and lastVisible bound the visible window. scroll moves the selection with
 * wraparound and calls updateWindow to keep it in view, paint draws the window plus a scroll bar
 * when items do not all fit, and itemAt maps a tap to a row. The constructor reads the button size
 * from canvas.buttonSelectImage, which must already be loaded.
 */
package zalnolio;

import javax.microedition.lcdui.Graphics;

public final class ScrollList {

    public int itemSpacing; // total vertical pixels from item to item
    public int selected;
    public int top;
    private int x, itemWidth, itemHeight;
    private int firstVisible, lastVisible, visibleCount, itemCount;

    private int anchor;
    private GameCanvas canvas;
    private String[] items;

    private int barX, barY, barWidth, barHeight;
    private int index;

    public ScrollList(GameCanvas canvas,int itemCount,String[] items) {

        this.canvas = canvas;
        this.items=items;

        this.itemCount=itemCount;

        // x is the horizontal centre of the buttons, which are drawn with an HCENTER anchor.
        x = 100;
        top = 30;
        itemSpacing = 40; // total vertical pixels from item to item
        barWidth = 10;
        visibleCount = 4;
        itemWidth = this.canvas.buttonSelectImage.getWidth();
        itemHeight = this.canvas.buttonSelectImage.getHeight();
        anchor = Graphics.TOP | Graphics.HCENTER;

        index = 0;
        selected = 0;


        if (itemCount < visibleCount){
            visibleCount = itemCount;
        }

        // The scroll bar stands x/2 = 50 pixels from the right edge.
        barX = this.canvas.screenWidth-x/2;
        barY = top;
        barHeight = (visibleCount-1) * itemSpacing + itemHeight;
        // Rounding down to a multiple of itemCount lets the thumb, barHeight / itemCount high,
        // tile the bar exactly: 3 × 40 + 30 = 150 with 7 items becomes 147, with a 21-pixel thumb.
        barHeight = (barHeight / itemCount) * itemCount;

        updateWindow();
    }

    /**
     * Keeps selected inside firstVisible..lastVisible-1. Example with 6 items and window 0..4:
     * selecting 4 shifts the window to show items 1 to 4, and wrapping to 0 or 5 jumps to the top
     * or bottom end.
     */
    private void updateWindow(){
        if(itemCount==visibleCount||selected==0){
            firstVisible = 0;
            lastVisible = visibleCount;
        }
        else if(selected==(itemCount-1)){
            firstVisible = itemCount-visibleCount;
            lastVisible = itemCount;
        }
        else if(selected==lastVisible){
            lastVisible = selected + 1;
            firstVisible = lastVisible - visibleCount;
        }
        else if(selected==(firstVisible-1)){
            firstVisible=selected;
            lastVisible = firstVisible + visibleCount;
        }
        else{
            if(lastVisible>=itemCount){
                lastVisible = itemCount;
                firstVisible = lastVisible - visibleCount;
            }
            else{
                lastVisible = firstVisible + visibleCount;
            }
        }
    }

    public final void paint(Graphics g) {

        for (index = firstVisible; index < lastVisible; index++) {
            if (index == selected) {
                // The selected button is highlighted with keys, but with a pointer only while
                // canvas.dragActive is set.
                if(!canvas.pointerEnabled){
                    g.drawImage(canvas.buttonSelectImage, x, top + (index - firstVisible) * itemSpacing, anchor);
                }
                else if(canvas.dragActive){
                    g.drawImage(canvas.buttonSelectImage, x, top + (index - firstVisible) * itemSpacing, anchor);
                }
                else{
                    g.drawImage(canvas.buttonUnselectImage, x, top + (index - firstVisible) * itemSpacing, anchor);
                }

            } else {
                g.drawImage(canvas.buttonUnselectImage, x, top + (index - firstVisible) * itemSpacing, anchor);
            }
            // The label is centred vertically inside the button using TextUtil.fontSize.
            TextUtil.drawText(g,items[index], x,  top + (itemHeight - TextUtil.fontSize) / 2 + (index - firstVisible) * itemSpacing, anchor,TextUtil.fontSize,3);
        }

        if (itemCount > visibleCount) {
            g.setColor(0,0,0);
            g.fillRect(barX, barY, barWidth, barHeight);
            g.setColor(255,255,255);
            g.drawRect(barX, barY, barWidth,barHeight);
            g.fillRect(barX, barY + barHeight / itemCount * selected, barWidth, barHeight / itemCount);
        }

    }

    /**
     * Key -2 moves the selection down and -1 up, each wrapping at the ends; other codes are
     * ignored.
     */
    public final void scroll(int keyCode){
        switch (keyCode) {
            case -2:                
                if (selected == (itemCount-1)) {
                    selected = 0;
                } else {
                    selected++;
                }
                updateWindow();
                break;
            case -1:
                if (selected == 0){
                    selected = itemCount-1;
                } else {
                    selected--;
                }
                updateWindow();
                return;
        }
    }

    public final int itemAt(int x, int y) {

        if (x < this.x - itemWidth / 2 || x > this.x + itemWidth / 2) {
            return -1;
        }
        if (y < top || y > top + (lastVisible - firstVisible) * itemSpacing) {
            return -1;
        }

        // Returns the row within the visible window, not an item index: with top 30 and spacing
        // 40, y = 30 gives |22 - 30| / 40 = 0 and y = 75 gives 53 / 40 = 1.
        return Math.abs(top - itemSpacing / 5 -  y) / itemSpacing;
    }

    public final void setSelected(int index) {
        // Indices at or beyond visibleCount are ignored, and the window is not updated.
        if (index < visibleCount) {
            selected = index;
        }

    }
}
