/*
 * Tests of the main menu and the screens it opens, run after the sound prompt is answered yes once
 * in the class setup. The state and sound setting right after that answer are kept in static
 * fields, since later steps move the game on before any test reads them. Tests then reach the main
 * menu through Game, move the highlight with keys or the pointer, and check canvas states, labels,
 * the help and about lines, and the music player, the last two read from private fields by
 * reflection. The final test hides the canvas behind a Form to check that the loop and the music
 * pause and then resume.
 */
package zalnolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The sound prompt answered yes, then the main menu and the screens it opens. */
public class MenuTest {

    /**
     * The text lines that the help and about screens show.
     */
    static String[] lines(GameCanvas canvas) throws Exception {
        return (String[]) Game.field(canvas.optionsMenu, "lines");
    }

    /**
     * The MIDlet's current tune, or null while none is held.
     */
    static Player player() throws Exception {
        return (Player) Game.field(Game.midlet, "player");
    }

    /** Moves the highlight with the keys and acts on it with fire. */
    static void choose(GameCanvas canvas, int item) throws Exception {
        // Down steps the highlight, at most thirty presses, before fire acts on it.
        Game.pressUntil(-2, () -> canvas.mainMenu.buttons.selected == item);
        Game.key(-5);
    }

    static int stateAfterYes;
    static boolean soundAfterYes;

    @BeforeClass
    public static void answerTheSoundPromptYes() throws Exception {
        GameCanvas canvas = Game.start();
        Game.waitFor(() -> canvas.state == 1);
        // Lets the prompt settle before fire answers it yes.
        Game.settle();
        Game.key(-5);
        stateAfterYes = canvas.state;
        soundAfterYes = Game.midlet.soundOn;
    }

    @Test
    public void soundPromptYesTurnsSoundOnThenTheMainMenuFollows() throws Exception {
        // The answer leads to state 2 first; the menu's fourth label names the opposite of the
        // current setting, so sound on reads SOUND OFF.
        assertEquals(2, stateAfterYes);
        assertTrue(soundAfterYes);
        GameCanvas canvas = Game.toMainMenu();
        assertArrayEquals(new String[] {"PLAY", "HELP", "ABOUT", "SOUND OFF"}, canvas.mainMenu.labels);
    }

    @Test
    public void mainMenuKeysWrapTapsActAndDragsOnlyMove() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        ScrollList buttons = canvas.mainMenu.buttons;
        // Set directly, as earlier tests can leave the highlight anywhere.
        buttons.selected = 0;
        Game.key(-1);
        assertEquals(3, buttons.selected);
        Game.key(-2);
        assertEquals(0, buttons.selected);

        // Buttons are 30 px high every 40 px from y 30, centred at x 100.
        Game.drag(100, 45, 100, 125);
        assertEquals(2, buttons.selected);
        assertEquals(3, canvas.state);

        Game.tap(100, 125);
        assertEquals(6, canvas.state);
        Game.key(-7);
        assertEquals(3, canvas.state);
    }

    @Test
    public void helpShowsTheTextForTouchOrKeysAndScrolls() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        choose(canvas, 1);
        assertEquals(5, canvas.state);
        assertTrue(canvas.pointerEnabled);
        assertTrue(Messages.messages[4].startsWith(lines(canvas)[0]));
        // Two downs scroll the text from its first line to the third, and one up back a line.
        Game.key(-2);
        Game.key(-2);
        assertEquals(2, Game.field(canvas.optionsMenu, "firstLine"));
        Game.key(-1);
        assertEquals(1, Game.field(canvas.optionsMenu, "firstLine"));
        Game.key(-7);
        assertEquals(3, canvas.state);

        // Without a pointer the help text gives key instructions; fire reopens help, as the
        // highlight is still on HELP, and the finally block restores the pointer for later tests.
        canvas.pointerEnabled = false;
        try {
            Game.key(-5);
            assertEquals(5, canvas.state);
            assertTrue(String.join("", lines(canvas)).contains("Press Key Left or Num Key 4"));
        } finally {
            canvas.pointerEnabled = true;
            Game.key(-7);
        }
        assertEquals(3, canvas.state);
    }

    @Test
    public void aboutShowsTheAboutLines() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        choose(canvas, 2);
        assertEquals(6, canvas.state);
        assertEquals("Developed By:", lines(canvas)[0]);
        assertEquals("Version No.: 1.0 ", lines(canvas)[4]);
        Game.key(-7);
        assertEquals(3, canvas.state);
    }

    @Test
    public void soundSwitchStopsAndRestartsTheMenuTune() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        Game.waitFor(() -> player() != null && player().getState() == Player.STARTED);
        Player tune = player();

        // Switching sound off closes the playing tune and drops the player.
        choose(canvas, 3);
        assertEquals("SOUND ON", canvas.mainMenu.labels[3]);
        assertFalse(Game.midlet.soundOn);
        assertNull(player());
        assertEquals(Player.CLOSED, tune.getState());

        // The highlight is still on the switch, so fire turns sound back on and a new tune starts.
        Game.key(-5);
        assertEquals("SOUND OFF", canvas.mainMenu.labels[3]);
        Game.waitFor(() -> player() != null && player().getState() == Player.STARTED);
    }

    @Test
    public void hiddenScreenPausesTheLoopAndTheMusic() throws Exception {
        GameCanvas canvas = Game.toMainMenu();
        Game.waitFor(() -> player() != null && player().getState() == Player.STARTED);
        Display display = Display.getDisplay(Game.midlet);

        // Showing another screen hides the canvas, which pauses the loop and drops the tune.
        display.setCurrent(new Form("Incoming call"));
        Game.waitFor(() -> canvas.paused && player() == null);
        // Waits a while to check that the paused loop does not start the tune again.
        Thread.sleep(1500);
        assertNull("the loop would have started the tune again", player());

        // Showing the canvas again resumes the loop on the same menu, and the tune starts again.
        display.setCurrent(canvas);
        Game.waitFor(() -> !canvas.paused);
        assertEquals(3, canvas.state);
        Game.waitFor(() -> player() != null && player().getState() == Player.STARTED);
    }
}
