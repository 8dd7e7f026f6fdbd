package zalnolio;

/**
 * The main menu: PLAY, HELP, ABOUT and the sound switch. GameCanvas.run builds its labels and
 * buttons when the second splash ends.
 */
final class MainMenu {
    GameCanvas canvas;
    ScrollList buttons;
    int itemCount;
    String[] labels;

    public MainMenu(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Scrolling runs first, as on the room list. -7 opens the exit prompt; fire or the left soft
     * key acts on the selected item.
     */
    public final void handleKey(int key) {
        buttons.scroll(key);

        switch (key) {
        case -7:
            canvas.state = 4;
            canvas.optionsMenu.loadBoard();
            canvas.optionsMenu.message = "Exit";
            canvas.optionsMenu.wrapText(Messages.messages[1]);
            break;

        case -5:
        case -6:
            switch (buttons.selected) {
            case 0: // PLAY: the room list
                HelpScreen roomList = canvas.helpScreen;
                roomList.roomCount = 4;
                roomList.roomNames = new String[] {"ROOM 1", "ROOM 2", "ROOM 3", "ROOM 4"};
                roomList.rooms = new ScrollList(canvas, roomList.roomCount, roomList.roomNames);
                // The lock sits on the right end of the button, which ScrollList centres at x 100.
                roomList.lockX = 100 + canvas.buttonSelectImage.getWidth() / 2 - canvas.roomLockImage.getWidth();
                canvas.state = 14;
                break;
            case 1: // HELP
                canvas.state = 5;
                canvas.optionsMenu.message = "HELP";
                if (canvas.pointerEnabled) {
                    canvas.optionsMenu.wrapText(Messages.messages[4]);
                } else {
                    canvas.optionsMenu.wrapText(Messages.messages[3]);
                }
                break;
            case 2: // ABOUT
                canvas.state = 6;
                canvas.optionsMenu.message = "ABOUT";
                canvas.optionsMenu.wrapText(Messages.messages[2]);
                break;
            case 3: // SOUND
                if (canvas.midlet.soundOn) {
                    // sound_stop acts only while sound is on, so the music stops before the switch.
                    canvas.midlet.sound_stop();
                    canvas.midlet.soundOn = false;
                    labels[3] = "SOUND ON";
                } else {
                    canvas.midlet.soundOn = true;
                    labels[3] = "SOUND OFF";
                }
                break;
            }
            break;
        }
    }
}
