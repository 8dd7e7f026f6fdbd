package zalnolio;

import javax.microedition.lcdui.Display;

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

    /** From the start to the main menu, answering the sound prompt with fire on the first call. */
    static GameCanvas toMainMenu() throws Exception {
        start();
        if (canvas.state < 2) {
            waitFor(() -> canvas.state == 1);
            settle();
            key(-5);
        }
        waitFor(() -> canvas.state == 3 && canvas.mainMenu.buttons != null);
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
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

    /** Lets the event thread take what was posted and run a few frames. */
    static void settle() throws Exception {
        Thread.sleep(300);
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
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
