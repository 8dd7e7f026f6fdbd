/*
 * Draws every screen of a tile game and sends key and touch input to the screen objects, all
 * chosen by the integer state field. The constructor sizes a logical area of at most 320 by 240,
 * loads images, and builds the splash, menu, level, board and room-list objects, each given this
 * canvas. run queues itself again with callSerially. Once at least frameInterval milliseconds have
 * passed, it advances the current state's logic, such as the splash timers, particle motion and
 * tile matching, and then calls repaint, so paint mostly draws what run and the input handlers
 * have set. Pointer events in the bottom corners are turned into keyPressed and keyReleased calls
 * with the same codes the keys use, and taps on popup buttons become pressKey and releaseKey(-5)
 * calls on the board. showNotify and hideNotify control the loop through the paused and visible
 * flags.
 */
package zalnolio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that handles rendering and input for the menu and gameplay screens.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {
// -- Fields --
// Reference to MIDlet

    public FlipOut midlet;
// Thread
    private Thread loopThread;
// Visibility
    private boolean visible = false;
// Pause flag
    boolean paused;
// Timing
    private long currentTime;
    /**
     * Time of the last update that did work; run compares currentTime against it and moves it
     * forward only when at least frameInterval has passed.
     */
    private long lastFrameTime;
    /**
     * Minimum gap in milliseconds between updates. The constructor sets it to 50, so the update
     * work runs at most about 20 times a second however often run is called.
     */
    private long frameInterval;
// Touch handling flags
    boolean pointerLocked = false;
    /**
     * Set once in the constructor, true only when the device reports both pointer and
     * pointer-motion events. Every pointer handler returns at once when it is false, and paint
     * uses it to leave out the left Select icon in states 3, 8 and 14.
     */
    boolean pointerEnabled = false;
// Images
    private Image selectIcon;
    /**
     * Soft-key icons in normal and pressed forms; drawSoftKeys picks between each pair by
     * selectPressed or backPressed. A field stays null if its resource failed to load.
     */
    private Image resetIcon;
    private Image selectIconPressed;
    private Image backIcon;
    private Image resetIconPressed;
    private Image backIconPressed;
    /**
     * Package-visible images filled by loadImages. backgroundImage and nameImage are drawn by
     * drawMenuBackground and roomLockImage over locked rooms in state 14; each is null if its load
     * failed.
     */
    Image backgroundImage;
    Image buttonSelectImage;
    Image buttonUnselectImage;
    Image nameImage;
    Image roomLockImage;
    private Image closeIconPressed;
    private Image closeIcon;
// Layout fields
    private int nameX;
    /**
     * Top-left corner of the title image, fixed at (150, 70) by the constructor and not scaled
     * with the screen size.
     */
    private int nameY;
    /**
     * Distance of the soft-key icon centres from the side edges, and also the unit for the touch
     * zones in the pointer handlers: each zone is 2 * buttonMargin wide and 3 * buttonMargin tall,
     * which is 40 by 60 pixels with the value 20.
     */
    int buttonMargin;
    /**
     * Distance of the soft-key icon centres above the bottom of the logical screen.
     */
    private int buttonOffset;
// Button state
    private boolean selectPressed = false;
    /**
     * Pressed flags for the left and right soft keys, set by keyPressed and cleared on every key
     * release and pointer release; they only choose which icon drawSoftKeys draws.
     */
    private boolean backPressed = false;
// Game state
    int state;
    /**
     * Logical drawing size, the canvas size capped at 320 by 240. The canvas can be bigger, and
     * paint fills the area outside it with a dark colour.
     */
    int screenWidth;
    int screenHeight;
    /**
     * screenHeight minus 240, so zero on a 240-pixel-high screen and negative on shorter ones; a
     * 208-pixel screen gives -32.
     */
    int screenOffset;
    BoundedRandom random;
    private SplashScreen splashScreen;
    MainMenu mainMenu;
    OptionsMenu optionsMenu;
    LevelSelect levelSelect;
    GameBoard gameBoard;
    SaveData saveData;
    /**
     * Label of the last menu image that failed to load in loadImages. When it is non-null,
     * drawMenuBackground prints it over the background.
     */
    private String message;
    HelpScreen helpScreen;
    /**
     * Set true when a touch lands on or slides across a main-menu or room-list item, and set false
     * when the finger lifts in those states.
     */
    boolean dragActive;

// -- Lifecycle methods --
    /** Called when the canvas is made visible. Starts the game loop thread. */
    public final void showNotify() {
        // Clearing paused here is what lets run resume its updates; run itself never clears it.
        if (paused) {
            paused = false;
        }
        visible = true;
        // create the loop thread once
        if (loopThread == null) {
            // Only the first showNotify starts a thread. That thread calls run once, and from then
            // on run keeps itself going by queueing itself with callSerially, so no second thread
            // is needed.
            loopThread = new Thread(this);
            loopThread.start();
        }
        // wakeup any waiting threads
        synchronized (this) {
            // Wakes a run call that is blocked in wait(0) after the canvas was hidden. notify must
            // hold the same monitor that wait uses, which is this canvas.
            notify();
        }
    }

    /** Called when the canvas is hidden. Stops music and sets pause flag. */
    public final void hideNotify() {
        // While paused is true, run still queues itself again but skips all updates and repaints.
        paused = true;
        visible = false;
        //stops music playing
        midlet.sound_stop();
    }

    /**
     * Initializes the game canvas, loads resources and builds screens.
     * @param owner the parent MIDlet
     */
    public GameCanvas(FlipOut owner) {
        // set full screen mode
        setFullScreenMode(true);
        // Initialise the display
        midlet = owner;
        // The size is read after setFullScreenMode, so it is the size of the full-screen canvas.
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Layout is built for at most 320 by 240. A bigger display keeps that logical size and the
        // rest of the canvas is painted dark; for example 360 by 640 becomes 320 by 240.
        if (screenWidth > 320) {
            screenWidth = 320;
        }
        if (screenHeight > 240) {
            screenHeight = 240;
        }
        screenOffset = screenHeight - 240;
        // layout values for drawing the screen
        nameX = 150;
        nameY = 70;
        buttonMargin = 20;
        buttonOffset = 20;
        // TextUtil's static sizes are set before any screen object is built, so anything read from
        // TextUtil later already has fontSize 12, lineSpacing 24 and shadowOffset 2.
        TextUtil.fontSize = 12;
        TextUtil.lineSpacing = TextUtil.fontSize * 2;
        TextUtil.shadowOffset = 2;
        frameInterval = 50;
        // lastFrameTime starts at construction time, so the first update in run happens once 50 ms
        // have passed.
        lastFrameTime = System.currentTimeMillis();
        currentTime = lastFrameTime;
        //enable pointer events
        pointerEnabled = hasPointerEvents() && hasPointerMotionEvents();
        //start off with the splash screen
        state = 0;
        //random numbers for the tile frames and effects
        random = new BoundedRandom(this);
        //load strings
        TextUtil.init();
        //save data
        saveData = new SaveData();
        //setup splash graphic
        splashScreen = new SplashScreen(this);
        // The splash images are loaded here rather than in loadImages. A failed load prints the
        // stack trace and leaves the field null, and paint checks for null before drawing either
        // image.
        SplashScreen splash = splashScreen;
        try {
            if (splash.logoImage == null) {
                splash.logoImage = Image.createImage("/logo.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (splash.splashImage == null) {
                splash.splashImage = Image.createImage("/splash.jpg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainMenu = new MainMenu(this);
        optionsMenu = new OptionsMenu(this);
        levelSelect = new LevelSelect(this);
        gameBoard = new GameBoard(this);
        helpScreen = new HelpScreen(this);
        // loadImages runs last. Each of its loads is guarded by a null check, so calling it again
        // only retries images that are still missing.
        loadImages();
    }

    /**
     * Handles command events (currently only mapped to key events).
     */
    public final void commandAction(Command c, Displayable d) {
        //checks for direct command button presses
        if (c == null) {
            // A null command is handled as a release of code -7, the same call pointerReleased
            // makes for a touch in the bottom-right corner, so it follows that key's path on
            // whichever screen is active.
            keyReleased(-7);
        }
    }

    /**
     * Loads all image assets required for the menus and game.
     */
    public final void loadImages() {
        // Each image has its own try block, so one missing resource does not stop the others from
        // loading. The first five failures print a stack trace, the next four are ignored, and the
        // four menu images record a label in message instead.
        try {
            if (resetIcon == null) {
                resetIcon =
                        Image.createImage("/btn_reset_nor.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (resetIconPressed == null) {
                resetIconPressed =
                        Image.createImage("/btn_reset_click.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -- roomlock.png --
        try {
            if (roomLockImage == null) {
                roomLockImage =
                        Image.createImage("/roomlock.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (selectIcon == null) {
                selectIcon =
                        Image.createImage("/btn_selction_nor.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (selectIconPressed == null) {
                selectIconPressed =
                        Image.createImage("/btn_selction_click.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing back icon leaves the field null. drawSoftKeys wraps each draw in a try block,
        // so the icon is just not drawn.
        try {
            if (backIcon == null) {
                backIcon =
                        Image.createImage("/btn_back_nor.png");
            }

        } catch (Exception e) {
        }
        try {
            if (backIconPressed == null) {
                backIconPressed =
                        Image.createImage("/btn_back_click.png");
            }
        } catch (Exception e) {
        }
        // -- button_select.png --
        try {
            if (buttonSelectImage == null) {
                buttonSelectImage =
                        Image.createImage("/button_select.png");
            }
        } catch (Exception e) {
        }
        // -- button_unselect.png --
        try {
            if (buttonUnselectImage == null) {
                buttonUnselectImage =
                        Image.createImage("/button_unselect.png");
            }
        } catch (Exception e) {
        }
        //IMAGES FOR THE MENU SCREENS

        try {
            // A later failure overwrites an earlier one, so message names only the last menu image
            // that failed to load.
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/menuback.jpg");
            }
        } catch (Exception e) {
            message = "menu back";
        }
        try {
            if (nameImage == null) {
                nameImage = Image.createImage("/name.png");
            }
        } catch (Exception e) {
            message = "name";
        }
        try {
            if (closeIconPressed == null) {
                closeIconPressed = Image.createImage("/close_sel.png");
            }
        } catch (Exception e) {
            message = "close_sel";
        }
        try {
            if (closeIcon == null) {
                closeIcon = Image.createImage("/close.png");
            }
        } catch (Exception e) {
            message = "name";
        }
    }

// -- Painting methods --
    /** Draws the menu background and, on some screens, the game name image. */
    private void drawMenuBackground(Graphics g) {
        // Nothing is drawn when the background failed to load, neither the failure label nor the
        // title image, because both are nested inside this check.
        if (backgroundImage != null) {
// draw background
            g.drawImage(backgroundImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);

            if (message != null) {
// names the image that could not be loaded
                g.drawString(message, 50, 100, 0);
            }
            if (nameImage != null) {
                // The title image appears only in states 2, 3 and 14. In state 2 paint then draws
                // the splash image centred on top of it.
                switch (state) {
// only draw on certain screens
                    case 2:
                    case 3:
                    case 14:

                        g.drawImage(nameImage, nameX, nameY, Graphics.TOP | Graphics.LEFT);
                        break;
                }
            }
        }
    }

    /**
     * Paints soft key buttons at the bottom of the screen.
     * @param g graphics context
     * @param left label for left soft key
     * @param right label for right soft key
     */
    private void drawSoftKeys(Graphics g, String left, String right) {
        try {
            // Labels are compared with ==. String literals are interned in Java, so the literals
            // passed in from paint are the same objects as the ones here. Any other left label,
            // including null, draws no left icon.
            if (left == "Select") {
                if (selectPressed) {
                    // Left icons are centred at (buttonMargin, screenHeight - buttonOffset), which
                    // is (20, screenHeight - 20) with the constructor values and lies inside the
                    // bottom-left touch zone the pointer handlers test.
                    g.drawImage(selectIconPressed, buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(selectIcon, buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
        }
        try {
            if (left == "Reset") {
                if (selectPressed) {
                    g.drawImage(resetIconPressed, buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(resetIcon, buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The right icon is drawn only for the label "Back", centred at screenWidth -
            // buttonMargin so that it mirrors the left icon.
            if (right == "Back") {
                if (state != 1) {
                    if (backPressed) {
                        g.drawImage(backIconPressed, screenWidth - buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        g.drawImage(backIcon, screenWidth - buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                    }
                } else {
                    // the first menu shows a close button instead of back
                    if (!backPressed) {
                        g.drawImage(closeIcon, screenWidth - buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        g.drawImage(closeIconPressed, screenWidth - buttonMargin, screenHeight - buttonOffset, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Main paint method - dispatches to appropriate draw logic based on current state.
     */
    public final void paint(Graphics g) {
// clear graphics
        g.setColor(2, 2, 2);
        // The whole physical canvas is filled dark first, then only the logical screenWidth by
        // screenHeight area is filled white, so on a larger display the unused border stays dark.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Each case draws the screen for the current state. There is no default case, so a state
        // value without a case shows only the cleared background.
        switch (state) {
            case 0:
            case 2: {
                drawMenuBackground(g);
                SplashScreen splash = splashScreen;
                // State 0 covers the menu background with white and centres the logo on it; state
                // 2 keeps the background and centres the splash image. Both images are set to null
                // when run moves from state 2 to state 3.
                switch (state) {
                    case 0:
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        if (splash.logoImage != null) {
                            g.drawImage(splash.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                    case 2:
                        if (splash.splashImage != null) {
                            g.drawImage(splash.splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                }
                return;
            }
            // States 1 and 4 show the options text screen with both soft keys; states 5 and 6 use
            // the same painter with only the right key.
            case 1:
            case 4: {
                drawMenuBackground(g);
                drawSoftKeys(g, "Select", "Back");
                optionsMenu.paint(g);
                break;
            }
            case 3: {
                drawMenuBackground(g);
                // On touch devices items are chosen by tapping, so only the Back icon is drawn.
                if (!pointerEnabled) {
                    drawSoftKeys(g, "Select", "Back");
                } else {
                    drawSoftKeys(g, null, "Back");
                }
                mainMenu.buttons.paint(g);
                return;
            }
            case 5:
            case 6: {
                drawMenuBackground(g);
                drawSoftKeys(g, null, "Back");
                optionsMenu.paint(g);
                return;
            }
            case 7: {
                // The board screen draws backImage first. Unless the complete popup (screenState
                // 10) is showing, it then draws the timer, move counter, tiles and level label,
                // and after that any popup. The whole case sits in one try block, so an exception
                // silently ends drawing of the board for that frame.
                GameBoard board = gameBoard;
                try {
                    g.drawImage(board.backImage, 0, 0, 0);
                    if (board.backImage != null && board.screenState != 10) {
                        // timer and move counter
                        g.drawImage(board.timerImage, board.timerX, board.timerY, 0);
                        g.drawImage(board.movesImage, board.movesX, board.movesY, 0);
                        // Moves below 10 get a leading zero, so 7 shows as "07" and 12 as "12".
                        if (board.moves < 10) {
                            TextUtil.drawText(g, "0" + board.moves,
                                    board.movesX + (board.digitWidth + board.digitWidth / 3), board.movesTextY, 0, TextUtil.fontSize, 5);
                        } else {
                            TextUtil.drawText(g, "" + board.moves,
                                    board.movesX + (board.digitWidth + board.digitWidth / 3), board.movesTextY, 0, TextUtil.fontSize, 5);
                        }
                        // The tiles are drawn before the clock is updated. The clock advances from
                        // inside paint, so it counts painted frames rather than wall time.
                        board.paintBoard(g);
                        // advance the play time while the level is running
                        board.frameCount += 1L;
                        // The clock runs only while screenState is 7, so frames spent on a popup
                        // are not counted as play time.
                        if (board.screenState == 7) {
                            board.elapsedTime = board.frameCount - board.lastTick;
                            // tickCounter is checked before it is incremented. It reads 20
                            // (seconds goes up and the counter becomes 21), then 21 (reset to 0,
                            // then 1), then 1 through 19 and 20 again. So seconds rises once every
                            // 21 painted frames.
                            if (board.tickCounter == 20) {
                                board.seconds++;
                            } else if (board.tickCounter > 20) {
                                board.tickCounter = 0;
                            }
                            board.tickCounter++;
                            // seconds holds the total play seconds; 75 gives minutes 1 and
                            // secondsPart 15, shown as "01" and ":15". Minutes above 9 get no
                            // padding, so 125 minutes shows as "125".
                            board.minutes = board.seconds / 60;
                            board.secondsPart = board.seconds % 60;
                            if (board.minutes > 9) {
                                board.minuteText = "" + board.minutes;
                            } else {
                                board.minuteText = "0" + board.minutes;
                            }
                            if (board.secondsPart > 9) {
                                board.secondText = "" + board.secondsPart;
                            } else {
                                board.secondText = "0" + board.secondsPart;
                            }
                            // lastTick ends equal to frameCount, so elapsedTime is the number of
                            // frames painted since the last run of this block.
                            board.lastTick += board.elapsedTime;
                        }
                        // The seconds text with its colon starts one digit width plus colonOffset
                        // right of the timer image's x; the minutes text starts three pixels left
                        // of one digit width.
                        TextUtil.drawText(g, ":" + board.secondText,
                                board.timerX + board.digitWidth + board.colonOffset, board.timerTextY, 0, TextUtil.fontSize, 5);
                        TextUtil.drawText(g, "" + board.minuteText,
                                board.timerX + board.digitWidth - 3, board.timerTextY, 0, TextUtil.fontSize, 5);
                        g.setColor(255, 255, 255);
                        g.drawImage(board.levelImage, board.levelX, board.levelY, 0);
                        TextUtil.drawText(g, "Level : " + board.levelNumber,
                                getWidth() / 2, getHeight() - board.levelTextBottom, Graphics.HCENTER | Graphics.VCENTER, TextUtil.fontSize, 3);
                    }
                    // The board's screenState picks what is drawn over the board. States 7 and 13
                    // draw the particle effects, 9 and 10 draw their popups, and any other state
                    // draws nothing extra.
                    switch (board.screenState) {
                        case 7:
                        case 13:
                            board.paintEffects(g);
                            break;
                        case 9: {
                            // level failed popup
                            board.buttonCount = 1;
                            try {
                                g.drawImage(board.boardImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                            } catch (Exception e) {
                            }
                            try {
                                g.drawImage(board.levelCompleteImage, screenWidth / 2, board.popupY, Graphics.HCENTER | Graphics.BOTTOM);
                            } catch (Exception e) {
                            }
                            // Each line is drawn twice, the second copy one pixel up and to the
                            // left with a different last TextUtil argument, so two copies of the
                            // same text are layered.
                            TextUtil.drawText(g, "SCORE: " + 0,
                                    screenWidth / 2, board.popupY + TextUtil.fontSize, Graphics.HCENTER | Graphics.TOP, TextUtil.fontSize, 5);
                            TextUtil.drawText(g, "SCORE: " + 0,
                                    screenWidth / 2 - 1, board.popupY - 1 + TextUtil.fontSize, Graphics.HCENTER | Graphics.TOP, TextUtil.fontSize, 3);
                            TextUtil.drawText(g, " TRY AGAIN ", screenWidth / 2, board.popupY + TextUtil.fontSize * 3, Graphics.HCENTER | Graphics.TOP, TextUtil.fontSize, 5);
                            TextUtil.drawText(g, " TRY AGAIN ", screenWidth / 2 - 1, board.popupY - 1 + TextUtil.fontSize * 3, Graphics.HCENTER | Graphics.TOP, TextUtil.fontSize,
                                    3);
                            try {
                                if (board.menuPressed) {
                                    // The two buttons are centred buttonSize left and right of the
                                    // screen centre; with screenWidth 320 and buttonSize 40 that
                                    // is x 120 and 200. The click image is used while menuPressed
                                    // or resetPressed is set.
                                    g.drawImage(board.menuClickImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawImage(board.menuImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (board.resetPressed) {
                                    g.drawImage(board.resetClickImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawImage(board.resetImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                // The selection frame covers the button at selectedButton only
                                // while highlight is true. Pointer presses on a button set
                                // highlight, and pointer drags and releases clear it first.
                                if (board.highlight) {
                                    if (board.selectedButton == 0) {
                                        g.drawImage(board.selectionImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    } else if (board.selectedButton == 1) {
                                        g.drawImage(board.selectionImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            break;
                        }
                        case 10: {
                            // level complete popup
                            try {
                                g.drawImage(board.boardImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                            } catch (Exception e) {
                            }
                            try {
                                // From level 25 on, the room-completed header replaces the
                                // level-complete header, and the popup below has two buttons
                                // instead of three.
                                if (board.levelNumber < 25) {
                                    g.drawImage(board.levelCompleteImage, screenWidth / 2, board.popupY, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    board.buttonCount = 1;
                                    g.drawImage(board.roomCompletedImage, screenWidth / 2, board.popupY, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            } catch (Exception e) {
                            }
                            // bestMoves is indexed with levelNumber - 1 because levels start at 1.
                            // The first index is the room chosen on the room list.
                            TextUtil.drawText(g,
                                    "Best Move : "
                                    + saveData.bestMoves[helpScreen.rooms.selected][board.levelNumber - 1],
                                    screenWidth / 2, board.popupY + TextUtil.fontSize / 2, Graphics.HCENTER | Graphics.TOP, TextUtil.fontSize, 3);
                            // Below level 25 a next button is added. Menu, reset and next are
                            // centred at centre minus 1.5 buttonSize, the centre, and centre plus
                            // 1.5 buttonSize; with 320 and 40 that is x 100, 160 and 220. The
                            // break at the end of this block skips the two-button layout that
                            // follows.
                            if (board.levelNumber < 25) {
                                if (board.levelNumber < 25) {
                                    board.buttonCount = 2;
                                } else {
                                    board.buttonCount = 1;
                                }
                                try {
                                    if (board.menuPressed) {
                                        g.drawImage(board.menuClickImage, screenWidth / 2 - board.buttonSize * 3 / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    } else {
                                        g.drawImage(board.menuImage, screenWidth / 2 - board.buttonSize * 3 / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (board.resetPressed) {
                                        g.drawImage(board.resetClickImage, screenWidth / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    } else {
                                        g.drawImage(board.resetImage, screenWidth / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (board.nextPressed) {
                                        g.drawImage(board.nextClickImage, screenWidth / 2 + board.buttonSize * 3 / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    } else {
                                        g.drawImage(board.nextImage, screenWidth / 2 + board.buttonSize * 3 / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (board.highlight) {
                                        if (board.selectedButton == 0) {
                                            // The selection frame over the two outer buttons is
                                            // drawn one pixel higher than the one over the middle
                                            // button.
                                            g.drawImage(board.selectionImage, screenWidth / 2 - board.buttonSize * 3 / 2, board.buttonY - 1,
                                                    Graphics.HCENTER | Graphics.TOP);
                                        } else if (board.selectedButton == 1) {
                                            g.drawImage(board.selectionImage, screenWidth / 2, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                        } else if (board.selectedButton == 2) {
                                            g.drawImage(board.selectionImage, screenWidth / 2 + board.buttonSize * 3 / 2, board.buttonY - 1,
                                                    Graphics.HCENTER | Graphics.TOP);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            }
                            // Level 25 and above reach here and use the same two button positions
                            // as the failed popup.
                            try {
                                if (board.menuPressed) {
                                    g.drawImage(board.menuClickImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawImage(board.menuImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (board.resetPressed) {
                                    g.drawImage(board.resetClickImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawImage(board.resetImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (board.highlight) {
                                    if (board.selectedButton == 0) {
                                        g.drawImage(board.selectionImage, screenWidth / 2 - board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    } else if (board.selectedButton == 1) {
                                        g.drawImage(board.selectionImage, screenWidth / 2 + board.buttonSize, board.buttonY, Graphics.HCENTER | Graphics.TOP);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // paintHeader is drawn last, over any popup, for every screenState, unless an
                    // earlier exception in the try block skipped it.
                    board.paintHeader(g);
                } catch (Exception e) {
                }
                // Soft-key icons are drawn only while the level is being played; the popups show
                // none. They sit outside the try block, so they still appear when drawing the
                // board failed part way.
                if (gameBoard.screenState == 7) {
// draw soft buttons
                    drawSoftKeys(g, "Reset", "Back");
                    drawSoftKeys(g, null, "Back");
                    return;
                }
                break;
            }
            case 8: {
                drawMenuBackground(g);
                if (!pointerEnabled) {
                    drawSoftKeys(g, "Select", "Back");
                } else {
                    drawSoftKeys(g, null, "Back");
                }
                LevelSelect levels = levelSelect;
                // The grid, title and page dots are drawn only when stage is 12; otherwise this
                // state shows just the background and soft keys.
                if (levels.stage == 12) {
                    try {
                        TextUtil.drawText(g, "Levels", getWidth() / 2, 25, Graphics.HCENTER | Graphics.VCENTER, TextUtil.fontSize, 3);
                        // The current page is drawn at offset 0. While scrollX is negative the
                        // previous page is drawn with -1, and while it is positive the next page
                        // with 1, so a drag shows the neighbouring page. The first page has no
                        // previous page and the last has no next.
                        for (int page = 1; page <= levels.pageCount; page++) {
                            // neighbouring pages are drawn while dragging
                            if (levels.scrollX < 0 && levels.currentPage != 1 && page == levels.currentPage - 1) {
                                // The previous page covers indexes pageStart - rows * columns up
                                // to pageStart; the next page is the current range moved by
                                // pageSize.
                                levels.paintCells(g, levels.pageStart - levels.rows * levels.columns, levels.pageStart, -1);
                            }
                            if (page == levels.currentPage) {
                                levels.paintCells(g, levels.pageStart, levels.pageEnd, 0);
                            }
                            if (levels.scrollX > 0 && levels.currentPage != levels.pageCount && page == levels.currentPage + 1) {
                                levels.paintCells(g, levels.pageStart + levels.pageSize, levels.pageEnd + levels.pageSize, 1);
                            }
                            // page indicator dots
                            int dotY;
                            // The dots go at screenHeight - bottomMargin - dotSize when that is
                            // below the last grid row, and otherwise right under the grid, so they
                            // never overlap the cells.
                            if (screenHeight - levels.bottomMargin - levels.dotSize > levels.startY + (levels.cellHeight + levels.cellGapY) * levels.rows) {
                                dotY = screenHeight - levels.bottomMargin - levels.dotSize;
                            } else {
                                dotY = levels.startY + (levels.cellHeight + levels.cellGapY) * levels.rows;
                            }
                            // The dot row is centred: x = dot * (dotSpacing + dotSize) +
                            // (screenWidth - pageCount * (dotSpacing + dotSize)) / 2. With 3
                            // pages, spacing 6, size 8 and width 320 the dots sit at 139, 153 and
                            // 167. No dots are drawn for a single page.
                            for (int dot = 0; dot < levels.pageCount && levels.pageCount != 1; dot++) {
                                // currentPage counts from 1, so dot + 1 is compared; the current
                                // page's dot gets a different colour from the others.
                                if (dot + 1 == levels.currentPage) {
                                    g.setColor(1, 1, 1);
                                } else {
                                    g.setColor(255, 2, 25);
                                }
                                g.fillRoundRect(dot * (levels.dotSpacing + levels.dotSize)
                                        + (screenWidth - levels.pageCount * (levels.dotSpacing + levels.dotSize)) / 2, dotY, levels.dotSize, levels.dotSize, levels.dotSize / 2,
                                        levels.dotSize / 2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 14: {
                drawMenuBackground(g);
                helpScreen.rooms.paint(g);
                // Each item i gets a lock image at top + itemSpacing * (i + 1) when
                // saveData.flags[i] is false. The x position is helpScreen.lockX.
                for (int i = 0; i < 3; i++) {
                    switch (i) {
                        case 0: {
                            if (!saveData.flags[0]) {
// draw room lock image
                                g.drawImage(roomLockImage, helpScreen.lockX, helpScreen.rooms.top + helpScreen.rooms.itemSpacing, 0);
                            }
                            break;

                        }
                        case 1: {
                            if (!saveData.flags[1]) {
                                g.drawImage(roomLockImage, helpScreen.lockX, helpScreen.rooms.top + (helpScreen.rooms.itemSpacing * 2), 0);
                            }
                            break;

                        }
                        case 2: {
                            if (!saveData.flags[2]) {
                                g.drawImage(roomLockImage, helpScreen.lockX, helpScreen.rooms.top + (helpScreen.rooms.itemSpacing * 3), 0);
                            }
                            break;

                        }
                        case 3: {
                            if (!saveData.flags[3]) {
                                g.drawImage(roomLockImage, helpScreen.lockX, helpScreen.rooms.top + (helpScreen.rooms.itemSpacing * 4), 0);
                            }
                            break;

                        }
                    }
                }
                // As in states 3 and 8, touch devices get no Select icon.
                if (!pointerEnabled) {
                    drawSoftKeys(g, "Select", "Back");
                    return;
                }
                drawSoftKeys(g, null, "Back");
                return;

            }
        }
    }

// ----------------------------------------------------------------
// Input handling
// ----------------------------------------------------------------
    /**
     * Handles key presses (physical or soft keys).
     * @param key the key code (mapped via PlatformKeys if available)
     */
    public final void keyPressed(int key) {
        // first determine the actual key number
        PlatformKeys km = PlatformKeys.getInstance(this);
        // PlatformKeys may be null, and then the raw key code is used; every check below uses the
        // code after this mapping.
        if (km != null) {
            key = km.mapKey(key);
        }
        // Only these three codes change the icon flags; -6 and -5 both mark the left icon as
        // pressed.
        switch (key) {
            case -7: {
                backPressed = true;
                break;
            }
            case -6: {
                selectPressed = true;
                break;
            }
            case -5: {
                selectPressed = true;
                break;
            }
        }
        // process the keypress depending on the game state
        switch (state) {
            // Only the board reacts to a key press; every other screen acts on release in
            // keyReleased. In state 7 the -5 code does not leave the left icon shown as pressed.
            case 7: {
                if (key == -5) {
                    selectPressed = false;
                }
                gameBoard.pressKey(key);
                break;
            }
        }
    }

    /**
     * Handles key release events.
     * @param key the key code
     */
    public final void keyReleased(int key) {
// first determine the actual key number
        PlatformKeys km = PlatformKeys.getInstance(this);
        if (km != null) {
            key = km.mapKey(key);
        }
        // Both icon flags are cleared before dispatch whichever key was released, so no icon stays
        // pressed after any release.
        selectPressed = false;
        backPressed = false;
        // States 0 and 2 have no case, so key releases during the splash screens are ignored.
        switch (state) {
            case 1:
            case 4:
            case 5:
            case 6: {
                optionsMenu.handleKey(key);
                break;
            }
            case 3: {
                mainMenu.handleKey(key);
                return;
            }
            case 7: {
                gameBoard.releaseKey(key);
                return;
            }
            case 8: {
                levelSelect.handleKey(key);
                return;
            }
            case 14: {
// pass any key presses onto the room list
                helpScreen.onKeyEvent(key);
                return;
            }
        }
    }

// ----------------------------------------------------------------
// Pointer methods
// ----------------------------------------------------------------
    /**
     * Handles pointer/touch press events.
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public final void pointerPressed(int x, int y) {
        if (!pointerEnabled) {
            return;
        }
        // pointerLocked is cleared at the start of each touch. The drag handlers set it once a
        // gesture becomes a scroll or slides between items, and pointerReleased then skips soft
        // keys and item activation.
        pointerLocked = false;
        // check for soft key presses first
        if (!pointerLocked && x >= 0 && x <= buttonMargin * 2 && y >= screenHeight - buttonMargin * 3 && y <= screenHeight) {
            if (state == 4 || state == 1) {
                keyPressed(-5);
            } else if (state == 7) {
                keyPressed(-6);
            }
        } else if (!pointerLocked && x >= screenWidth - buttonMargin * 2 && x <= screenWidth && y >= screenHeight - buttonMargin * 3 && y <= screenHeight) {
            keyPressed(-7);
        }
// handle menu selection
        switch (state) {
            case 0:
            case 2: {
                return;
            }
            case 1:
            case 4:
            case 5:
            case 6: {
                // In the options screens a press only records lastY, the point pointerDragged
                // measures scroll steps from. Presses outside the band from startY - 2 * fontSize
                // to screenHeight - 2 * fontSize are ignored.
                if (y >= optionsMenu.startY - 2 * TextUtil.fontSize && y <= screenHeight - 2 * TextUtil.fontSize) {
                    optionsMenu.lastY = y;
                }
                break;
            }
            case 3: {
                // A press on a main-menu item only highlights it; the item is activated on release
                // in pointerReleased.
                int buttonIndex = mainMenu.buttons.itemAt(x, y);
                if (buttonIndex != -1) {
                    dragActive = true;
                    mainMenu.buttons.setSelected(buttonIndex);
                }
                return;
            }
            case 7: {
                GameBoard board = gameBoard;
                // Each press records the touch point as the swipe origin, clears the popup
                // highlight and sets swipeDirection to -5, the only value for which pointerDragged
                // will detect a swipe.
                board.touchX = x;
                board.touchY = y;
                board.highlight = false;
                board.swipeDirection = -5;
                switch (board.screenState) {
                    case 7:
                        // touch on the tile grid selects a tile
                        if (x >= board.boardX - board.tileWidth / 3 && x < board.boardX + board.columns * board.tileWidth
                                && y >= board.boardY - board.tileWidth / 3 && y < board.boardY + board.rows * board.tileHeight) {
                            // Integer division truncates toward zero. Touches in the extra
                            // third-of-a-tile margin above or left of the board still map to row
                            // or column 0. For example, (-5) / tileHeight gives 0.
                            board.cursorRow = (y - board.boardY) / board.tileHeight;
                            board.cursorCol = (x - board.boardX) / board.tileWidth;
                            // releaseKey gets swipeDirection, which is -5 at this point, after
                            // cursorRow and cursorCol have been set from the touch.
                            board.releaseKey(board.swipeDirection);
                        }
                        break;
                    case 9:
                        // Button hit boxes span from buttonY - 4 to buttonY + buttonSize + 4 and
                        // are the buttonSize-wide span centred on each drawn button, plus 4 pixels
                        // on each side. With screenWidth 320 and buttonSize 40 the two boxes are x
                        // 96 to 144 and 176 to 224.
                        if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                            if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                board.selectedButton = 0;
                                board.highlight = true;
                                board.pressKey(-5);
                            } else if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                board.selectedButton = 1;
                                board.highlight = true;
                                board.pressKey(-5);
                            }
                        }
                        break;
                    case 10:
                        if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                            if (board.levelNumber < 25) {
                                // With three buttons centred at x 100, 160 and 220 (screenWidth
                                // 320, buttonSize 40), the boxes are 76 to 124, 136 to 184 and 196
                                // to 244.
                                if (x >= screenWidth / 2 - board.buttonSize * 2 - 4 && x <= screenWidth / 2 - board.buttonSize + 4) {
                                    board.selectedButton = 0;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                } else if (x >= screenWidth / 2 - board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize / 2 + 4) {
                                    board.selectedButton = 1;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                } else if (x >= screenWidth / 2 + board.buttonSize - 4 && x <= screenWidth / 2 + board.buttonSize * 2 + 4) {
                                    board.selectedButton = 2;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                }
                                break;
                            }
                            // Level 25 and above use the two-button boxes, matching the popup that
                            // paint draws for them.
                            if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                board.selectedButton = 0;
                                board.highlight = true;
                                board.pressKey(-5);
                            } else if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                board.selectedButton = 1;
                                board.highlight = true;
                                board.pressKey(-5);
                            }
                        }
                        break;
                }
                return;
            }
            case 8: {
                LevelSelect levels = levelSelect;
                // Touches are taken only when scrollDirection is outside 0..3.
                if (levels.scrollDirection != 0 && levels.scrollDirection != 1 && levels.scrollDirection != 2 && levels.scrollDirection != 3) {
                    int index = -1;
                    // The touch area reaches a third of a cell width beyond the grid on the left,
                    // right and top; its bottom edge is screenHeight - bottomMargin.
                    if (x >= levels.startX - levels.cellWidth / 3 && x <= levels.startX + levels.columns * levels.cellWidth + levels.cellGapX * (levels.columns - 1) + levels.cellWidth / 3
                            && y >= levels.startY - levels.cellWidth / 3 && y <= screenHeight - levels.bottomMargin) {
                        // A new touch records the drag origin and zeroes the scroll, so no
                        // neighbouring page is drawn until pointerDragged moves scrollX again.
                        levels.touchStartX = x;
                        levels.touchStartY = y;
                        levels.scrollX = 0;
                        levels.scrollY = 0;
                        // Example: with 4 columns, pageStart 12, row 1 and column 2, the index is
                        // 12 + 2 + 4 = 18. Indexes at or past pageEnd are empty cells and give
                        // -1.
                        int row = (y - levels.startY) / (levels.cellGapY + levels.cellHeight);
                        // col is capped at columns - 1, so a touch in the right margin picks the
                        // last column. Small negative offsets in the left or top margin truncate
                        // toward zero and give column or row 0.
                        int col = Math.min((x - levels.startX) / (levels.cellGapX + levels.cellWidth), levels.columns - 1);
                        if ((index = levels.pageStart + col + row * levels.columns) >= levels.pageEnd) {
                            index = -1;
                        }
                        if (index != -1) {
                            levels.selectedIndex = index;
                            levels.pressed = true;
                        }
                    }
                }
                return;
            }
            case 14: {
// pass any pointer presses onto the room list
                int buttonIndex = helpScreen.rooms.itemAt(x, y);
                if (buttonIndex != -1) {
                    dragActive = true;
                    helpScreen.rooms.setSelected(buttonIndex);
                }
                return;
            }
        }
    }

    /**
     * Handles pointer drag events.
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public final void pointerDragged(int x, int y) {
        if (!pointerEnabled) {
            return;
        }
        switch (state) {
            case 0:
            case 2: {
                return;
            }
            case 1:
            case 4:
            case 5:
            case 6: {

                // Each drag step larger than fontSize (12 pixels) moves the options text one step,
                // and lastY moves to the new point so the next step is measured from there. For
                // example, with lastY 100 a drag to 113 scrolls and sets lastY to 113, while a
                // drag to 110 does nothing.
                if (y >= optionsMenu.startY - 2 * TextUtil.fontSize && y <= screenHeight - 2 * TextUtil.fontSize) {
                    optionsMenu.dragY = y;
                    if (Math.abs(optionsMenu.dragY - optionsMenu.lastY) > TextUtil.fontSize) {
                        // Moving the finger down sends -1 and moving it up sends -2.
                        if (optionsMenu.dragY > optionsMenu.lastY) {
                            optionsMenu.lastY = optionsMenu.dragY;
                            // Lock the pointer
                            pointerLocked = true;
                            // Simulate the Up key
                            optionsMenu.handleKey(-1);
                            return;
                        } else if (optionsMenu.dragY < optionsMenu.lastY) {
                            optionsMenu.lastY = optionsMenu.dragY;
                            // Lock the pointer
                            pointerLocked = true;
                            // Simulate the Down key
                            optionsMenu.handleKey(-2);
                        }
                    }
                }

                break;
            }
            case 3: {
                int buttonIndex = mainMenu.buttons.itemAt(x, y);
                // Sliding onto a different item moves the highlight and locks the pointer, so
                // lifting the finger there does not activate the item; only a touch that never
                // slid to another item activates it on release.
                if (buttonIndex != -1 && buttonIndex != mainMenu.buttons.selected) {
                    pointerLocked = true;
                    dragActive = true;
                    mainMenu.buttons.setSelected(buttonIndex);
                }
                return;
            }
            case 7: {
                GameBoard board = gameBoard;
                // Any drag clears the popup button flags and the highlight; the popup cases below
                // set them again if the finger is still over a button.
                board.menuPressed = false;
                board.resetPressed = false;
                board.nextPressed = false;
                board.highlight = false;
                // Swipes are detected only while swipeDirection is still -5, so each touch gives
                // at most one swipe. They are also ignored in the bottom 3 * buttonMargin rows,
                // where the soft-key zones are.
                if (board.swipeDirection == -5 && y < screenHeight - buttonMargin * 3) {
                    switch (board.screenState) {
                        case 7:
                            // detect the swipe direction
                            if (Math.abs(board.touchX - x) > Math.abs(board.touchY - y)) {
                                if (Math.abs(board.touchX - x) > 25) {
                                    if (board.touchX <= x) {
                                        board.swipeDirection = -4;
                                    } else {
                                        board.swipeDirection = -3;
                                    }
                                    board.touchX = x;
                                }
                                // A mostly horizontal move of 25 pixels or less breaks here
                                // without testing the vertical axis.
                                break;
                            }
                            if (Math.abs(board.touchY - y) > 25) {
                                if (board.touchY <= y) {
                                    board.swipeDirection = -2;
                                } else {
                                    board.swipeDirection = -1;
                                }
                                board.touchY = y;
                            }
                            break;
                        case 9:
                            // Dragging over a popup button uses the same hit boxes as
                            // pointerPressed and presses the button again.
                            if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                                if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                    board.selectedButton = 0;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                } else if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                    board.selectedButton = 1;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                }
                            }
                            break;
                        case 10:
                            if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                                if (board.levelNumber < 25) {
                                    if (x >= screenWidth / 2 - board.buttonSize * 2 - 4 && x <= screenWidth / 2 - board.buttonSize + 4) {
                                        board.selectedButton = 0;
                                        board.highlight = true;
                                        board.pressKey(-5);
                                    } else if (x >= screenWidth / 2 - board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize / 2 + 4) {
                                        board.selectedButton = 1;
                                        board.highlight = true;
                                        board.pressKey(-5);
                                    } else if (x >= screenWidth / 2 + board.buttonSize - 4 && x <= screenWidth / 2 + board.buttonSize * 2 + 4) {
                                        board.selectedButton = 2;
                                        board.highlight = true;
                                        board.pressKey(-5);
                                    }
                                    break;
                                }
                                if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                    board.selectedButton = 0;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                } else if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                    board.selectedButton = 1;
                                    board.highlight = true;
                                    board.pressKey(-5);
                                }
                            }
                            break;
                    }
                }
                return;
            }
            case 8: {
                LevelSelect levels = levelSelect;
                // The same guard on scrollDirection as in pointerPressed applies; drags are
                // ignored while it is 0 to 3.
                if (levels.scrollDirection != 0 && levels.scrollDirection != 1 && levels.scrollDirection != 2 && levels.scrollDirection != 3) {
                    int index = -1;
                    if (x >= levels.startX - levels.cellWidth / 3 && x <= levels.startX + levels.columns * levels.cellWidth + levels.cellGapX * (levels.columns - 1) + levels.cellWidth / 3
                            && y >= levels.startY - levels.cellWidth / 3 && y <= screenHeight - levels.bottomMargin) {
                        // With a single page there is no horizontal scrolling, and a drag only
                        // moves the pressed cell.
                        if (levels.pageCount == 1) {
                            int row = (y - levels.startY) / (levels.cellGapY + levels.cellHeight);
                            int col = (x - levels.startX) / (levels.cellGapX + levels.cellWidth);
                            if ((index = levels.pageStart + col + row * levels.columns) >= levels.pageEnd) {
                                index = -1;
                            }
                            if (index != -1) {
                                levels.selectedIndex = index;
                                levels.pressed = true;
                            }
                        } else {
                            int row = (y - levels.startY) / (levels.cellGapY + levels.cellHeight);
                            // scrollX is added to x so that the hit test follows the page's offset
                            // during a drag. It holds the value from the previous drag event,
                            // since scrollX is updated only after this.
                            int col = (x - levels.startX + levels.scrollX) / (levels.cellGapX + levels.cellWidth);
                            if ((index = levels.pageStart + col + row * levels.columns) >= levels.pageEnd) {
                                index = -1;
                            }
                            if (index != -1) {
                                levels.selectedIndex = index;
                                levels.pressed = true;
                            }
                            // track the horizontal page drag
                            levels.scrollX = levels.touchStartX - x;
                            levels.scrollY = levels.touchStartY - y;
                            // A vertical move of more than two thirds of a cell height locks the
                            // pointer, so the release is not taken as a tap.
                            if (Math.abs(levels.scrollY) > (levels.cellHeight * 2) / 3) {
                                pointerLocked = true;
                            }
                            // On the first page a rightward drag is held to a third of the screen
                            // width, and on the last page a leftward drag likewise; with width 320
                            // the limit is 106 pixels. scrollDirection becomes 4 or 5, which still
                            // lets later touches pass the guard above.
                            if (levels.scrollX < 0) {
                                levels.scrollDirection = 4;
                                if (levels.currentPage == 1 && levels.scrollX < -screenWidth / 3) {
                                    levels.scrollX = -screenWidth / 3;
                                }
                            } else if (levels.scrollX > 0) {
                                levels.scrollDirection = 5;
                                if (levels.currentPage == levels.pageCount && levels.scrollX > screenWidth / 3) {
                                    levels.scrollX = screenWidth / 3;
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
// pass any pointer drags onto the room list
                int buttonIndex = helpScreen.rooms.itemAt(x, y);
                // Same as the main menu: sliding onto another room moves the highlight and locks
                // the pointer.
                if (buttonIndex != -1 && buttonIndex != helpScreen.rooms.selected) {
                    pointerLocked = true;
                    dragActive = true;
                    helpScreen.rooms.setSelected(buttonIndex);
                }
                return;
            }

        }
    }

    /**
     * Handles pointer release events.
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public final void pointerReleased(int x, int y) {
        if (!pointerEnabled) {
            return;
        }
        // softkeyTouched stops a release in a soft-key corner from also picking the menu, level or
        // room item under the finger in states 3, 8 and 14.
        boolean softkeyTouched = false;
// check for soft key presses first
        if (!pointerLocked && x >= 0 && x <= buttonMargin * 2 && y >= screenHeight - buttonMargin * 3 && y <= screenHeight) {
            if (state == 4 || state == 1) {
                keyReleased(-5);
                softkeyTouched = true;
            } else if (state == 7) {
                keyReleased(-6);
                softkeyTouched = true;
            }
        } else if (!pointerLocked && x >= screenWidth - buttonMargin * 2 && x <= screenWidth && y >= screenHeight - buttonMargin * 3 && y <= screenHeight) {
            keyReleased(-7);
            softkeyTouched = true;
        }
// reset whether the keys are pressed
        selectPressed = false;
        backPressed = false;
// start processing the release depending upon the game state
        switch (state) {
            case 0:
            case 2: {
                return;
            }
            case 3: {
                if (!softkeyTouched) {
                    MainMenu menu = mainMenu;
                    dragActive = false;
                    int buttonIndex = menu.buttons.itemAt(x, y);
                    // The item under the finger is selected and activated with -5 only when no
                    // drag locked the pointer.
                    if (buttonIndex != -1 && !pointerLocked) {
                        menu.buttons.setSelected(buttonIndex);
                        menu.handleKey(-5);
                    }
                }
                break;
            }
            case 7: {
                GameBoard board = gameBoard;
                board.menuPressed = false;
                board.resetPressed = false;
                board.nextPressed = false;
                board.highlight = false;
                switch (board.screenState) {
                    case 7:
                        // A touch on the board that never became a swipe ends with pressKey(-5).
                        if (board.swipeDirection == -5) {
                            board.pressKey(board.swipeDirection);
                        }
                        break;
                    case 9:
                        // Releasing over a popup button calls releaseKey(-5) with selectedButton
                        // set; releasing anywhere else only leaves the highlight and pressed flags
                        // cleared.
                        if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                            if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                board.selectedButton = 0;
                                board.releaseKey(-5);
                                break;
                            }
                            if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                board.selectedButton = 1;
                                board.releaseKey(-5);
                            }
                        }
                        break;
                    case 10:
                        if (y >= board.buttonY - 4 && y <= board.buttonY + board.buttonSize + 4) {
                            if (board.levelNumber < 25) {
                                if (x >= screenWidth / 2 - board.buttonSize * 2 - 4 && x <= screenWidth / 2 - board.buttonSize + 4) {
                                    board.selectedButton = 0;
                                    board.releaseKey(-5);
                                    break;
                                }
                                if (x >= screenWidth / 2 - board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize / 2 + 4) {
                                    board.selectedButton = 1;
                                    board.releaseKey(-5);
                                    break;
                                }
                                if (x >= screenWidth / 2 + board.buttonSize - 4 && x <= screenWidth / 2 + board.buttonSize * 2 + 4) {
                                    board.selectedButton = 2;
                                    board.releaseKey(-5);
                                }
                                break;
                            }
                            if (x >= screenWidth / 2 - board.buttonSize * 3 / 2 - 4 && x <= screenWidth / 2 - board.buttonSize / 2 + 4) {
                                board.selectedButton = 0;
                                board.releaseKey(-5);
                                break;
                            }
                            if (x >= screenWidth / 2 + board.buttonSize / 2 - 4 && x <= screenWidth / 2 + board.buttonSize * 3 / 2 + 4) {
                                board.selectedButton = 1;
                                board.releaseKey(-5);
                            }
                        }
                        break;
                }
                // swipeDirection is set to a value no handler tests, so drags that arrive after
                // this release detect no swipe until the next press resets it to -5.
                board.swipeDirection = -11111;
                return;
            }
            case 8: {
                if (!softkeyTouched) {
                    // A release on the level grid goes to handlePointer unless a soft key took it.
                    levelSelect.handlePointer(x, y);
                    return;
                }
                break;
            }
            case 14: {
                if (!softkeyTouched) {
                    HelpScreen roomList = helpScreen;
                    dragActive = false;
                    int buttonIndex = roomList.rooms.itemAt(x, y);
                    // As in state 3, a room is activated on release only if no drag locked the
                    // pointer.
                    if (buttonIndex != -1 && !pointerLocked) {
                        roomList.rooms.setSelected(buttonIndex);
                        roomList.onKeyEvent(-5);
                    }
                    return;
                }
                break;
            }
        }
    }

// ----------------------------------------------------------------
// Animation methods
// ----------------------------------------------------------------
    /**
     * Main game loop - re-queued serially on the display for every frame.
     * Updates game logic based on current state.
     */
    public final void run() {
        // run queues itself again before anything else, so the display calls it again after
        // pending events and paints. Every branch below, including paused, too early and hidden,
        // leaves that next call scheduled.
        midlet.getDisplay().callSerially(this);
        if (!paused) {

            currentTime = System.currentTimeMillis();
// skip any updates if the elapsed time between frames is too short
            if (((currentTime - lastFrameTime) < frameInterval)) {

            } else {
                lastFrameTime = currentTime;
                // When the canvas is hidden, run blocks on this canvas's monitor until showNotify
                // calls notify. The next call is already queued, so updates resume after the
                // wake-up.
                if (!visible) {
// wait until this Canvas is visible again
                    try {
                        synchronized (this) {
                            wait(0);
                        }
                    } catch (Exception e) {
                    }
                    return;
                } else {
                    switch (state) {
                        case 0:
                        case 2: {
                            SplashScreen splash = splashScreen;
                            switch (state) {
                                case 0: {
                                    // increment counter that times the drawing of the splash screen
                                    splash.frameCount++;
                                    // The splash shows the logo until frameCount passes
                                    // frameLimit. Then it moves to state 1, the options menu,
                                    // asking whether to enable sound.
                                    if (splash.frameCount > splash.frameLimit) {
                                        // reset the counter and go to the sound menu
                                        splash.frameCount = 0;
                                        state = 1;
                                        // The options screen is loaded and given its title and
                                        // wrapped first message in the same update that switches
                                        // state to 1.
                                        optionsMenu.loadBoard();
                                        optionsMenu.message = "Enable Sound";
                                        optionsMenu.wrapText(Messages.messages[0]);
                                    }
                                    break;
                                }
                                case 2: {
                                    // play sound
                                    midlet.sound_play(2);
                                    splash.frameCount++;
                                    if (splash.frameCount > splash.frameLimit) {
                                        // reset the counter
                                        splash.frameCount = 0;
                                        // build the main menu
                                        MainMenu menu = mainMenu;
                                        // The fourth label shows the opposite of the current
                                        // setting: "SOUND OFF" while soundOn is true and "SOUND
                                        // ON" while it is false.
                                        menu.itemCount = 4;
                                        menu.labels = new String[menu.itemCount];
                                        menu.labels[0] = "PLAY";
                                        menu.labels[1] = "HELP";
                                        menu.labels[2] = "ABOUT";
                                        if (midlet.soundOn) {
                                            menu.labels[3] = "SOUND OFF";
                                        } else {
                                            menu.labels[3] = "SOUND ON";
                                        }
                                        // A new ScrollList is built from the labels and replaces
                                        // any earlier one.
                                        menu.buttons = new ScrollList(this, menu.itemCount, menu.labels);

                                        state = 3;
// clean up the splash screen images
                                        splash.logoImage = null;
                                        splash.splashImage = null;
// request gc
                                        System.gc();
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            midlet.sound_play(2);
                            break;
                        }
                        case 4:
                        case 5:
                        case 6: {
                            switch (state) {
                                case 4:
                                case 5:
                                case 6:
                                    midlet.sound_play(2);
                                    break;
                            }
                            break;
                        }
                        case 7: {
                            GameBoard board = gameBoard;
                            // basic particle effects - nothing with friction
                            int effectIndex = board.effects.size();
                            while (effectIndex > 0) {
                                effectIndex--;
                                Sprite effect = (Sprite) board.effects.elementAt(effectIndex);
                                // Inactive effects are removed at the start of the next update, so
                                // an effect marked inactive below stays in the list for one more
                                // frame.
                                if (!effect.active) {
                                    board.effects.removeElementAt(effectIndex);
                                    continue;
                                }
                                // Increments the time
                                effect.time += 1.3F;
                                // This is projectile motion with time t = time * timeScale,
                                // and time grows by 1.3 each frame. y = originY - vy*t +
                                // gravity*t², so the particle rises first and then falls once
                                // gravity*t outgrows vy.
                                effect.positionY = effect.originY - (effect.velocityY * effect.time * effect.timeScale) + (effect.gravity * effect.time * effect.timeScale * effect.time * effect.timeScale);
                                // Horizontal motion has no gravity: x = originX + velocityX * t.
                                // With timeScale 0.1, after 10 updates t is 1.3, so velocityX 10
                                // gives originX + 13.
                                effect.positionX = effect.originX + (effect.velocityX * effect.time * effect.timeScale);
                                // deactivate particles that have left the screen area
                                if (effect.positionX < 0.0F || effect.positionX > screenWidth || effect.positionY < 0.0F || effect.positionY > screenHeight) {
                                    effect.active = false;
                                }
                            }
                            // only process tiles if on gameplay screen
                            if (board.screenState == 7) {
                                // only if the gameplay board has been created
                                if (board.tiles != null) {
                                    // The top-left tile's type is the target that every tile must
                                    // reach. matchedCount is rebuilt from zero on each update.
                                    if (board.tiles[0][0] != null) {
                                        board.targetType = board.tiles[0][0].spriteType;
                                    }
                                    board.matchedCount = 0;
                                    for (int row = 0; row < board.rows; row++) {
                                        for (int col = 0; col < board.columns; col++) {
                                            if (board.tiles[row][col] != null) {
                                                Sprite tile = board.tiles[row][col];
                                                // animationIndex counts updates per tile. Types 1 to
                                                // 4 advance randomFrame on every 4th update and wrap
                                                // from 3 back to 0, so the four-frame cycle lasts 16
                                                // updates.
                                                tile.animationIndex++;
                                                switch (tile.spriteType) {
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 4:
                                                        // cycle the animation frame
                                                        if (tile.animationIndex % 4 == 0) {
                                                            tile.randomFrame++;
                                                            if (tile.randomFrame > 3) {
                                                                tile.randomFrame = 0;
                                                            }
                                                        }
                                                        break;
                                                    // Type 68 tiles move by speed each update while
                                                    // active, right for -4 and left for -3. They stop
                                                    // for good as soon as collides returns true in their
                                                    // direction.
                                                    case 68:
                                                        if (tile.active) {
                                                            switch (tile.direction) {
                                                                case -4:
                                                                    if (!tile.collides(-4, true)) {
                                                                        tile.positionX += tile.speed;
                                                                        break;
                                                                    }
                                                                    tile.active = false;
                                                                    break;
                                                                case -3:
                                                                    if (!tile.collides(-3, true)) {
                                                                        tile.positionX -= tile.speed;
                                                                        break;
                                                                    }
                                                                    tile.active = false;
                                                                    break;
                                                            }
                                                            // A sliding tile stops when collides reports a
                                                            // block in its direction. It also stops once it is
                                                            // more than a screen width plus two tile widths away
                                                            // from |boardX|.
                                                            if (tile.positionX < Math.abs(board.boardX) - screenWidth - 2 * tile.width
                                                                    || tile.positionX > Math.abs(board.boardX) + screenWidth + 2 * tile.width) {
                                                                tile.active = false;
                                                            }
                                                        }
                                                        break;
                                                }
                                                // collision detection with the active effects
                                                int i = board.effects.size();
                                                // Each tile is tested against the effects from the
                                                // newest index back. The break after a hit means at
                                                // most one effect hits a tile per update.
                                                while (i > 0) {
                                                    i--;
                                                    Sprite effect = (Sprite) board.effects.elementAt(i);
// skip the selected tile
                                                    if (board.cursorCol == col && board.cursorRow == row) {
                                                        continue;
                                                    }
                                                    // The tile's hit box starts a quarter in from its
                                                    // left and top and ends at half its size, so a
                                                    // 32-pixel tile spans x + 8 to x + 16. The effect
                                                    // uses its full width and height, and edges that
                                                    // touch count as an overlap.
                                                    int left = (int) board.tiles[row][col].positionX + board.tiles[row][col].width / 4;
                                                    int top = (int) board.tiles[row][col].positionY + board.tiles[row][col].height / 4;
                                                    int right = (int) board.tiles[row][col].positionX + board.tiles[row][col].width
                                                            - board.tiles[row][col].width / 2;
                                                    int bottom = (int) board.tiles[row][col].positionY + board.tiles[row][col].height
                                                            - board.tiles[row][col].height / 2;
                                                    int s2Left = (int) effect.positionX;
                                                    int s2Top = (int) effect.positionY;
                                                    int s2Right = (int) effect.positionX + effect.width;
                                                    int s2Bottom = (int) effect.positionY + effect.height;
                                                    boolean collide = (s2Top <= bottom)
                                                            && (top <= s2Bottom)
                                                            && (s2Left <= right)
                                                            && (left <= s2Right);
                                                    if (!collide) {
                                                        continue;
                                                    }
                                                    // advance the tile type and remove the effect
                                                    board.tiles[row][col].spriteType++;
                                                    if (board.tiles[row][col].spriteType == board.endSegment + 1) {
                                                        board.tiles[row][col].spriteType = board.startSegment;
                                                    }
                                                    board.effects.removeElement(effect);
                                                    break;
                                                }
                                                // The match is checked after any hit, so a tile
                                                // changed in this update counts under its new type.
                                                if (board.tiles[row][col].spriteType == board.targetType) {
                                                    board.matchedCount++;
                                                }
                                            }
                                        }
                                    }
                                    // all tiles match and no effects are left
                                    if (board.matchedCount == board.columns * board.rows && board.effects.isEmpty()) {
                                        board.levelComplete = true;
                                        if (board.completeDelay < 3) {
                                            board.completeDelay++;
                                        } else {
                                            board.finishLevel();
                                            board.screenState = 10;
                                        }
                                    }
                                }
                            }
                            switch (board.screenState) {
                                case 7:
                                case 9:
                                case 10:
                                    // The board's screenState is passed to sound_play for states
                                    // 7, 9 and 10; other board states play nothing from here.
                                    midlet.sound_play(board.screenState);
                                    break;
                            }
                            break;
                        }
                        case 8: {
// update the page position and play sound
                            // The level grid is laid out again every update so that page scrolling
                            // moves on.
                            levelSelect.updateLayout();
                            midlet.sound_play(2);
                            break;
                        }
                        case 14: {
// play the sound
                            midlet.sound_play(2);
                            break;
                        }
                    }
// draw the frame
                    repaint();
                }
            }
        }
    }

    /**
     * Draws a w by h window of a larger image at (x, y). The clip limits drawing to that rectangle
     * and the image is moved back by the offsets, so the image pixel at (iconOffsetX, iconOffsetY)
     * lands at (x, y). With 32-pixel frames in a row, offsets 64 and 0 show the third frame.
     */
    public final void drawClippedImage(Graphics g, Image img, int w, int h, int x, int y, int iconOffsetX, int iconOffsetY) {
        g.setClip(x, y, w, h);
        // draw clipped image
        g.drawImage(img, x - iconOffsetX, y - iconOffsetY, 0);
        // The clip is reset to the whole canvas rather than restored, so any clip the caller had
        // set before this call is lost.
        g.setClip(0, 0, getWidth(), getHeight());
    }
}
