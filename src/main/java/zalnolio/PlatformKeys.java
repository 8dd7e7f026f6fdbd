/*
 * Works out the handset family, then the raw codes of its soft, alternate, clear and extra keys,
 * and translates raw key codes into the program's own codes. The constructor must call
 * detectPlatform first, because every other detect method branches on the platform string. Most of
 * them return 0 when a key is not found. detectPlatform tries the microedition.platform property,
 * then vendor classes via Class.forName, then soft-key names, and falls back to "nokia". mapKey
 * compares incoming codes with the stored ones and with Canvas game actions.
 */
package zalnolio;

import javax.microedition.lcdui.Canvas;

/** Maps phone platforms to keycodes */
public final class PlatformKeys {

    /**
     * Reassigned on every getInstance call, so it never hands back a cached object.
     */
    private static PlatformKeys instance = null;
    private Canvas canvas;
    /**
     * One of "nokia", "SE", "samsung", "motorola", "siemens" or "LG", as returned by
     * detectPlatform.
     */
    private final String platform;
    private final int softKeyLeft;
    private final int softKeyRight;
    private final int keyAlt;
    private final int keyClear;
    private final int keyExtra;

    private PlatformKeys(Canvas midp) {
        this.canvas = midp;
        platform = detectPlatform();
        softKeyLeft = detectLeftSoftKey();
        softKeyRight = detectRightSoftKey();
        keyAlt = detectAltKey();
        keyClear = detectClearKey();
        keyExtra = detectExtraKey();
    }

    /** detects the platform the player is using */
    private String detectPlatform() {
        try {
            // A missing property gives null; the resulting NullPointerException is caught below,
            // so class probing still runs.
            String platformProperty = System.getProperty("microedition.platform");
            if (platformProperty.indexOf("Nokia") != -1) return "nokia";
            if (platformProperty.indexOf("SonyEricsson") != -1) return "SE";
        } catch (Throwable runtimeException) {
        }
        // Each Class.forName succeeds only if that vendor API is present. The first match wins, so
        // the probe order decides which family is reported.
        try {
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        } catch (Throwable runtimeException2) {
            try {
                Class.forName("com.motorola.multimedia.Vibrator");
                return "motorola";
            } catch (Throwable runtimeException2a) {
                try {
                    Class.forName("com.motorola.graphics.j3d.Effect3D");
                    return "motorola";
                } catch (Throwable runtimeException3) {
                    try {
                        Class.forName("com.motorola.multimedia.Lighting");
                        return "motorola";
                    } catch (Throwable runtimeException4) {
                        try {
                            Class.forName("com.motorola.multimedia.FunLight");
                            return "motorola";
                        } catch (Throwable runtimeException5) {
                            try {
                                // The name of code 21 is asked for only if asking about -21
                                // throws, and -20 only if 21 throws. A name without SOFT goes
                                // straight on to the Siemens probe.
                                String softKeyName = canvas.getKeyName(-21).toUpperCase();
                                if (softKeyName.indexOf("SOFT") >= 0) {
                                    return "motorola";
                                }
                            } catch (Throwable runtimeException5a) {
                                try {
                                    String softKeyName2 = canvas.getKeyName(21).toUpperCase();
                                    if (softKeyName2.indexOf("SOFT") >= 0) {
                                        return "motorola";
                                    }
                                } catch (Throwable runtimeException5b) {
                                    try {
                                        String softKeyName3 = canvas.getKeyName(-20).toUpperCase();
                                        if (softKeyName3.indexOf("SOFT") >= 0) {
                                            return "motorola";
                                        }
                                    } catch (Throwable runtimeException6) {
                                    }
                                }
                            }
                            // Check other platform names
                            try {
                                Class.forName("com.siemens.mp.io.File");
                                return "siemens";
                            } catch (Throwable runtimeException6) {
                                try {
                                    Class.forName("mmpp.media.MediaPlayer");
                                    return "LG";
                                } catch (Throwable runtimeException7) {
                                    try {
                                        Class.forName("mmpp.phone.Phone");
                                        return "LG";
                                    } catch (Throwable runtimeException8) {
                                        try {
                                            Class.forName("mmpp.lang.MathFP");
                                            return "LG";
                                        } catch (Throwable runtimeException9) {
                                            try {
                                                Class.forName("mmpp.media.BackLight");
                                                return "LG";
                                            } catch (Throwable runtimeException10) {
                                                // Reached when no probe matches, so an unrecognised
                                                // phone gets the Nokia soft keys -6 and -7.
                                                return "nokia"; // Default fallback
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** detects the left software key code for the platform */
    private int detectLeftSoftKey() {
        try {
            if (platform.equals("motorola")) {
                String softKeyCandidate = "";
                String softKeyCandidate2 = "";
                String softKeyCandidate3 = "";

                // A rejected code leaves its candidate empty, which matches no test below. A null
                // name instead throws outside these catches, and the method returns 0.
                try {
                    softKeyCandidate = canvas.getKeyName(-21).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code -21 is not valid
                }

                try {
                    softKeyCandidate2 = canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code 21 is not valid
                }

                try {
                    softKeyCandidate3 = canvas.getKeyName(-20).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code -20 is not valid
                }

                // Names containing "1" win over names containing "LEFT", and within each kind the
                // codes are tried in the order -21, 21, -20.
                if (softKeyCandidate.indexOf("SOFT") >= 0 && softKeyCandidate.indexOf("1") >= 0) return -21;
                if (softKeyCandidate2.indexOf("SOFT") >= 0 && softKeyCandidate2.indexOf("1") >= 0) return 21;
                if (softKeyCandidate3.indexOf("SOFT") >= 0 && softKeyCandidate3.indexOf("1") >= 0) return -20;
                if (softKeyCandidate.indexOf("SOFT") >= 0 && softKeyCandidate.indexOf("LEFT") >= 0) return -21;
                if (softKeyCandidate2.indexOf("SOFT") >= 0 && softKeyCandidate2.indexOf("LEFT") >= 0) return 21;
                if (softKeyCandidate3.indexOf("SOFT") >= 0 && softKeyCandidate3.indexOf("LEFT") >= 0) return -20;
                return 0;
            }
            if (platform.equals("nokia")) {
                return -6;
            }
            if (platform.equals("samsung")) {
                return -6;
            }
            if (platform.equals("siemens")) {
                // An invalid -1 throws here, and the outer catch returns 0.
                String key = canvas.getKeyName(-1).toUpperCase();
                if (key.indexOf("SOFT") >= 0) {
                    if (key.indexOf("1") >= 0) return -1;
                    if (key.indexOf("LEFT") >= 0) return -1;
                }
                return 0;
            }
            // LG, the only other value detectPlatform returns, gets 0 here; SE passes this test
            // and gets -6.
            if (!platform.equals("SE")) {
                if (platform.equals("NA")) {
                    // Loop through potential key codes
                    for (int keyCode = -125; keyCode <= 125; keyCode++) {
                        if (keyCode == 0) keyCode++; // Skip 0
                        String keyName = canvas.getKeyName(keyCode).toUpperCase();
                        if (keyName.indexOf("SOFT") >= 0) {
                            if (keyName.indexOf("1") >= 0) return keyCode;
                            if (keyName.indexOf("LEFT") >= 0) return keyCode;
                        }
                    }
                }
                return 0;
            }
            return -6;
        } catch (Throwable error) {
            return 0;
        }
    }

    /** detects the right software key code for the platform */
    private int detectRightSoftKey() {
        try {
            if (platform.equals("motorola")) {
                String softKeyCandidate = "";
                String softKeyCandidate2 = "";
                String softKeyCandidate3 = "";

                try {
                    softKeyCandidate = canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code 21 is not valid
                }

                try {
                    softKeyCandidate2 = canvas.getKeyName(-22).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code -22 is not valid
                }

                try {
                    softKeyCandidate3 = canvas.getKeyName(22).toUpperCase();
                } catch (IllegalArgumentException iae) {
                    // Ignore if code 22 is not valid
                }

                // As with the left key, names containing "2" are checked before names containing
                // "RIGHT".
                if (softKeyCandidate2.indexOf("SOFT") >= 0 && softKeyCandidate2.indexOf("2") >= 0) return -22;
                if (softKeyCandidate.indexOf("SOFT") >= 0 && softKeyCandidate.indexOf("2") >= 0) return -22;
                if (softKeyCandidate3.indexOf("SOFT") >= 0 && softKeyCandidate3.indexOf("2") >= 0) return 22;
                if (softKeyCandidate2.indexOf("SOFT") >= 0 && softKeyCandidate2.indexOf("RIGHT") >= 0) return -21;
                if (softKeyCandidate.indexOf("SOFT") >= 0 && softKeyCandidate.indexOf("RIGHT") >= 0) return 22;
                if (softKeyCandidate3.indexOf("SOFT") >= 0 && softKeyCandidate3.indexOf("RIGHT") >= 0) return -22;
                return 0;
            }
            if (platform.equals("nokia")) {
                return -7;
            }
            if (platform.equals("samsung")) {
                return -7;
            }
            if (platform.equals("siemens")) {
                // Siemens uses -4 when that code's name mentions SOFT together with 4 or RIGHT.
                String key = canvas.getKeyName(-4).toUpperCase();
                if (key.indexOf("SOFT") >= 0) {
                    if (key.indexOf("4") >= 0) return -4;
                    if (key.indexOf("RIGHT") >= 0) return -4;
                }
                return 0;
            }
            // LG gets 0 here; SE passes this test and gets -7.
            if (!platform.equals("SE")) {
                if (platform.equals("NA")) {
                    // Loop through potential key codes
                    for (int keyCode = -125; keyCode <= 125; keyCode++) {
                        if (keyCode == 0) keyCode++; // Skip 0
                        String keyName = canvas.getKeyName(keyCode).toUpperCase();
                        if (keyName.indexOf("SOFT") >= 0) {
                            if (keyName.indexOf("2") >= 0) return keyCode;
                            if (keyName.indexOf("4") >= 0) return keyCode;
                            if (keyName.indexOf("RIGHT") >= 0) return keyCode;
                        }
                    }
                }
                return 0;
            }
            return -7;
        } catch (Throwable error) {
            return 0;
        }
    }

    /** detects the alternate key code for the platform */
    private int detectAltKey() {
        try {
            if (platform.equals("motorola")) {
                try {
                    // Motorola's alternate key is -23 only when that code's name mentions SOFT.
                    String key = canvas.getKeyName(-23).toUpperCase();
                    if (key.indexOf("SOFT") >= 0) {
                        return -23;
                    }
                } catch (IllegalArgumentException iae) {
                    // Code not valid
                }
                return 0;
            }
            if (platform.equals("nokia")) {
                try {
                    // Nokia's alternate key is -5 under the same test; a rejected code leaves 0.
                    String key = canvas.getKeyName(-5).toUpperCase();
                    if (key.indexOf("SOFT") >= 0) {
                        return -5;
                    }
                } catch (IllegalArgumentException iae) {
                    // Code not valid
                }
                return 0;
            }
            if (platform.equals("samsung")) {
                return 0;
            }
            if (platform.equals("siemens")) {
                return 0;
            }
            if (!platform.equals("SE")) {
                return 0;
            }
            // Only SE gets a fixed alternate code, -10.
            return -10;
        } catch (Throwable error) {
            return 0;
        }
    }

    /** detects the clear key code for the platform */
    private int detectClearKey() {
        // Unlike the other detect methods, an unexpected error here yields -8, not 0.
        try {
            if (platform.equals("motorola")) {
                return 0;
            }
            // Every path in the Nokia branch gives -8, whether or not the name mentions CLEAR.
            if (platform.equals("nokia")) {
                try {
                    String key = canvas.getKeyName(-8).toUpperCase();
                    if (key.indexOf("CLEAR") >= 0) {
                        return -8;
                    }
                } catch (IllegalArgumentException iae) {
                    // Code not valid
                }
                return -8;
            }
            if (platform.equals("samsung")) {
                // Samsung gets 0 if the name lacks CLEAR. If getKeyName throws, the outer catch
                // returns -8.
                String key = canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("CLEAR") >= 0) {
                    return -8;
                }
                return 0;
            }
            if (platform.equals("siemens")) {
                return 0;
            }
            if (!platform.equals("SE")) {
                return 0;
            }

            // For SE every path returns -8.
            try {
                String key = canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("CLEAR") >= 0) return -8;
                if (key.indexOf("C") < 0) return -8;
            } catch (IllegalArgumentException iae) {
                // Code not valid
            }

            return -8;
        } catch (Throwable error) {
            return -8;
        }
    }

    /** detects the extra key code for the platform */
    private int detectExtraKey() {
        try {
            if (platform.equals("motorola")) {
                return 0;
            }
            if (platform.equals("nokia")) {
                return 0;
            }
            if (platform.equals("samsung")) {
                return 0;
            }
            if (platform.equals("siemens")) {
                return 0;
            }
            if (!platform.equals("SE")) {
                return 0;
            }
            // Only SE has an extra key, -11, which mapKey maps to the same code as the right soft
            // key.
            return -11;
        } catch (Throwable error) {
            return 0;
        }
    }

    /** maps all important actions to keycodes */
    public final int mapKey(int keyCode) {
        // # and * are swapped, and digits pass through unchanged. All of them return before
        // getGameAction, so digit keys are never turned into directions.
        switch (keyCode) {
            case 35: // '#'
                return 42;
            case 42: // '*'
                return 35;
            case 48: // '0'
                return 48;
            case 49: // '1'
                return 49;
            case 50: // '2'
                return 50;
            case 51: // '3'
                return 51;
            case 52: // '4'
                return 52;
            case 53: // '5'
                return 53;
            case 54: // '6'
                return 54;
            case 55: // '7'
                return 55;
            case 56: // '8'
                return 56;
            case 57: // '9'
                return 57;
            default:
                // Checked in this order, so a code equal to several stored keys takes the first
                // match. Undetected keys are stored as 0, so a raw 0 matches the first of them.
                if (keyCode == softKeyLeft) return -6;
                if (keyCode == softKeyRight) return -7;
                if (keyCode == keyClear) return -204;
                if (keyCode == keyExtra) return -7;
                if (keyCode == keyAlt) return -5;
                // -50 becomes -207 on every platform.
                if (keyCode == -50) return -207;
                try {
                    // Other actions and codes getGameAction rejects come back unchanged.
                    int gameAction = canvas.getGameAction(keyCode);
                    // These are the direction codes that OptionsMenu.handleKey and Sprite.collides
                    // use: -1 up, -2 down, -3 left, -4 right. Fire gives -5, the same as the
                    // alternate key.
                    if (gameAction == Canvas.UP) return -1;
                    else if (gameAction == Canvas.DOWN) return -2;
                    else if (gameAction == Canvas.LEFT) return -3;
                    else if (gameAction == Canvas.RIGHT) return -4;
                    else if (gameAction == Canvas.FIRE) return -5;
                } catch (IllegalArgumentException iae) {
                    return keyCode; // Return original keyCode if getGameAction fails
                }
                return keyCode;
        }
    }

    /**
     * Builds a new object and reruns all detection on each call. Key names and game actions come
     * from the canvas passed here.
     */
    public static PlatformKeys getInstance(Canvas midp) {
        instance = null;
        instance = new PlatformKeys(midp);
        return instance;
    }
}
