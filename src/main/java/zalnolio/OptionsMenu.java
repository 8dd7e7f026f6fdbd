/*
 * Shows a text panel over a centered board image. wrapText splits a string into the lines array;
 * paint draws the title message, as many lines from firstLine as fit, and a scroll bar; handleKey
 * scrolls or changes game.state. The three share firstLine, lineCount, totalLines and
 * lastVisibleLine, so wrapText must run before paint can show anything but the welcome text. A
 * downward scroll in handleKey relies on the lastVisibleLine left by the previous paint. The key
 * codes handleKey acts on (-1, -2, -5, -6, -7) are among the codes PlatformKeys.mapKey returns.
 */
package zalnolio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsMenu {

    /**
     * Height of the text area below startY; paint stops adding lines once the next line's bottom
     * would reach startY + bottomLimit.
     */
    private int bottomLimit;
    private int lineWidth;
    private int lineHeight;
    private int textX;
    int startY;
    private int titleY;
    private int scrollBarX;
    private int scrollBarWidth;
    private int scrollBarHeight;
    private int lineCount;
    private int firstLine;
    private int totalLines;
    private int lastVisibleLine;
    int lastY;
    int dragY;
    /**
     * Starts with room for five lines; ensureCapacity adds five slots whenever wrapText's line
     * index reaches the length.
     */
    private String[] lines = {null, null, null, null, null};
    private String welcomeText = "Welcome";
    String message = " ";
    GameCanvas game;
    private Image boardImage;

    /**
     * Fixed pixel layout, so game's screen fields must be set before construction. startY moves
     * down by half of game.screenOffset, and titleY sits two font heights above it. With
     * screenWidth 240 the scroll bar column starts at 240 - 30 = 210.
     */
    public OptionsMenu(GameCanvas gamePanel) {
        this.game = gamePanel;
        lineWidth = 160;
        bottomLimit = 125;
        textX = 57;
        startY = 70 + (game.screenOffset / 2);
        titleY = startY - 2 * TextUtil.fontSize;
        lineHeight = 18;
        scrollBarWidth = 6;
        scrollBarX = game.screenWidth - scrollBarWidth * 5;
    }

    public final void loadBoard() {
        try {
            // Loads only once. Any failure leaves boardImage null, which paint treats as no board;
            // handleKey also clears it, so a later call reloads it.
            if (boardImage == null) {
                boardImage = Image.createImage("/board.png");
            }
        } catch (Exception e) {
        }
    }

    public final void paint(Graphics g) {
        try {
            if (boardImage != null && game.state != 6 && game.state != 5) {
                g.drawImage(boardImage, (game.screenWidth - boardImage.getWidth()) / 2,
                        (game.screenHeight - boardImage.getHeight()) / 2, 0);
            }

            switch (game.state) {
                case 1:
                case 4:
                    TextUtil.drawText(g, message, game.screenWidth / 2,
                            game.screenHeight / 4 + TextUtil.fontSize, Graphics.HCENTER | Graphics.TOP,
                            TextUtil.fontSize, 3);
                    break;
                default:
                    TextUtil.drawText(g, message, game.screenWidth / 2, titleY, Graphics.HCENTER | Graphics.TOP,
                            TextUtil.fontSize, 3);
                    break;
            }

            // States 1, 4 and 6 center the lines on the screen.
            int lineX = textX;
            int textY = startY;
            int anchor = Graphics.LEFT | Graphics.TOP;

            switch (game.state) {
                case 1:
                case 4:
                    lineX = game.screenWidth / 2;
                    // States 1 and 4 move the first line to a third of the screen plus three font
                    // heights, but the bottom limit below still counts from startY.
                    textY = game.screenHeight / 3 + TextUtil.fontSize * 3;
                    anchor = Graphics.HCENTER | Graphics.TOP;
                    break;
                case 6:
                    lineX = game.screenWidth / 2;
                    anchor = Graphics.HCENTER | Graphics.TOP;
                    break;
            }

            // lineCount is 0 only before the first wrapText call, since wrapText always leaves at
            // least one line; the welcome text then goes at textX whatever the state.
            if (lineCount == 0) {
                TextUtil.drawText(g, welcomeText, textX, textY, Graphics.LEFT | Graphics.TOP, TextUtil.fontSize, 5);
                return;
            }

            int i;
            // With startY 70, bottomLimit 125 and lineHeight 18 the lines start at 70, 88, 106,
            // 124, 142 and 160; at 178 the test 196 < 195 fails, so six lines show.
            for (i = firstLine; i < lineCount && textY + lineHeight < bottomLimit + startY; i++) {
                TextUtil.drawText(g, lines[i], lineX, textY, anchor, TextUtil.fontSize, 3);
                textY += lineHeight;
            }
            // Holds the index one past the last drawn line. handleKey reads it to stop scrolling
            // down.
            lastVisibleLine = i;

            // The bar appears only when some lines are hidden. The track is rounded down to a
            // multiple of the number of scroll positions, so each step moves the thumb a whole
            // number of pixels. For example, with 6 of 10 lines visible and fontSize 12, 5*18+12 =
            // 102 becomes 100 over 5 positions: a 20-pixel thumb at startY + 20*firstLine,
            // reaching the bottom at firstLine 4.
            if (totalLines > lastVisibleLine - firstLine) {
                scrollBarHeight = ((lastVisibleLine - firstLine) - 1) * lineHeight + TextUtil.fontSize;
                scrollBarHeight /= (totalLines - (lastVisibleLine - firstLine) + 1);
                scrollBarHeight *= (totalLines - (lastVisibleLine - firstLine) + 1);

                g.setColor(2, 2, 2);
                g.fillRect(scrollBarX, startY, scrollBarWidth, scrollBarHeight);

                g.setColor(255, 255, 255);
                g.fillRect(scrollBarX,
                        startY + (scrollBarHeight / (totalLines - (lastVisibleLine - firstLine) + 1)) * firstLine,
                        scrollBarWidth,
                        scrollBarHeight / (totalLines - (lastVisibleLine - firstLine) + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void wrapText(String text) {
        // The added space sends the last word through the space branch, so it is copied into the
        // line.
        text = text + " ";
        char[] textChars = text.toCharArray();
        int startIndex = 0;
        int currentWidth = 0;
        int lineWidthSoFar = 0;
        boolean canBreak = false;
        int availableWidth = lineWidth + textX;
        firstLine = 0;
        lineCount = 0;
        lines[lineCount] = "";

        for (int i = 0; i < textChars.length; i++) {
            currentWidth += TextUtil.charWidth(textChars[i], TextUtil.fontSize);

            // In a CR LF pair each character breaks on its own, so the pair leaves an empty line.
            if (textChars[i] == 13 || textChars[i] == 10) {
                lines[lineCount] += new String(textChars, startIndex, i - startIndex);
                lineCount++;
                ensureCapacity(lineCount);
                lines[lineCount] = "";
                currentWidth = 0;
                lineWidthSoFar = 0;
                canBreak = false;
                startIndex = i + 1;
            } else if (textChars[i] == ' ') {
                // Commits the word plus its space and remeasures the whole line, keeping
                // lineWidthSoFar exact.
                lines[lineCount] += new String(textChars, startIndex, i - startIndex) + " ";
                currentWidth = 0;
                lineWidthSoFar = TextUtil.stringWidth(lines[lineCount], TextUtil.fontSize);
                canBreak = true;
                startIndex = i + 1;
            } else {
                // If the line already holds a space, the partial word moves to a new line; a word
                // longer than the line is cut at the current character instead. Either way the
                // current character starts the next measured run.
                if (currentWidth + lineWidthSoFar > availableWidth) {
                    if (canBreak) {
                        lineCount++;
                        ensureCapacity(lineCount);
                        lines[lineCount] = new String(textChars, startIndex, i - startIndex);
                        canBreak = false;
                    } else {
                        lines[lineCount] += new String(textChars, startIndex, i - startIndex);
                        lineCount++;
                        ensureCapacity(lineCount);
                        lines[lineCount] = "";
                    }
                    currentWidth = TextUtil.charWidth(textChars[i], TextUtil.fontSize);
                    lineWidthSoFar = TextUtil.stringWidth(lines[lineCount], TextUtil.fontSize);
                    startIndex = i;
                }
            }
        }
        // Turns the last index into a count, which totalLines keeps for paint and handleKey.
        lineCount++;
        ensureCapacity(lineCount);
        totalLines = lineCount;
    }

    private void ensureCapacity(int index) {
        // Callers raise the index by one at a time, so the equality test is enough to stay inside
        // the array.
        if (index == lines.length) {
            String[] tempLines = new String[lines.length + 5];
            System.arraycopy(lines, 0, tempLines, 0, lines.length);
            lines = null;
            lines = tempLines;
            System.gc();
        }
    }

    public final void handleKey(int keyCode) {
        System.out.println("Dataform keyPressed  " + keyCode);

        switch (keyCode) {
            // In state 1 this chooses sound off and moves to state 2; any other state goes to
            // state 3 and drops the board image.
            case -7:
                switch (game.state) {
                    case 1:
                        game.midlet.soundOn = false;
                        game.state = 2;
                        return;
                    default:
                        game.state = 3;
                        boardImage = null;
                        System.gc();
                        return;
                }
            // In state 1 this chooses sound on; in state 4 it ends the midlet; other states ignore
            // it.
            case -6:
            case -5:
                switch (game.state) {
                    case 1:
                        game.midlet.soundOn = true;
                        game.state = 2;
                        return;
                    case 4:
                        game.midlet.destroyApp(true);
                        return;
                }
                return;
            case -2:
                // Scrolls down only while lines remain beyond the last one drawn.
                if (totalLines > lastVisibleLine) {
                    firstLine++;
                }
                return;
            case -1:
                if (firstLine > 0) {
                    firstLine--;
                }
                return;
        }
    }
}
