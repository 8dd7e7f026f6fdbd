/*
 * Entry point of the MIDlet: the constructor builds the GameCanvas and shows it, pauseApp raises
 * the canvas's paused flag, and destroyApp saves progress, stops audio and ends the app. Music
 * goes through one Player at a time, keyed by a sound id. sound_play builds and starts the tune
 * for an id when soundOn is set and nothing is playing, and sound_stop releases it. Ids 2 to 6 and
 * 8 loop the menu tune, 7 loops the gameplay tune, and 9 and 10 play once.
 */
package zalnolio;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class FlipOut extends MIDlet {
    private int currentSoundId;
    private GameCanvas canvas;
    /**
     * Checked by both sound_play and sound_stop; while it is false, neither creates nor stops a
     * player.
     */
    boolean soundOn = false;
    private boolean soundPlaying = false;
    private Display display;
    private Player player;

    public FlipOut() {
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
        display.setCurrent(canvas);
    }

    public Display getDisplay() {
        return display;
    }

    public void startApp() {
    }

    public void pauseApp() {
        canvas.paused = true;
    }

    public void destroyApp(boolean unconditional) {
        // Progress is written before saveData is dropped, because the canvas no longer holds it
        // afterwards.
        canvas.saveData.save();
        canvas.saveData = null;
        sound_stop();
        notifyDestroyed();
    }

    public void sound_play(int id) {
        // A new id stops the running tune first, so the check below sees soundPlaying false and
        // builds a player for the new id; repeating the current id while it plays does nothing.
        if (currentSoundId != id) {
            sound_stop();
            currentSoundId = id;
        }

        if (soundOn && !soundPlaying) {
            switch (id) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8: {
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/menu.mid")), "audio/midi");
                        // A loop count of -1 repeats the tune until it is stopped.
                        player.setLoopCount(-1);
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
                }

                case 7: {
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/gamePlay.mid")), "audio/midi");
                        player.setLoopCount(-1);
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
                }

                case 9:{
                    try{
                    player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/loss.mid")), "audio/midi");
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
                }
                case 10:{
                    try{
                    player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/win.mid")), "audio/midi");
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
                }
            }

            try {
                if (player != null) {
                    // Start is delayed by 750 ms on the calling thread, which blocks for that
                    // time.
                    Thread.sleep(750);
                    player.start();
                    soundPlaying = true;
                }
                
            } catch (InterruptedException e) {
            } catch (MediaException e) {
                // A player that fails to start is closed and dropped and soundPlaying stays false,
                // so the next call builds a new one.
                player.close();
                player = null;
            }
            
        }
    }

    public void sound_stop() {
        if (player != null) {
            if (soundOn && soundPlaying) {
                soundPlaying = false;
                try {
                    player.stop();
                    player.deallocate();
                    player.close();
                    player = null;
                    return;
                } catch (MediaException e) {
                        Alert alert = new Alert("sorry for intrruption", " in stopSound",null,null);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert);
                        System.out.println("error"+e.getMessage());
                        e.printStackTrace();
                        player.close();
                        player = null;
                        return;
                } catch (IllegalStateException e) {
                    // The host closes a tune that plays once when it ends, and a closed player
                    // refuses stop.
                    player = null;
                    return;
                }
            }
        }
    }
}
