/*
 * Checks that a started game canvas begins in state 0, then reaches state 1, where the options
 * menu's first line is the first message plus a trailing space.
 */
package zalnolio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToTheSoundPrompt() throws Exception {
        GameCanvas canvas = Game.start();
        assertEquals(0, canvas.state);
        Game.waitFor(() -> canvas.state == 1);
        Game.settle();
        String[] lines = (String[]) Game.field(canvas.optionsMenu, "lines");
        assertEquals(Messages.messages[0] + " ", lines[0]);
    }
}
