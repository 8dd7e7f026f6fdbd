/*
 * Runs one level of a tile puzzle in which selecting a tile steps its type through a fixed cycle.
 * initLevel picks the grid size and layout from the selected room's theme and the level number,
 * builds the tiles array of Sprite objects and works out screen positions. releaseKey and pressKey
 * then drive cursor moves, tile cycling and the end-of-level menu, while the paint methods draw
 * tiles, cursor, effect sprites and header segments. screenState is shared by all of them and
 * gates input: 11 while building, 7 in play, 9 and 10 on the end-of-level menus, with paintBoard
 * setting 10 once no tiles or effects remain. finishLevel loads the end-of-level images and
 * records progress in canvas.saveData, and releaseLevel frees the level, including the effects
 * vector that initLevel reads.
 */
package zalnolio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoard {
	Image spareImage;

	Image tileImage; // Tile Image

	Image roomCompletedImage;

	Image headerImage; // Header image, drawn in segments

	Image movesImage;

	Image levelImage;

	Image timerImage; // Clock panel

	Image backImage; // Background image

	Image boardImage; // Board Image

	Image levelCompleteImage; // Level Complete Image

	Image ballImage; // Ball sprite

	Image menuClickImage; // Spot light menu button

	Image menuImage; // Menu button

	Image nextClickImage; // Spot light next button

	Image nextImage; // Next button

	Image resetClickImage; // Spot light reset button

	Image resetImage; // Reset button

	Image selectionImage; // Selected tile

	private Image pixelImage;

	Image cursorImage; // Cursor

	GameCanvas canvas; // Canvas object of the game

	/**
	 * initLevel sets both to 35, and every board position multiplies a cell index by them.
	 */
	int tileWidth; // Tile width
	int tileHeight; // Tile height

	int boardX; // Board X position
	int boardY; // Board Y position
	int rows; // Board rows
	int columns; // Board columns
	int levelNumber; // Level number
	int popupY; // Y position of the popup title
	int buttonY; // button Y position
	int buttonSize; // Button width
	/**
	 * Both are -1 until initLevel puts the cursor on the first tile it finds, scanning column by
	 * column.
	 */
	int cursorCol; // Cursor column
	int cursorRow; // Cursor row

	int targetType;
	int screenState; // Current state of screen: 11 loading, 7 playing, 9/10 end-of-level menus
	/**
	 * 0 is Menu, 1 is Reset and 2 is Next; buttonCount is the highest index the selection may
	 * reach.
	 */
	int selectedButton; // Stores current menu selection
	int buttonCount; // Maximum menu selected
	int initialLives; // Initial Lives
	int tickCounter;
	/**
	 * -11111 means no pending direction. pressKey stores -4 or -3 here, and every key release
	 * resets it.
	 */
	int swipeDirection; // Keyboard pressed
	int movesX; // x position of the moves panel

	int timerY;
	int movesTextY; // y position of the move count
	int timerX; // x position of the clock panel

	int movesY; // y position of the moves panel

	int moves; // Moves made in the level
	private int segmentWidth; // Segment widht of the header image
	private int headerHeight; // header image height
	private int topX; // header's distance from left of the screen

	int digitWidth;

	boolean menuPressed;
	boolean nextPressed;
	boolean resetPressed;
	boolean highlight;

	/**
	 * These also bound the tile type cycle: a selected tile steps from startSegment up to
	 * endSegment and then back to startSegment.
	 */
	int startSegment; // First header segment
	int endSegment; // Last header segment

	int completeDelay; // Frames waited once all tiles match
	int colonOffset;
	int gridPadding;

	int timerTextY; // Y position of the clock text
	/**
	 * Set to twice tileHeight (70) and added to segmentWidth in paintHeader.
	 */
	private int clipSpan; // span of clip Image
	int levelTextBottom; // distance of the level text from the bottom
	boolean levelComplete;

	/**
	 * Holds the raw layout codes from the theme's layout source. initLevel keeps it only while it
	 * builds tiles, and clearEffects also sets it to null.
	 */
	private byte grid[][] = null; // level pattern

	/**
	 * initLevel creates the reference for the selected theme when it is null; when it already
	 * exists, the other three are dropped. releaseLevel drops all four.
	 */
	PatternTable themeA; // Class which generates boards for theme 1
	BlockLayoutsC themeB; // Class which generates boards for theme 2
	BlockLayoutsB themeC; // Class which generates boards for theme 3
	BlockLayoutsA themeD; // Class which generates boards for theme 4

	/**
	 * While this holds any sprite, tile selection and cursor moves are ignored, and paintBoard
	 * does not end the level.
	 */
	Vector effects; // Active effect sprites
	/**
	 * Indexed [row][col]; a null entry is an empty cell. A new array is made on every initLevel.
	 */
	Sprite tiles[][]; // Sprite array

	int minutes; // Play time, minutes
	int secondsPart; // Play time, seconds within the minute

	int seconds = 0; // Play time in seconds

	long frameCount; // Frames painted in the level
	long lastTick; // frameCount at the last clock update
	long elapsedTime; // Frames since the last clock update

	int matchedCount; // Tiles matching the target type

	String minuteText; // Minutes as shown
	String secondText; // Seconds as shown

	int touchX; // x position of the last touch
	int touchY; // y position of the last touch

	int levelX; // x position of the level bar
	int levelY; // y position of the level bar

	/**
	 * Stores only the canvas. No image or effect list is created here.
	 */
	public GameBoard(GameCanvas canvas) {
		this.canvas = canvas; // Load GameCanvas

	}

	/**
	 * Resets all per-level state and builds the tile grid for the given level of the selected
	 * game. headerImage, timerImage and effects must already be set, since they are read here.
	 */
	public final void initLevel(int levelNumber) { // Initialize level with
		// level number

		completeDelay = 0;
		levelComplete = false;
		moves = 0; // Moves play
		seconds = 0;

		System.out.println("init Start");
		screenState = 11; // Set screen state to load
		// A positive life count carries over between levels; only zero or a negative value resets
		// it to 3.
		if (initialLives <= 0) // if initial Lives < 0
		{
			initialLives = 3; // Initial Lives = 3
		}
		tickCounter = 0;
		this.levelNumber = levelNumber; // Set levelnumber to be played

		// -11111 is the no-direction value that the key handlers also use.
		swipeDirection = -11111;
		selectedButton = 0;
		buttonCount = 2;
		// -1/-1 lets the build loop below take the first tile it meets as the cursor cell.
		cursorCol = -1;
		cursorRow = -1;
		touchY = 0;
		touchX = 0;
		// All board metrics derive from the 35 px tile: clipSpan 70, timerTextY 47, movesY 140,
		// movesTextY 152.
		tileWidth = tileHeight = 35;
		clipSpan = tileHeight << 1;
		timerY = tileHeight;
		timerTextY = timerY + 12;
		// Right-aligns the clock panel. For example, a 240 px canvas with a 100 px timer image
		// gives 240 - 100 - 17 = 123.
		timerX = canvas.getWidth() - timerImage.getWidth() - tileHeight / 2;
		movesX = timerX;
		movesY = tileHeight << 2;
		digitWidth = 12;
		movesTextY = 12 + (tileHeight << 2);
		gridPadding = 2;
		colonOffset = 10;
		headerHeight = headerImage.getHeight();
		// The header image holds five equal segments side by side. Integer division drops any
		// width left over when the width does not divide by 5.
		segmentWidth = headerImage.getWidth() / 5;
		levelTextBottom = 20;
		menuPressed = false;
		nextPressed = false;
		resetPressed = false;
		// Highlighting is on only when the canvas has no pointer input.
		highlight = !canvas.pointerEnabled;
		// Empties the previous level's effect sprites; clearEffects fails if effects is null.
		clearEffects();
		// Drops the background and end-of-level images; backImage is reloaded below and
		// finishLevel loads the others when they are missing.
		releaseImages();

		int theme;

		// rooms.selected is zero based, so theme is 1 to 4. Each theme picks rows, columns and its
		// layout source per level. A level with no case keeps the previous rows and columns and
		// leaves grid null, so no tiles are built.
		switch ((theme = canvas.helpScreen.rooms.selected + 1)) {
		case 1:

			// Theme 1 uses header segments 1 and 2, so its tiles cycle between types 1 and 2.
			startSegment = 1;
			endSegment = 2;
			switch (levelNumber) {
			case 1:
			case 3:
				rows = 3;
				columns = 3;

				// getPattern is called on the class, so the grid does not depend on whether themeA
				// was just created or already existed.
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;

			case 2:
				rows = 2;
				columns = 2;
				startSegment = 1;
				endSegment = 2;
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;

			case 4:
			case 5:
			case 11:

				rows = 3;
				columns = 4;
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;

			case 6:
			case 15:

				rows = 4;
				columns = 4;
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;

			case 7:
			case 8:

				rows = 4;
				columns = 5;
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;

			case 9:
			case 10:
			case 12:
			case 13:
			case 14:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:

				rows = 5;
				columns = 5;
				if (themeA == null) {
					themeA = new PatternTable();
				} else {
					themeB = null;
					themeC = null;
					themeD = null;
				}
				grid = PatternTable.getPattern(levelNumber);

				break;
			}
			// A fresh array is made for each level, sized by the rows and columns just chosen.
			if (tiles != null) {
				tiles = null;
			}
			if (tiles == null) {
				tiles = new Sprite[rows][columns];
			}
			if (grid != null) {
				// Column-major scan. Only codes 1 to 4 become tiles, and any other code leaves the
				// cell null. The first tile found sets the cursor: with grid[0][0] = 0 and
				// grid[1][0] = 2, the cursor starts at row 1, column 0.
				for (int col = 0; col < columns; col++) {
					for (int row = 0; row < rows; row++) {
						switch (grid[row][col]) {
						case 1:
						case 2:
						case 3:
						case 4:
							tiles[row][col] = new Sprite(canvas);
							tiles[row][col].place(grid[row][col], col, row);
							if (cursorCol == -1 && cursorRow == -1) {
								cursorCol = col;
								cursorRow = row;
							}
							break;
						}
					}
				}
			}
			// The layout is dropped once the tiles are built.
			grid = null;
			System.gc();

			break;

		// Theme 2 uses the same steps, with layouts from BlockLayoutsC and segments 1 to 2.
		case 2:

			startSegment = 1;
			endSegment = 2;
			switch (levelNumber) {
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				rows = 3;
				columns = 3;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 2:
			case 3:
				rows = 2;
				columns = 2;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 4:
				rows = 2;
				columns = 3;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 10:
			case 11:
			case 12:

				rows = 3;
				columns = 4;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 15:

				rows = 4;
				columns = 4;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeD = null;
					themeC = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 13:
			case 14:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:

				rows = 5;
				columns = 5;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}

				grid = BlockLayoutsC.getLayout(levelNumber);

				break;

			case 16:
			case 17:
			case 18:

				rows = 4;
				columns = 5;
				if (themeB == null) {
					themeB = new BlockLayoutsC();
				} else {
					themeA = null;
					themeC = null;
					themeD = null;
				}
				grid = BlockLayoutsC.getLayout(levelNumber);

				break;
			}

			if (tiles != null) {
				tiles = null;
			}
			if (tiles == null) {
				tiles = new Sprite[rows][columns];
			}
			if (grid != null) {
				for (int col = 0; col < columns; col++) {
					for (int row = 0; row < rows; row++) {
						switch (grid[row][col]) {
						case 1:
						case 2:
						case 3:
						case 4:
							tiles[row][col] = new Sprite(canvas);
							tiles[row][col].place(grid[row][col], col, row);
							if (cursorCol == -1 && cursorRow == -1) {
								cursorCol = col;
								cursorRow = row;
							}
							break;
						}
					}
				}
			}
			grid = null;
			System.gc();

			break;

		case 3:

			// Theme 3: level 1 uses four segments and every other level uses three. Levels 2, 4
			// and 6 to 25 fall through into case 5 to get endSegment 3.
			startSegment = 1;
			switch (levelNumber) {
			case 1:
				startSegment = 1;
				endSegment = 4;
				break;
			case 2:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				startSegment = 1;
			case 5:
				endSegment = 3;
				break;
			case 3:
				endSegment = 3;
				break;
			}

			switch (levelNumber) {
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
				rows = 3;
				columns = 3;
				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeB = null;
					themeA = null;
					themeD = null;
				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;
			case 2:
			case 3:
				rows = 2;
				columns = 2;
				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeB = null;
					themeA = null;
					themeD = null;
				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;

			case 4:
			case 5:
				rows = 2;
				columns = 3;
				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeA = null;
					themeB = null;
					themeD = null;
				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;

			case 10:
			case 11:
			case 12:

				rows = 3;
				columns = 4;

				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeB = null;
					themeA = null;
					themeD = null;
				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;
			case 13:
			case 14:
			case 15:
				rows = 4;
				columns = 4;
				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeA = null;
					themeD = null;
					themeB = null;
				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;

			case 16:
			case 17:
			case 18:

				rows = 4;
				columns = 5;
				if (themeC == null) {
					themeC = new BlockLayoutsB();

				} else {
					themeA = null;
					themeB = null;
					themeD = null;

				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:

				rows = 5;
				columns = 5;
				if (themeC == null) {
					themeC = new BlockLayoutsB();
				} else {
					themeA = null;
					themeB = null;
					themeD = null;

				}
				grid = BlockLayoutsB.getLayout(levelNumber);
				break;
			}

			if (tiles != null) {
				tiles = null;
			}
			if (tiles == null) {
				tiles = new Sprite[rows][columns];
			}
			if (grid != null) {
				for (int col = 0; col < columns; col++) {
					for (int row = 0; row < rows; row++) {
						switch (grid[row][col]) {
						case 1:
						case 2:
						case 3:
						case 4:
							tiles[row][col] = new Sprite(canvas);
							tiles[row][col].place(grid[row][col], col, row);
							if (cursorCol == -1 && cursorRow == -1) {
								cursorCol = col;
								cursorRow = row;
							}
							break;
						}
					}
				}
			}
			grid = null;
			System.gc();

			break;

		case 4:
			// Theme 4: levels 3, 5, 6, 9 and 10 use three segments and the rest use four.
			// startSegment stays 1 for every level.
			startSegment = 1;
			switch (levelNumber) {
			case 1:
				endSegment = 4;
				break;
			case 2:
				startSegment = 1;
				endSegment = 4;
				break;
			case 3:
			case 5:
			case 6:
			case 10:
				startSegment = 1;
				endSegment = 3;
				break;
			case 9:
				endSegment = 3;
				break;
			case 4:
			case 7:
			case 8:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				startSegment = 1;
				endSegment = 4;
				break;
			}

			switch (levelNumber) {
			case 1:
			case 6:
			case 7:
			case 8:
				rows = 3;
				columns = 3;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeB = null;
					themeC = null;
					themeA = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 2:
				rows = 2;
				columns = 2;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeB = null;
					themeC = null;
					themeA = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 3:
			case 4:
			case 5:
				rows = 2;
				columns = 3;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeA = null;
					themeC = null;
					themeB = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 9:
			case 10:
			case 11:

				rows = 3;
				columns = 4;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeA = null;
					themeB = null;
					themeC = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 12:
			case 13:
			case 14:

				rows = 4;
				columns = 4;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeA = null;
					themeB = null;
					themeC = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 15:
			case 16:
			case 17:
			case 18:
				rows = 4;
				columns = 5;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeA = null;
					themeB = null;
					themeC = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				rows = 5;
				columns = 5;
				if (themeD == null) {
					themeD = new BlockLayoutsA();
				} else {
					themeA = null;
					themeB = null;
					themeC = null;
				}
				grid = BlockLayoutsA.getLayout(levelNumber);
				break;
			}
			if (tiles != null) {
				tiles = null;
			}
			if (tiles == null) {
				tiles = new Sprite[rows][columns];
			}
			if (grid != null) {
				for (int col = 0; col < columns; col++) {
					for (int row = 0; row < rows; row++) {
						switch (grid[row][col]) {
						case 1:
						case 2:
						case 3:
						case 4:
							tiles[row][col] = new Sprite(canvas);
							tiles[row][col].place(grid[row][col], col, row);
							if (cursorCol == -1 && cursorRow == -1) {
								cursorCol = col;
								cursorRow = row;
							}
							break;
						}
					}
				}
			}
			grid = null;
			System.gc();

			break;
		}

		// A failed background load is ignored and leaves backImage null.
		try {
			if (backImage == null) {
				backImage = Image.createImage("/menuback.jpg");
			}

		} catch (Exception e) {

		}

		// Centres the grid and then shifts it left by 50 and up by 20. With a 480 x 320 canvas and
		// a 5 x 5 grid: (480 - 175) / 2 - 50 = 102, and (320 - 175) / 2 - 20 = 52.
		boardX = (((canvas.getWidth() - columns * tileWidth) / 2) - 50);
		boardY = (((canvas.getHeight() - rows * tileHeight) / 2) - 20);
		// The popup title sits at 105 plus half of canvas.screenOffset, and the buttons sit 35 px
		// below it.
		popupY = 105 + canvas.screenOffset / 2;

		buttonY = popupY + 35;

		// With segmentWidth 60, endSegment 3 and a 480 px canvas: (480 - 180) / 2 - 60 + 100 =
		// 190.
		topX = ((canvas.getWidth() - (endSegment * segmentWidth)) / 2)
				- segmentWidth + 100;

		System.out.println(" Top x " + topX);

		// Play starts only after all the metrics are set; state 11 covered the build.
		screenState = 7;
		System.out.println("init End");
	}

	/**
	 * Loads each missing end-of-level image in its own try block, so one failed load does not stop
	 * the rest. It then presets the menu selection and stores progress in canvas.saveData for the
	 * selected room.
	 */
	public final void finishLevel() {
		try {

			if (boardImage == null) {
				boardImage = Image.createImage("/board.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (menuClickImage == null) {
				menuClickImage = Image.createImage("/btn_menu_click.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (menuImage == null) {
				menuImage = Image.createImage("/btn_menu_nor.png");
				// buttonSize is taken only when the image is loaded here; if the load fails it
				// falls back to 40.
				buttonSize = menuImage.getWidth();
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			buttonSize = 40;
		}

		try {
			if (resetClickImage == null) {
				resetClickImage = Image.createImage("/btn_reset_click.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (resetImage == null) {
				resetImage = Image.createImage("/btn_reset_nor.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (selectionImage == null) {
				selectionImage = Image.createImage("/selction.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (pixelImage == null) {
				pixelImage = Image.createImage("/pixel.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		try {
			if (levelCompleteImage == null) {
				levelCompleteImage = Image.createImage("/lvl_comp.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (nextClickImage == null) {
				nextClickImage = Image.createImage("/btn_next_click.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (nextImage == null) {
				nextImage = Image.createImage("/btn_next_nor.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			if (roomCompletedImage == null) {
				roomCompletedImage = Image.createImage("/room_completed.png");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Before the last level, Next (2) is preselected. On level 25 only Menu and Reset remain,
		// so buttonCount drops to 1 and the selection wraps over 0 and 1.
		if (levelNumber < 25) {
			selectedButton = 2;
		} else {
			selectedButton = 0;
			buttonCount = 1;
		}

		// stars keeps the highest level finished per room and only grows. If stars is 7, finishing
		// level 5 leaves 7; finishing level 9 stores 9 and saves.
		if (canvas.saveData.stars[canvas.helpScreen.rooms.selected] < levelNumber) {
			canvas.saveData.stars[canvas.helpScreen.rooms.selected] = levelNumber;
			canvas.saveData.saveRecord(true);
		}

		// Finishing level 25 sets the flag whose index equals rooms.selected.
		if (levelNumber == 25) {
			switch (canvas.helpScreen.rooms.selected + 1) {
			case 1:
				canvas.saveData.flags[0] = true;
				break;
			case 2:
				canvas.saveData.flags[1] = true;
				break;
			case 3:
				canvas.saveData.flags[2] = true;
				break;
			case 4:
				canvas.saveData.flags[3] = true;
				break;
			}
		}

		// 0 means no record yet; otherwise a lower move count replaces the stored best.
		// levelNumber must be at least 1, since it indexes at levelNumber - 1.
		if (canvas.saveData.bestMoves[canvas.helpScreen.rooms.selected][levelNumber - 1] == 0
				|| canvas.saveData.bestMoves[canvas.helpScreen.rooms.selected][levelNumber - 1] > moves) {
			canvas.saveData.bestMoves[canvas.helpScreen.rooms.selected][levelNumber - 1] = moves;
			canvas.saveData.saveRecord(true);
		}
	}

	/**
	 * Drops the background and end-of-level images. tileImage, ballImage, headerImage, timerImage,
	 * cursorImage and roomCompletedImage are kept.
	 */
	private void releaseImages() {
		backImage = null;
		boardImage = null;
		levelCompleteImage = null;
		menuClickImage = null;
		menuImage = null;
		resetClickImage = null;
		resetImage = null;
		selectionImage = null;
		pixelImage = null;
		nextClickImage = null;
		nextImage = null;
		System.gc();

	}

	/**
	 * Frees everything the level holds, including the effects vector itself. effects must be
	 * assigned again before the next initLevel, because its clearEffects call reads it.
	 */
	private void releaseLevel() {

		clearEffects();
		tileImage = null;
		backImage = null;
		ballImage = null;
		releaseImages();
		themeA = null;
		themeB = null;
		themeC = null;
		themeD = null;
		effects = null;

		System.gc();

	}

	/**
	 * Removes sprites from the end until the list is empty; effects must be non-null here.
	 */
	private void clearEffects() {
		grid = null;
		while (!effects.isEmpty()) {
			Sprite sprite = (Sprite) effects.lastElement();
			effects.removeElement(sprite);
		}
		System.gc();
	}

	/**
	 * On the end-of-level menus the select keys set the flag for the current entry: 0 menu, 1 reset,
	 * 2 next. During play, pressing right or left stores -4 or -3 in swipeDirection, and up or down
	 * clears it.
	 */
	public final void pressKey(int keyCode) {

		// Codes 50, 52, 53, 54 and 56 are the MIDP digit keys 2, 4, 5, 6 and 8.
		switch (keyCode) {
		case -6:
		case -5:
		case 53:
			switch (screenState) {
			// During play a select press does nothing; the action runs when the key is released.
			case 7:
				break;

			case 9:
			case 10:
				switch (selectedButton) {
				case 0:
					menuPressed = true;
					break;
				case 1:
					resetPressed = true;
					break;
				case 2:
					nextPressed = true;
					break;

				}
				break;
			}
			break;

		case 54:
		case -4:
			switch (screenState) {
			case 7:
				swipeDirection = -4;
				break;
			}
			break;

		case 52:
		case -3:
			switch (screenState) {
			case 7:
				swipeDirection = -3;
				break;
			}
			break;

		case 56:
		case 50:
		case -1:
		case -2:
			switch (screenState) {
			case 7:
				swipeDirection = -11111;
				break;
			}
			break;

		}

	}

	/**
	 * Board and menu actions run on key release: returning to level select, restarting, cycling a
	 * tile, changing the menu choice and moving the cursor.
	 */
	public final void releaseKey(int keyCode) {

		// Every release clears the flags and pending key that the last press set.
		menuPressed = false;
		resetPressed = false;
		nextPressed = false;
		swipeDirection = -11111;

		switch (keyCode) {
		case -7:
			// -7 returns to level select from play or screen 9, but not from the cleared screen
			// 10.
			if (screenState != 10) {
				releaseLevel();
				canvas.loadImages();
				canvas.levelSelect.activate();
				// selectedIndex is levelNumber - 1 to return to this level. From the cleared screen
				// levelNumber is used instead, which moves on by one.
				canvas.levelSelect.selectedIndex = levelNumber - 1;
				canvas.state = 8;
			}
			break;

		// In play, -6 restarts the level; on the menus it acts on selectedButton. After level 25,
		// Menu goes to canvas state 14 without calling releaseLevel.
		case -6:
			switch (screenState) {
			case 7:
				initLevel(levelNumber);
				break;

			case 9:
			case 10: {
				switch (selectedButton) {
				case 0:
					if (levelNumber == 25) {
						canvas.loadImages();
						canvas.state = 14;
						break;
					}
					releaseLevel();
					canvas.loadImages();
					canvas.levelSelect.activate();
					if (screenState == 10) {

						canvas.levelSelect.selectedIndex = levelNumber;
					} else {
						canvas.levelSelect.selectedIndex = levelNumber - 1;
					}
					canvas.state = 8;
					break;

				case 1:
					initLevel(levelNumber);
					break;

				case 2:
					initLevel(levelNumber + 1);

					break;

				}
			}
				break;

			}
			break;
		case 53:
		case -5:
			switch (screenState) {
			case 7:
				// Input is taken only when no effect sprites remain and completeDelay is 0. Each
				// accepted press adds one move.
				if (effects.isEmpty() && completeDelay == 0) {
					moves++;
					int row = cursorRow;
					int col = cursorCol;
					if (tiles[row][col] != null) {
						tiles[row][col].spriteType++;

						// The type wraps to startSegment after endSegment: with start 1 and end 3,
						// the types go 1, 2, 3, 1.
						if (tiles[row][col].spriteType == endSegment + 1) {
							tiles[row][col].spriteType = startSegment;
						}

						// Launches four effect sprites at the tile, with j * 90 giving 0, 90, 180
						// and 270 as the fifth argument. Further input waits until they are gone.
						for (int j = 0; j < 4; j++) {
							Sprite tile = new Sprite(canvas);
							tile.launch(64, col, row, tileWidth / 2, j * 90, 0);

							effects.addElement(tile);
						}

					}
				}
				break;

			case 9:
			case 10:

				switch (selectedButton) {
				case 0:
					// Works like -6, except that releaseLevel runs after levelSelect.activate
					// instead of before it.
					if (levelNumber < 25) {
						canvas.loadImages();
						canvas.levelSelect.activate();
						if (screenState == 10) {

							canvas.levelSelect.selectedIndex = levelNumber;
							canvas.state = 8;
						} else {
							canvas.levelSelect.selectedIndex = levelNumber - 1;
							canvas.state = 8;
						}
						releaseLevel();
					} else {
						canvas.loadImages();
						canvas.state = 14;
					}
					break;
				case 1:
					initLevel(levelNumber);
					break;

				case 2:
					initLevel(levelNumber + 1);
					break;

				}
				break;

			}
			break;

		case -4:
			switch (screenState) {
			case 7:
				// Cursor moves are ignored while effects play.
				if (effects.isEmpty())
					moveCursor(-4);
				break;

			case 9:
			case 10:
				// Selection wraps within 0 to buttonCount.
				selectedButton++;
				if (selectedButton > buttonCount) {
					selectedButton = 0;
				}
				break;

			}
			break;

		case 54:
			switch (screenState) {
			case 7:
				if (effects.isEmpty())
					moveCursor(-4);
				break;

			}
			break;

		case -3:
			switch (screenState) {
			case 7:
				if (effects.isEmpty()) {

					moveCursor(-3);
				}
				break;

			case 9:
			case 10:
				// Wraps backward, from 0 to buttonCount; for example, 0 becomes 2.
				selectedButton--;
				if (selectedButton < 0) {
					selectedButton = buttonCount;
				}

				break;

			}
			break;

		case 52:
			switch (screenState) {
			case 7:
				if (effects.isEmpty()) {

					moveCursor(-3);
				}
				break;

			}
			break;

		case 56:
		case -2:
			switch (screenState) {
			case 7:

				if (effects.isEmpty()) {
					moveCursor(-2);
				}
				break;

			}
			break;

		case 50:
		case -1:
			switch (screenState) {
			case 7:

				if (effects.isEmpty()) {
					moveCursor(-1);
				}
				break;

			}
			break;

		}

	}

	/**
	 * Moves the cursor to the next non-null tile in the given direction and wraps around the
	 * board. If the cursor's cell holds the only tile, the scan lands on that cell again.
	 */
	private void moveCursor(int keyCode) {
		switch (keyCode) {
		// Right: a row-major scan from the cell right of the cursor to the end of the board, then
		// from row 0 down to the cursor's row. On a 3 x 3 board with the cursor at row 2, column
		// 2, the first pass finds nothing and the wrap takes the first tile of row 0.
		case -4:
			int row = cursorRow;
			int col = cursorCol + 1;
			boolean flag = false;
			for (; row < rows; row++) {
				for (; col < columns; col++) {
					if (tiles[row][col] != null) {
						cursorCol = col;
						cursorRow = row;
						flag = true;
						break;
					}
				}
				if (flag) {
					break;
				}
				// Rows after the cursor's row are scanned from column 0.
				col = 0;
			}

			if (!flag) {
				for (int i = 0; i <= cursorRow; i++) {
					for (int j = 0; j < columns; j++) {
						if (tiles[i][j] != null) {
							cursorCol = j;
							cursorRow = i;
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				}
			}
			break;
		// Left: the mirror scan, moving leftward and upward, then wrapping from the last row back
		// to the cursor's row.
		case -3:
			int i = cursorRow;
			int j = cursorCol - 1;
			boolean flag1 = false;
			for (; i >= 0; i--) {
				for (; j >= 0; j--) {
					if (tiles[i][j] != null) {
						cursorCol = j;
						cursorRow = i;
						flag1 = true;
						break;
					}
				}
				if (flag1) {
					break;
				}
				j = columns - 1;
			}

			if (!flag1) {
				for (int ii = rows - 1; ii >= cursorRow; ii--) {
					for (int jj = columns - 1; jj >= 0; jj--) {
						if (tiles[ii][jj] != null) {
							cursorCol = jj;
							cursorRow = ii;
							flag1 = true;
							break;
						}
					}
					if (flag1) {
						break;
					}
				}
			}
			break;

		// Down: column-major, first down the cursor's column, then later columns from row 0,
		// wrapping to columns 0 through the cursor's column.
		case -2:
			int k = cursorRow + 1;
			int l = cursorCol;
			boolean flag3 = false;
			for (; l < columns; l++) {
				for (; k < rows; k++) {
					if (tiles[k][l] != null) {
						cursorCol = l;
						cursorRow = k;
						flag3 = true;
						break;
					}
				}
				if (flag3) {
					break;
				}
				k = 0;
			}

			if (!flag3) {
				for (int kk = 0; kk <= cursorCol; kk++) {
					for (int ll = 0; ll < rows; ll++) {
						if (tiles[ll][kk] != null) {
							cursorCol = kk;
							cursorRow = ll;
							flag3 = true;
							break;
						}
					}
					if (flag3) {
						break;
					}
				}
			}
			break;

		// Up: column-major, moving upward and leftward, then wrapping from the last column back to
		// the cursor's column.
		case -1:
			int m = cursorRow - 1;
			int n = cursorCol;
			boolean flag2 = false;
			for (; n >= 0; n--) {
				for (; m >= 0; m--) {
					if (tiles[m][n] != null) {
						cursorCol = n;
						cursorRow = m;
						flag2 = true;
						break;
					}
				}
				if (flag2) {
					break;
				}
				m = rows - 1;
			}

			if (!flag2) {
				for (int mm = columns - 1; mm >= cursorCol; mm--) {
					for (int nn = rows - 1; nn >= 0; nn--) {
						if (tiles[nn][mm] != null) {
							cursorCol = mm;
							cursorRow = nn;
							flag2 = true;
							break;
						}
					}
					if (flag2) {
						break;
					}
				}
			}
			break;

		}

	}

	/**
	 * Returns true for an in-range cell with a non-zero grid code, and false for code 0, an
	 * out-of-range position or a null grid. With flag set, codes 17, 18, 21, 22, 29 and 30 also
	 * launch nine effect sprites and clear the cell to 0.
	 */
	public final boolean selectCell(int row, int col, boolean flag) {
		boolean flag1 = false;
		if (grid != null && row >= 0 && col >= 0 && row < rows && col < columns) {
			switch (grid[row][col]) {
			case 0:
				flag1 = false;
				break;

			default:
				flag1 = true;
				if (flag) {
					switch (grid[row][col]) {
					case 17:
					case 18:
					case 21:
					case 22:
					case 29:
					case 30:
						// The fourth launch argument is tileWidth / 2 plus two draws of
						// canvas.random.nextInRange(0, k / 2), whose upper bound runs 0, 0, 1, 1,
						// 2, 2, 3, 3, 4. The fifth argument cycles 100, 90, 80.
						for (int k = 0; k < 9; k++) {
							Sprite sprite = new Sprite(canvas);
							sprite
									.launch(
											grid[row][col],
											col,
											row,
											((tileWidth / 2)
													+ canvas.random.nextInRange(0, k / 2) + canvas.random
													.nextInRange(0, k / 2)),
											100 - (k % 3) * 10, 0);
							effects.addElement(sprite);
						}

						grid[row][col] = 0;
						break;
					}
				}
				break;
			}
		}
		return flag1;
	}

	/**
	 * Draws the effect sprites from last to first by index; nothing is removed here.
	 */
	public final void paintEffects(Graphics g) {
		int ii = effects.size();
		while (ii > 0) {
			ii--;
			Sprite sprite = (Sprite) effects.elementAt(ii);

			sprite.paint(g);

		}

	}

	/**
	 * Paints every tile and counts them. A board with no tiles and no effects switches screenState
	 * to 10.
	 */
	public final void paintBoard(Graphics g) {
		int count = 0;
		if (tiles != null) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					if (tiles[i][j] != null) {
						tiles[i][j].paint(g);
						count++;
					}
				}
			}

			if (count == 0 && effects.isEmpty()) {
				screenState = 10;
			}

			try {
				// The cursor frame is drawn only without pointer input, and any exception while
				// drawing it, such as from a null cursorImage, is ignored.
				if (!canvas.pointerEnabled) {
					g.drawImage(cursorImage, boardX + (cursorCol * tileWidth),
							boardY + (cursorRow * tileHeight), 0);
				}
			} catch (Exception exception) {
			}
		}

	}

	/**
	 * Draws header segments startSegment to endSegment. With segmentWidth 60, topX 190 and
	 * clipSpan 70, segment 1 passes 250, 130 and 0 after the height, and segment 2 passes 310, 130
	 * and 60, so the x value and the last offset each grow by segmentWidth.
	 */
	public final void paintHeader(Graphics g) {
		for (int i = startSegment; i <= endSegment; i++) {
			canvas.drawClippedImage(g, headerImage, segmentWidth, headerHeight,
					((segmentWidth * i) + topX), segmentWidth + clipSpan,
					(segmentWidth * (i - 1)), 0);
		}

	}

}
