package zalnolio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures the game's text in the system font. Style 3 is the light text and style 5
 * the dark one.
 */
final class TextUtil {

    static int fontSize;
    static int lineSpacing;
    static int shadowOffset;
    private static Font font;

    /** Takes the system font; called once before any text is drawn. */
    static void init() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Graphics.drawString refuses VCENTER, so a vertically centred anchor is drawn from the top,
     * half the font height higher.
     */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int size, int style) {
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
            y -= font.getHeight() / 2;
        }
        g.setFont(font);
        if (style == 5) {
            g.setColor(32, 32, 32);
        } else {
            g.setColor(255, 255, 255);
        }
        g.drawString(text, x, y, anchor);
    }

    static int charWidth(char c, int size) {
        return font.charWidth(c);
    }

    static int stringWidth(String s, int size) {
        return font.stringWidth(s);
    }
}
