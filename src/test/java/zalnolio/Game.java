package zalnolio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FlipOut once in this JVM through MicroEmulator's headless start, and hands keys and taps
 * to it through the emulator's display, as the device's keypad and screen do.
 */
final class Game {
    static FlipOut midlet;
    static GameCanvas canvas;

    interface Condition {
        boolean holds() throws Exception;
    }

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--resizableDevice", "320", "240", "--rms", "memory",
                    "--appclassloader", "system", "zalnolio.FlipOut"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof FlipOut
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
            midlet = (FlipOut) MIDletBridge.getCurrentMIDlet();
            canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        }
        return canvas;
    }

    /**
     * From the start to the main menu, answering the sound prompt with fire on the first call, or
     * back to it with the right soft key from a screen below it.
     */
    static GameCanvas toMainMenu() throws Exception {
        start();
        if (canvas.state < 2) {
            waitFor(() -> canvas.state == 1);
            settle();
            key(-5);
        }
        for (int i = 0; i < 6 && canvas.state > 3; i++) {
            // The level-complete popup leaves by its first button.
            boolean popup = canvas.state == 7 && canvas.gameBoard.screenState >= 9;
            key(!popup ? -7 : canvas.gameBoard.selectedButton != 0 ? -3 : -5);
        }
        waitFor(() -> canvas.state == 3 && canvas.mainMenu.buttons != null);
        return canvas;
    }

    /** PLAY on the main menu, then the given room, zero based, with the keys and fire. */
    static GameCanvas toLevelGrid(int room) throws Exception {
        toMainMenu();
        tap(100, 45);
        waitFor(() -> canvas.state == 14);
        pressUntil(-2, () -> canvas.helpScreen.rooms.selected == room);
        key(-5);
        waitFor(() -> canvas.state == 8 && canvas.levelSelect.stage == 12);
        return canvas;
    }

    /** Opens a level of a room from its level grid with the keys, after opening both for the player. */
    static GameBoard openLevel(int room, int level) throws Exception {
        start();
        java.util.Arrays.fill(canvas.saveData.flags, true);
        canvas.saveData.stars[room] = Math.max(canvas.saveData.stars[room], level - 1);
        LevelSelect grid = toLevelGrid(room).levelSelect;
        pressUntil(level > 13 ? -3 : -4, () -> grid.selectedIndex == level - 1);
        key(-5);
        waitFor(() -> canvas.state == 7 && canvas.gameBoard.screenState == 7);
        return canvas.gameBoard;
    }

    /** The colour at a point of a frame that the canvas paints on its event thread. */
    static int pixel(int x, int y) throws Exception {
        final Image screen = Image.createImage(320, 240);
        onEventThread(() -> canvas.paint(screen.getGraphics()));
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Runs a change of the game's own data on its event thread, between two frames. */
    static void onEventThread(Runnable change) throws Exception {
        Display.getDisplay(midlet).callSerially(change);
        settle();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    /** Presses a key until the condition holds, thirty times at the most. */
    static void pressUntil(int code, Condition reached) throws Exception {
        for (int i = 0; !reached.holds(); i++) {
            if (i == 30) {
                throw new AssertionError("key " + code + " did not get there");
            }
            key(code);
        }
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    static void drag(int x1, int y1, int x2, int y2) throws Exception {
        display().pointerPressed(x1, y1);
        int steps = 6;
        for (int i = 1; i <= steps; i++) {
            // A finger moves over several frames; the emulator keeps only the last drag it holds.
            Thread.sleep(60);
            display().pointerDragged(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
        Thread.sleep(60);
        display().pointerReleased(x2, y2);
        settle();
    }

    /** Waits until the event thread has taken what was posted, then lets a few frames run. */
    static void settle() throws Exception {
        final boolean[] taken = {false};
        Display.getDisplay(midlet).callSerially(() -> taken[0] = true);
        // A MIDlet that has ended takes nothing more.
        for (int i = 0; i < 150 && !taken[0]; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(150);
    }

    /** Reads a field the code keeps private, such as the lines a screen shows. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting, in state " + (canvas == null ? -1 : canvas.state)
                        + (canvas == null ? "" : ", board " + canvas.gameBoard.screenState));
            }
            Thread.sleep(20);
        }
    }
}
