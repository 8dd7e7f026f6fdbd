package zalnolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The sound prompt answered no with a tap, then the exit prompt: no, then yes. */
public class ExitTest {

    @Test
    public void exitPromptNoReturnsAndYesSavesAndEnds() throws Exception {
        GameCanvas canvas = Game.start();
        Game.waitFor(() -> canvas.state == 1);
        Game.settle();
        // The right soft-key button sits in the bottom right corner.
        Game.tap(310, 230);
        assertFalse(Game.midlet.soundOn);
        Game.toMainMenu();
        assertEquals("SOUND ON", canvas.mainMenu.labels[3]);

        Game.key(-7);
        assertEquals(4, canvas.state);
        assertEquals(Messages.messages[1] + " ", ((String[]) Game.field(canvas.optionsMenu, "lines"))[0]);
        Game.key(-7);
        assertEquals(3, canvas.state);

        Game.key(-7);
        assertEquals(4, canvas.state);
        // Progress set since the last save is written by the exit.
        canvas.saveData.stars[2] = 7;
        Game.tap(10, 230);
        Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
        assertEquals(7, new SaveData().stars[2]);
    }
}
